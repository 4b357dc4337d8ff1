/*
 * Carries contact-sync callbacks across a Binder boundary: a batch of three parallel arrays, and a
 * progress value. Proxy writes each call into a Parcel and sends it one-way. Stub.onTransact reads
 * the fields back in the same order and dispatches to the method a subclass implements.
 */
package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AppSyncContactListener extends IInterface {
	void onSyncContacts(long[] paramArrayOfLong, int[] paramArrayOfInt, byte[] paramArrayOfByte) throws RemoteException;

	void onSyncProgress(int progress) throws RemoteException;

	public static abstract class Stub extends Binder implements AppSyncContactListener {
		private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.friend.IAppSyncContactListener";
		static final int batchTransaction = 1;
		static final int progressTransaction = 2;

		public Stub() {
			attachInterface(this, "sg.bigo.xhalolib.sdk.module.friend.IAppSyncContactListener");
		}

		public static AppSyncContactListener asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.friend.IAppSyncContactListener");
			if ((iin != null) && ((iin instanceof AppSyncContactListener)))
				return (AppSyncContactListener) iin;
			return new Proxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Unknown codes take the default branch. Code 2 has no body and reaches the progress
		 * handling after the switch only because it is the last label, so a case added below it
		 * would also capture code 2.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				default:
					return super.onTransact(code, data, reply, flags);
				// IBinder.INTERFACE_TRANSACTION
				case IBinder.INTERFACE_TRANSACTION:
					reply.writeString("sg.bigo.xhalolib.sdk.module.friend.IAppSyncContactListener");
					return true;
				case 1:
					data.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IAppSyncContactListener");
					// Arrays are read long, int, then byte, matching the writeLongArray,
					// writeIntArray, writeByteArray order in the Proxy.
					onSyncContacts(data.createLongArray(), data.createIntArray(), data.createByteArray());
					return true;
				case 2:
			}
			data.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IAppSyncContactListener");
			onSyncProgress(data.readInt());
			return true;
		}

		private static class Proxy implements AppSyncContactListener {
			private IBinder remote;

			Proxy(IBinder binder) {
				this.remote = binder;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return "sg.bigo.xhalolib.sdk.module.friend.IAppSyncContactListener";
			}

			public void onSyncContacts(long[] paramArrayOfLong, int[] paramArrayOfInt, byte[] paramArrayOfByte) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IAppSyncContactListener");
					parcel.writeLongArray(paramArrayOfLong);
					parcel.writeIntArray(paramArrayOfInt);
					parcel.writeByteArray(paramArrayOfByte);
					// Flag 1 makes this one-way: no reply parcel is used and the caller does not
					// block on the receiver.
					this.remote.transact(1, parcel, null, 1);
				} finally {
					parcel.recycle();
				}
			}

			public void onSyncProgress(int progress) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IAppSyncContactListener");
					parcel.writeInt(progress);
					// Code 2 reaches the trailing progress branch of onTransact.
					this.remote.transact(2, parcel, null, 1);
				} finally {
					parcel.recycle();
				}
			}
		}
	}
}
