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
				paramParcel1.enforceInterface(DESCRIPTOR);
				// The typed list must be read with RoomInfo.CREATOR to match writeTypedList in the
				// proxy.
				List<RoomInfo> localList = paramParcel1.createTypedArrayList(RoomInfo.CREATOR);
				onMyRoomList(localList);
				// No reply is written, because these calls arrive one-way with a null reply
				// parcel.
				return true;
			// Case 2 leaves the switch and falls into onError handling below.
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
		public static final class Proxy2 implements GetMyRoomListener {
			private IBinder remote;

			public Proxy2(IBinder paramIBinder) {
				remote = paramIBinder;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void onMyRoomList(List<RoomInfo> rooms) throws RemoteException {
				Parcel localParcel = Parcel.obtain();
				try {
					localParcel.writeInterfaceToken(DESCRIPTOR);
					localParcel.writeTypedList(rooms);
					// Flag 1 is IBinder.FLAG_ONEWAY. The call does not wait, and the receiver's
					// exceptions are not returned.
					remote.transact(1, localParcel, null, 1);
				} finally {
					// The parcel is recycled even when transact throws.
					localParcel.recycle();
				}
			}

			@Override
			public void onError(int code) throws RemoteException {
				Parcel localParcel = Parcel.obtain();
				try {
					localParcel.writeInterfaceToken(DESCRIPTOR);
					localParcel.writeInt(code);
					remote.transact(2, localParcel, null, 1);
				} finally {
					localParcel.recycle();
				}
			}
		}
	}

	public abstract void onMyRoomList(List<RoomInfo> result)
			throws RemoteException;

	public abstract void onError(int result)
			throws RemoteException;
}
