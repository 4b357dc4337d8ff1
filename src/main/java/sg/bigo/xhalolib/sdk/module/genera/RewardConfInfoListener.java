/*
 * Binder interface that reports the outcome of loading reward configuration: onConfigLoaded with
 * an int, or onConfigFailed with an error code. The stub decodes incoming transactions into these
 * calls and the proxy encodes them. Codes 1 and 2 and the descriptor must match on both ends.
 * asInterface picks the local stub when the binder is in this process and a proxy otherwise.
 */
package sg.bigo.xhalolib.sdk.module.genera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RewardConfInfoListener extends IInterface {

	void onConfigLoaded(int conf) throws RemoteException;
	
	void onConfigFailed(int error) throws RemoteException;

	static abstract class RewardConfInfoListenerStub extends Binder implements RewardConfInfoListener {

		/**
		 * Interface token written by the proxy and checked by the stub; a mismatch makes
		 * enforceInterface reject the call.
		 */
		private static final java.lang.String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.genera.IGetReceptionRewardConfInfoListener";
		static final int TRANSACTION_onConfigLoaded = 1;
		static final int TRANSACTION_onConfigFailed = 2;

		public RewardConfInfoListenerStub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null. A same-process binder is returned as is, so calls stay direct
		 * without parceling.
		 */
		public static RewardConfInfoListener asInterface(IBinder obj) {
			if(obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if(iin != null && iin instanceof RewardConfInfoListener)
				return (RewardConfInfoListener)iin;
			else
				return new RewardConfInfoListenerProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch(code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Each case checks the token, reads the single int the proxy wrote and dispatches. It
			// then writes an empty exception header so the caller's readException succeeds.
			case TRANSACTION_onConfigLoaded: {
				data.enforceInterface(DESCRIPTOR);
				onConfigLoaded(data.readInt());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onConfigFailed: {
				data.enforceInterface(DESCRIPTOR);
				onConfigFailed(data.readInt());
				reply.writeNoException();
				return true;
			}
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}

		private static class RewardConfInfoListenerProxy implements RewardConfInfoListener {
			private IBinder remote;

			RewardConfInfoListenerProxy(IBinder remote) {
                this.remote = remote;
            }

			@Override
			public IBinder asBinder() {
				return remote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onConfigLoaded(int conf) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				// Synchronous transaction: the caller blocks until the stub replies, and
				// readException rethrows a remote failure. The finally block recycles both parcels
				// either way.
				try {
		            _data.writeInterfaceToken(DESCRIPTOR);
				    _data.writeInt(conf);
				    remote.transact(TRANSACTION_onConfigLoaded, _data, _reply, 0);
		            _reply.readException();
				}
				finally {
		            _reply.recycle();
		            _data.recycle();
				}
			}

			@Override
			public void onConfigFailed(int error) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				// Same shape as onConfigLoaded, but under code 2 with the error code as the only
				// payload.
				try {
		            _data.writeInterfaceToken(DESCRIPTOR);
				    _data.writeInt(error);
				    remote.transact(TRANSACTION_onConfigFailed, _data, _reply, 0);
		            _reply.readException();
				}
				finally {
		            _reply.recycle();
		            _data.recycle();
				}
				
			}
		}
	}
}
