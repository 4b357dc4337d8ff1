package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callbacks for a user query, sent one-way.
 */
public interface AppUserQueryListener extends IInterface {
	void onQueryFinished() throws RemoteException;

	void onUsersQueried(int[] paramArrayOfInt, String[] paramArrayOfString) throws RemoteException;

	public static abstract class Stub extends Binder implements AppUserQueryListener {
		private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.friend.IAppUserQueryListener";
		/**
		 * Declared out of numeric order; only the code values decide routing.
		 */
		static final int finishTransaction = 2;
		static final int usersTransaction = 1;

		public Stub() {
			attachInterface(this, "sg.bigo.xhalolib.sdk.module.friend.IAppUserQueryListener");
		}

		public static AppUserQueryListener asInterface(IBinder paramIBinder) {
			if (paramIBinder == null)
				return null;
			IInterface localIInterface = paramIBinder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.friend.IAppUserQueryListener");
			if ((localIInterface != null) && ((localIInterface instanceof AppUserQueryListener)))
				return (AppUserQueryListener) localIInterface;
			return new Proxy(paramIBinder);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException {
			switch (paramInt1) {
				default:
					return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
				// IBinder.INTERFACE_TRANSACTION
				case 1598968902:
					paramParcel2.writeString("sg.bigo.xhalolib.sdk.module.friend.IAppUserQueryListener");
					return true;
				case 1:
					paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IAppUserQueryListener");
					// The int array and the string array are read in the order they were written.
					// Their lengths are independent, and nothing here checks that they match.
					onUsersQueried(paramParcel1.createIntArray(), paramParcel1.createStringArray());
					return true;
				case 2:
			}
			// Reached only for code 2. This call carries no payload beyond the interface token.
			paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IAppUserQueryListener");
			onQueryFinished();
			return true;
		}

		private static class Proxy implements AppUserQueryListener {
			private IBinder remote;

			Proxy(IBinder paramIBinder) {
				this.remote = paramIBinder;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return "sg.bigo.xhalolib.sdk.module.friend.IAppUserQueryListener";
			}

			public void onQueryFinished() throws RemoteException {
				Parcel localParcel = Parcel.obtain();

				try {
					localParcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IAppUserQueryListener");
					// Even a call with no arguments needs the token, because enforceInterface in
					// the stub rejects a parcel without it.
					this.remote.transact(2, localParcel, null, 1);
				} finally {
					localParcel.recycle();
				}
			}

			public void onUsersQueried(int[] paramArrayOfInt, String[] paramArrayOfString) throws RemoteException {
				Parcel localParcel = Parcel.obtain();

				try {
					localParcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IAppUserQueryListener");
					localParcel.writeIntArray(paramArrayOfInt);
					localParcel.writeStringArray(paramArrayOfString);
					// Flag 1 is FLAG_ONEWAY, so the caller does not wait for delivery.
					this.remote.transact(1, localParcel, null, 1);
				} finally {
					localParcel.recycle();
				}
			}
		}
	}
}
