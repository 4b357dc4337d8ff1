/*
 * Binder interface that carries a reception event (two ints and a string) across processes. The
 * abstract stub turns incoming transactions back into onEvent calls. The proxy, which asInterface
 * returns for a remote binder, writes the same three values in the same order and waits for the
 * reply. Both sides must agree on the descriptor and on transaction code 1.
 */
package sg.bigo.xhalolib.sdk.module.genera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ReceptionEventListener extends IInterface {

	static abstract class ReceptionEventListenerStub extends Binder implements ReceptionEventListener {

		private static final java.lang.String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.genera.IReceptionEventListener";
		static final int TRANSACTION_onEvent = 1;

		public ReceptionEventListenerStub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns the local object itself when the binder lives in this process, so no parceling
		 * happens; otherwise it wraps the binder in a proxy. A null binder yields null.
		 */
		public static ReceptionEventListener asInterface(IBinder obj) {
			if(obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if(iin != null && iin instanceof ReceptionEventListener)
				return (ReceptionEventListener)iin;
			else
				return new ReceptionEventListenerProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch(code) {
			// Answers the framework's interface query with the descriptor string.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onEvent: {
				// Rejects data whose interface token does not match the descriptor. The reads that
				// follow must mirror the proxy's write order: event, param, then content.
				data.enforceInterface(DESCRIPTOR);
				this.onEvent(data.readInt(), data.readInt(), data.readString());
				reply.writeNoException();
				return true;
			}
			default:
				// Unknown codes fall back to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
			}
		}

		private static class ReceptionEventListenerProxy implements ReceptionEventListener {
			private IBinder remote;

			ReceptionEventListenerProxy(IBinder remote) {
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
			public void onEvent(int event, int param, String text) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				// The call is synchronous (flags 0), and readException rethrows any exception the
				// stub side reported. Both parcels are recycled even on failure.
				try {
		            _data.writeInterfaceToken(DESCRIPTOR);
				    _data.writeInt(event);
				    _data.writeInt(param);
				    _data.writeString(text);
				    remote.transact(TRANSACTION_onEvent, _data, _reply, 0);
		            _reply.readException();
				}
				finally {
		            _reply.recycle();
		            _data.recycle();
				}
			}
		}
	}
	
	
	public void onEvent(int event, int param, String text) throws RemoteException;
}
