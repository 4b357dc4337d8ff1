/*
 * Defines a one-way binder callback for a page of RoomInfo entries with a long marker, or for an
 * error code. Proxy2 writes the interface token and arguments into a parcel and sends it with flag
 * 1 and no reply parcel, so the sender does not wait. Stub.onTransact reads the same fields in the
 * same order and calls the matching method. Transaction 1 carries the list and then the long;
 * transaction 2 carries the int.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface GetCategoryRoomListListener extends IInterface {
	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class Stub extends Binder implements GetCategoryRoomListListener {
		private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.IGetCategoryRoomListListener";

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
			// The typed list must be read before the long, matching the order in which Proxy2
			// writes them.
			case 1:
				data.enforceInterface(DESCRIPTOR);
				List<RoomInfo> roomList = data.createTypedArrayList(RoomInfo.CREATOR);
				long l = data.readLong();
				onCategoryRoomList(roomList, l);
				// One-way calls get no reply, so nothing is written back.
				return true;
			// Code 2 falls out of the switch into the error handling after it.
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
		public static final class Proxy2 implements GetCategoryRoomListListener {
			private IBinder remote;

			public Proxy2(IBinder binder) {
				remote = binder;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void onCategoryRoomList(List<RoomInfo> rooms, long lastId)
					throws RemoteException {
				Parcel parcel = Parcel.obtain();
				try {
					parcel.writeInterfaceToken(DESCRIPTOR);
					parcel.writeTypedList(rooms);
					parcel.writeLong(lastId);
					remote.transact(1, parcel, null, 1);
				} finally {
					parcel.recycle();
				}
			}

			@Override
			public void onError(int result) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				try {
					parcel.writeInterfaceToken(DESCRIPTOR);
					parcel.writeInt(result);
					remote.transact(2, parcel, null, 1);
				} finally {
					parcel.recycle();
				}
			}
		}
	}

	public abstract void onCategoryRoomList(List<RoomInfo> result, long lastStartId)
			throws RemoteException;

	public abstract void onError(int errorCode)
			throws RemoteException;
}
