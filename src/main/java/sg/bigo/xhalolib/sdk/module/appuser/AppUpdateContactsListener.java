package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callbacks for contact updates, sent one-way.
 */
public interface AppUpdateContactsListener extends IInterface {
	void onAutoUpdateChanged(boolean paramBoolean) throws RemoteException;

	void onUpdateResult(int paramInt) throws RemoteException;

	public static abstract class Stub extends Binder implements AppUpdateContactsListener {
		private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.friend.IAppUpdateContactsListener";
		/**
		 * Codes must stay equal to the literals in onTransact and Proxy.
		 */
		static final int autoUpdateTransaction = 1;
		static final int resultTransaction = 2;

		public Stub() {
			attachInterface(this, "sg.bigo.xhalolib.sdk.module.friend.IAppUpdateContactsListener");
		}

		public static AppUpdateContactsListener asInterface(IBinder paramIBinder) {
			if (paramIBinder == null)
				return null;
			IInterface localIInterface = paramIBinder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.friend.IAppUpdateContactsListener");
			if ((localIInterface != null) && ((localIInterface instanceof AppUpdateContactsListener)))
				return (AppUpdateContactsListener) localIInterface;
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
					paramParcel2.writeString("sg.bigo.xhalolib.sdk.module.friend.IAppUpdateContactsListener");
					return true;
				case 1:
					paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IAppUpdateContactsListener");
					// The boolean travels as an int. Any non-zero value reads as true, so 1 and -1
					// both give true.
					if (paramParcel1.readInt() != 0) {
						paramInt1 = 1;
					} else {
						paramInt1 = 0;
					}

					onAutoUpdateChanged(paramInt1 != 0);
					return true;
				case 2:
			}
			// Reached only for code 2, since every other branch returns inside the switch.
			paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IAppUpdateContactsListener");
			onUpdateResult(paramParcel1.readInt());
			return true;
		}

		private static class Proxy implements AppUpdateContactsListener {
			private IBinder remote;

			Proxy(IBinder paramIBinder) {
				this.remote = paramIBinder;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return "sg.bigo.xhalolib.sdk.module.friend.IAppUpdateContactsListener";
			}

			public void onAutoUpdateChanged(boolean paramBoolean) throws RemoteException {
				// Encodes true as 1 and false as 0, which matches the non-zero test in onTransact.
				int i = 1;
				Parcel localParcel = Parcel.obtain();
				try {
					localParcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IAppUpdateContactsListener");
					if (!paramBoolean)
						i = 0;
					localParcel.writeInt(i);
					// Flag 1 is FLAG_ONEWAY, so no reply parcel is used.
					this.remote.transact(1, localParcel, null, 1);
				} finally {
					localParcel.recycle();
				}
			}

			public void onUpdateResult(int paramInt) throws RemoteException {
				Parcel localParcel = Parcel.obtain();
				try {
					localParcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IAppUpdateContactsListener");
					localParcel.writeInt(paramInt);
					this.remote.transact(2, localParcel, null, 1);
				} finally {
					localParcel.recycle();
				}
			}
		}
	}
}
