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
		public static ChatRoomManager asInterface(IBinder paramIBinder) {
			// A null binder gives a null interface rather than a proxy.
			if (paramIBinder == null)
				return null;
			IInterface localInterface = paramIBinder
					.queryLocalInterface(DESCRIPTOR);
			// A binder in this process returns its own implementation directly. Across processes,
			// calls go through Proxy2.
			if ((localInterface != null)
					&& ((localInterface instanceof ChatRoomManager)))
				return (ChatRoomManager) localInterface;
			return new Proxy2(paramIBinder);
		}

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int paramInt1, Parcel paramParcel1,
				Parcel paramParcel2, int paramInt2) throws RemoteException {
			switch (paramInt1) {
			default:
				return super.onTransact(paramInt1, paramParcel1, paramParcel2,
						paramInt2);
			// This value is IBinder.INTERFACE_TRANSACTION. The reply carries the descriptor so the
			// caller can check which interface it reached.
			case 1598968902:
				paramParcel2.writeString(DESCRIPTOR);
				return true;
			// Case 1 has no body and leaves the switch into the notifyResult handling below.
			// Unknown codes were already passed to the superclass.
			case 1:
			}
			// enforceInterface rejects a parcel whose token differs from DESCRIPTOR, so the proxy
			// writes the token first.
			paramParcel1.enforceInterface(DESCRIPTOR);
			int i = paramParcel1.readInt();
			notifyResult(i);
			paramParcel2.writeNoException();
			return true;
		}

		/**
		 * Proxy2 implementation for stub.
		 */
		static final class Proxy2 implements ChatRoomManager {
			private IBinder remote;

			Proxy2(IBinder paramIBinder) {
				remote = paramIBinder;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void notifyResult(int paramInt) throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1.writeInterfaceToken(DESCRIPTOR);
					localParcel1.writeInt(paramInt);
					// Flag 0 makes this a blocking two-way call. readException rethrows an
					// exception the remote side wrote into the reply.
					remote.transact(TRANSACTION_notifyResult, localParcel1,
							localParcel2, 0);
					localParcel2.readException();
				} finally {
					// Both parcels are recycled even when transact or readException throws.
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}
		}
	}

	public abstract void notifyResult(int result)
			throws RemoteException;
}
