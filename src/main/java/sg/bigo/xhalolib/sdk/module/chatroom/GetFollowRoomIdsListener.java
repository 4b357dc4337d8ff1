/*
 * Defines a one-way binder callback that delivers an array of followed room ids or an int error.
 * Proxy2 packs the interface token plus either a long array (transaction 1) or an int (transaction
 * 2) and sends it with flag 1 and no reply parcel. Stub.onTransact checks the token, unpacks in
 * the same order and dispatches to onFollowRoomIds or onError.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GetFollowRoomIdsListener extends IInterface {
	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class Stub extends Binder implements GetFollowRoomIdsListener {
		private static final java.lang.String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.IGetFollowRoomIdsListener";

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
			case 1:
				data.enforceInterface(DESCRIPTOR);
				// createLongArray rebuilds the array that writeLongArray wrote in
				// Proxy2.onFollowRoomIds.
				long[] arrayOfLong = data.createLongArray();
				onFollowRoomIds(arrayOfLong);
				return true;
			// Code 2 drops out of the switch into the error path below.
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
		public static final class Proxy2 implements GetFollowRoomIdsListener {
			private IBinder remote;

			public Proxy2(IBinder binder) {
				remote = binder;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void onFollowRoomIds(long[] roomIds) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				try {
					parcel.writeInterfaceToken(DESCRIPTOR);
					parcel.writeLongArray(roomIds);
					// Flag 1 sends the call one-way, so transact returns without waiting for the
					// receiver; the parcel is recycled in finally either way.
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

	public abstract void onFollowRoomIds(long[] roomIds)
			throws RemoteException;

	public abstract void onError(int result)
			throws RemoteException;
}
