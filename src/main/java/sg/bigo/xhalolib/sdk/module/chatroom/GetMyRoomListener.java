/*
 * Defines a one-way binder callback carrying either a list of RoomInfo (transaction 1) or an int
 * error (transaction 2). Proxy2 writes the interface token and the payload and sends it with flag
 * 1 and a null reply parcel, so the caller does not block. Stub.onTransact verifies the token,
 * rebuilds the payload and calls onMyRoomList or onError.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface GetMyRoomListener extends IInterface {
	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class Stub extends Binder implements GetMyRoomListener {
		private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.IGetMyRoomListener";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int transactionCode, Parcel data,
				Parcel reply, int flags) throws RemoteException {
			switch (transactionCode) {
			default:
				// Codes other than 1, 2 and INTERFACE_TRANSACTION go to Binder's default handling.
				return super.onTransact(transactionCode, data, reply,
						flags);
			case IBinder.INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case 1:
				data.enforceInterface(DESCRIPTOR);
				// RoomInfo.CREATOR rebuilds each element that writeTypedList wrote on the proxy
				// side.
				List<RoomInfo> roomList = data.createTypedArrayList(RoomInfo.CREATOR);
				onMyRoomList(roomList);
				return true;
			// Code 2 has no body here and continues after the switch into the error path.
			case 2:
			}
			data.enforceInterface(DESCRIPTOR);
			int result = data.readInt();
			onError(result);
			return true;
		}

		/**
		 * Proxy2 implementation for stub.
		 */
		public static final class Proxy2 implements GetMyRoomListener {
			private IBinder remote;

			public Proxy2(IBinder binder) {
				remote = binder;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void onMyRoomList(List<RoomInfo> rooms) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				try {
					parcel.writeInterfaceToken(DESCRIPTOR);
					parcel.writeTypedList(rooms);
					// Flag 1 makes this call one-way, so no reply parcel is needed.
					remote.transact(1, parcel, null, 1);
				} finally {
					parcel.recycle();
				}
			}

			@Override
			public void onError(int code) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				try {
					parcel.writeInterfaceToken(DESCRIPTOR);
					parcel.writeInt(code);
					remote.transact(2, parcel, null, 1);
				} finally {
					parcel.recycle();
				}
			}
		}
	}

	public abstract void onMyRoomList(List<RoomInfo> result)
			throws RemoteException;

	public abstract void onError(int result)
			throws RemoteException;
}
