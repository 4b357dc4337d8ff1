package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callbacks for contact sync. Both progress and contact batches are delivered one-way.
 */
public interface AppSyncContactListener extends IInterface {
	void onSyncContacts(long[] paramArrayOfLong, int[] paramArrayOfInt, byte[] paramArrayOfByte) throws RemoteException;

	void onSyncProgress(int paramInt) throws RemoteException;

	public static abstract class Stub extends Binder implements AppSyncContactListener {
		private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.friend.IAppSyncContactListener";
		/**
		 * Codes must stay equal to the literals in onTransact and Proxy.
		 */
		static final int batchTransaction = 1;
		static final int progressTransaction = 2;

		public Stub() {
			attachInterface(this, "sg.bigo.xhalolib.sdk.module.friend.IAppSyncContactListener");
		}

		public static AppSyncContactListener asInterface(IBinder paramIBinder) {
			if (paramIBinder == null)
				return null;
			IInterface localIInterface = paramIBinder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.friend.IAppSyncContactListener");
			if ((localIInterface != null) && ((localIInterface instanceof AppSyncContactListener)))
				return (AppSyncContactListener) localIInterface;
			return new Proxy(paramIBinder);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException {
			switch (paramInt1) {
				// Only code 2 falls out of the switch into the statements after it, because every
				// other branch returns. A case added after case 2 would need its own return.
				default:
					return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
				// IBinder.INTERFACE_TRANSACTION
				case 1598968902:
					paramParcel2.writeString("sg.bigo.xhalolib.sdk.module.friend.IAppSyncContactListener");
					return true;
				case 1:
					paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IAppSyncContactListener");
					// The three arrays are read in the order Proxy.onSyncContacts writes them.
					// Nothing here checks that their lengths agree.
					onSyncContacts(paramParcel1.createLongArray(), paramParcel1.createIntArray(), paramParcel1.createByteArray());
					return true;
				case 2:
			}
			// Reached only for code 2.
			paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IAppSyncContactListener");
			onSyncProgress(paramParcel1.readInt());
			return true;
		}

		private static class Proxy implements AppSyncContactListener {
			private IBinder remote;

			Proxy(IBinder paramIBinder) {
				this.remote = paramIBinder;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return "sg.bigo.xhalolib.sdk.module.friend.IAppSyncContactListener";
			}

			public void onSyncContacts(long[] paramArrayOfLong, int[] paramArrayOfInt, byte[] paramArrayOfByte) throws RemoteException {
				Parcel localParcel = Parcel.obtain();
				try {
					localParcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IAppSyncContactListener");
					localParcel.writeLongArray(paramArrayOfLong);
					localParcel.writeIntArray(paramArrayOfInt);
					localParcel.writeByteArray(paramArrayOfByte);
					// Flag 1 is FLAG_ONEWAY: there is no reply, and the caller does not block.
					this.remote.transact(1, localParcel, null, 1);
				} finally {
					localParcel.recycle();
				}
			}

			public void onSyncProgress(int paramInt) throws RemoteException {
				Parcel localParcel = Parcel.obtain();
				try {
					localParcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IAppSyncContactListener");
					localParcel.writeInt(paramInt);
					this.remote.transact(2, localParcel, null, 1);
				} finally {
					localParcel.recycle();
				}
			}
		}
	}
}
