/*
 * Binder interface that reports whether a reward was granted or failed. The stub maps incoming
 * transactions back onto onRewardGranted (no payload) or onRewardFailed (one int error). The proxy
 * sends them with matching codes: FIRST_CALL_TRANSACTION and the one after it. asInterface returns
 * the local stub for an in-process binder and a proxy otherwise.
 */
package sg.bigo.xhalolib.sdk.module.genera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RewardListener extends IInterface {
	
	public static abstract class RewardListenerStub extends Binder implements RewardListener {
		private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.genera.IGetReceptionRewardListener";

		/**
		 * FIRST_CALL_TRANSACTION is 1, so these codes are 1 and 2; they must stay in step between
		 * proxy and stub.
		 */
		static final int TRANSACTION_onRewardGranted = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_onRewardFailed = IBinder.FIRST_CALL_TRANSACTION + 1;

	    public RewardListenerStub() {
	        this.attachInterface(this, DESCRIPTOR);
	    }
		
		/**
		 * A null binder yields null. An in-process binder whose local interface is a
		 * RewardListener is returned directly.
		 */
		public static RewardListener asInterface(IBinder obj) {
			if(obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if(iin != null && iin instanceof RewardListener)
				return (RewardListener)iin;
			else
				return new RewardListenerProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch(code) {
			// Replies to the framework's descriptor query.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onRewardGranted: {
				// Granted carries no arguments, so after the token check nothing more is read from
				// data.
				data.enforceInterface(DESCRIPTOR);
				onRewardGranted();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onRewardFailed: {
				// Failed reads exactly one int, matching the single writeInt in the proxy.
				data.enforceInterface(DESCRIPTOR);
				onRewardFailed(data.readInt());
				reply.writeNoException();
				return true;
			}
			default:
				// Codes this stub does not know are left to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
			}
		}

		private static class RewardListenerProxy implements RewardListener {
			private IBinder remote;

			RewardListenerProxy(IBinder remote) {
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
			public void onRewardGranted() throws RemoteException {
				Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Only the interface token is written. The call blocks for the reply, and
                // readException rethrows any exception reported by the other side; both parcels
                // are recycled afterward.
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onRewardGranted, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
			}

			@Override
			public void onRewardFailed(int error) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				// Writes the token and then the error code, the order the stub reads them in.
				try {
		            _data.writeInterfaceToken(DESCRIPTOR);
				    _data.writeInt(error);
				    remote.transact(TRANSACTION_onRewardFailed, _data, _reply, 0);
		            _reply.readException();
				}
				finally {
		            _reply.recycle();
		            _data.recycle();
				}
			}
			
		}
	}
	
	public void onRewardGranted() throws RemoteException;
	
	public void onRewardFailed(int error) throws RemoteException;

}
