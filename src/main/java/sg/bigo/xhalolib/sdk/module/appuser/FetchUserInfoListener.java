package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callbacks for a user-info fetch, sent one-way.
 */
public interface FetchUserInfoListener extends IInterface {
	void onFetchFailed(int paramInt) throws RemoteException;

	void onUserInfoFetched(int paramInt1, int paramInt2, int paramInt3) throws RemoteException;

	public static abstract class Stub extends Binder implements FetchUserInfoListener {
		private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.friend.IFetchUserInfoListener";
		static final int failTransaction = 2;
		/**
		 * Codes must stay equal to the literals in onTransact and Proxy.
		 */
		static final int infoTransaction = 1;

		public Stub() {
			attachInterface(this, "sg.bigo.xhalolib.sdk.module.friend.IFetchUserInfoListener");
		}

		public static FetchUserInfoListener asInterface(IBinder paramIBinder) {
			if (paramIBinder == null)
				return null;
			IInterface localIInterface = paramIBinder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.friend.IFetchUserInfoListener");
			if ((localIInterface != null) && ((localIInterface instanceof FetchUserInfoListener)))
				return (FetchUserInfoListener) localIInterface;
			return new Proxy(paramIBinder);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException {
			switch (paramInt1) {
				// IBinder.INTERFACE_TRANSACTION
				case 1598968902:
					paramParcel2.writeString("sg.bigo.xhalolib.sdk.module.friend.IFetchUserInfoListener");
					return true;
				case 1:
					paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IFetchUserInfoListener");
					// Reads three ints in the order Proxy.onUserInfoFetched writes them. Swapping
					// any two swaps their meaning silently.
					onUserInfoFetched(paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.readInt());
					return true;
				case 2:
					paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IFetchUserInfoListener");
					onFetchFailed(paramParcel1.readInt());
					return true;
			}
			// Codes not listed drop out of the switch to Binder's own handling.
			return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
		}

		private static class Proxy implements FetchUserInfoListener {
			private IBinder remote;

			Proxy(IBinder paramIBinder) {
				this.remote = paramIBinder;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return "sg.bigo.xhalolib.sdk.module.friend.IFetchUserInfoListener";
			}

			public void onFetchFailed(int paramInt) throws RemoteException {
				Parcel localParcel = Parcel.obtain();
				try {
					localParcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IFetchUserInfoListener");
					localParcel.writeInt(paramInt);
					// Flag 1 is FLAG_ONEWAY, so a failure in the receiver never reaches this
					// caller.
					this.remote.transact(2, localParcel, null, 1);
				} finally {
					localParcel.recycle();
				}
			}

			public void onUserInfoFetched(int paramInt1, int paramInt2, int paramInt3) throws RemoteException {
				Parcel localParcel = Parcel.obtain();
				try {
					localParcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IFetchUserInfoListener");
					localParcel.writeInt(paramInt1);
					localParcel.writeInt(paramInt2);
					localParcel.writeInt(paramInt3);
					this.remote.transact(1, localParcel, null, 1);
				} finally {
					localParcel.recycle();
				}
			}
		}
	}
}
