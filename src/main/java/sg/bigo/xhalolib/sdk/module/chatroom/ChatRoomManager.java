/*
 * Defines a binder interface with one call, notifyResult(int), plus its Stub (the receiving side)
 * and Proxy2 (the sending side). asInterface returns the local object when the binder lives in the
 * same process and otherwise wraps the binder in Proxy2. Proxy2 writes the interface token and the
 * int, sends a blocking transaction 1, and rethrows any exception the Stub reported.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ChatRoomManager extends IInterface {
	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class Stub extends Binder implements ChatRoomManager {
		private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.IChatRoomManager";
		static final int TRANSACTION_notifyResult = 1;

		/**
		 * Casts an IBinder object into a ChatRoomManager,
		 * generating a proxy if needed.
		 */
		public static ChatRoomManager asInterface(IBinder binder) {
			// A null binder yields null rather than a proxy.
			if (binder == null)
				return null;
			IInterface iin = binder
					.queryLocalInterface(DESCRIPTOR);
			if ((iin != null)
					&& ((iin instanceof ChatRoomManager)))
				return (ChatRoomManager) iin;
			return new Proxy2(binder);
		}

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data,
				Parcel reply, int flags) throws RemoteException {
			switch (code) {
			default:
				return super.onTransact(code, data, reply,
						flags);
			case IBinder.INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			// Code 1 falls out of the switch into the shared handling below, which checks the
			// token, reads the int and answers with writeNoException.
			case 1:
			}
			data.enforceInterface(DESCRIPTOR);
			int i = data.readInt();
			notifyResult(i);
			reply.writeNoException();
			return true;
		}

		/**
		 * Proxy2 implementation for stub.
		 */
		static final class Proxy2 implements ChatRoomManager {
			private IBinder remote;

			Proxy2(IBinder binder) {
				remote = binder;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void notifyResult(int result) throws RemoteException {
				Parcel dataParcel = Parcel.obtain();
				Parcel replyParcel = Parcel.obtain();
				try {
					dataParcel.writeInterfaceToken(DESCRIPTOR);
					dataParcel.writeInt(result);
					// Flags 0 makes the call wait for the reply, so readException can surface a
					// failure from the other side.
					remote.transact(TRANSACTION_notifyResult, dataParcel,
							replyParcel, 0);
					replyParcel.readException();
				} finally {
					// Both parcels go back to the pool even when transact throws.
					replyParcel.recycle();
					dataParcel.recycle();
				}
			}
		}
	}

	public abstract void notifyResult(int result)
			throws RemoteException;
}
