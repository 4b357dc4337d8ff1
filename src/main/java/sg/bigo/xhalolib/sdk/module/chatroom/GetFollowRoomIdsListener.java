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
		public boolean onTransact(int paramInt1, Parcel paramParcel1,
				Parcel paramParcel2, int paramInt2) throws RemoteException {
			switch (paramInt1) {
			default:
				return super.onTransact(paramInt1, paramParcel1, paramParcel2,
						paramInt2);
			// The descriptor is returned for an interface query.
			case 1598968902:
				paramParcel2.writeString(DESCRIPTOR);
				return true;
			case 1:
				// A parcel whose token differs from DESCRIPTOR is rejected before the array is
				// read.
				paramParcel1.enforceInterface(DESCRIPTOR);
				long[] arrayOfLong = paramParcel1.createLongArray();
				onFollowRoomIds(arrayOfLong);
				// Nothing is written back, since the proxy sends this one-way with no reply
				// parcel.
				return true;
			// Case 2 falls out of the switch into the error path below.
			case 2:
			}
			paramParcel1.enforceInterface(DESCRIPTOR);
			int result = paramParcel1.readInt();
			onError(result);
			return true;
		}

		/**
		 * Proxy2 implementation for stub.
		 */
		public static final class Proxy2 implements GetFollowRoomIdsListener {
			private IBinder remote;

			public Proxy2(IBinder paramIBinder) {
				remote = paramIBinder;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void onFollowRoomIds(long[] roomIds) throws RemoteException {
				Parcel localParcel = Parcel.obtain();
				try {
					localParcel.writeInterfaceToken(DESCRIPTOR);
					localParcel.writeLongArray(roomIds);
					// Flag 1 is IBinder.FLAG_ONEWAY, so there is no reply and remote exceptions
					// are not reported here.
					remote.transact(1, localParcel, null, 1);
				} finally {
					// The parcel is recycled even if transact throws.
					localParcel.recycle();
				}
			}

			@Override
			public void onError(int result) throws RemoteException {
				Parcel localParcel = Parcel.obtain();
				try {
					localParcel.writeInterfaceToken(DESCRIPTOR);
					localParcel.writeInt(result);
					remote.transact(2, localParcel, null, 1);
				} finally {
					localParcel.recycle();
				}
			}
		}
	}

	public abstract void onFollowRoomIds(long[] roomIds)
			throws RemoteException;

	public abstract void onError(int result)
			throws RemoteException;
}
