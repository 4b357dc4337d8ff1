/*
 * Delivers user-query results across a Binder boundary as two one-way calls: a batch of app ids
 * with names, and a finish signal carrying no data. Proxy writes the arguments into a Parcel.
 * Stub.onTransact reads them back in order and calls the subclass's method.
 */
package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AppUserQueryListener extends IInterface {
	void onQueryFinished() throws RemoteException;

	void onUsersQueried(int[] appIds, String[] names) throws RemoteException;

	public static abstract class Stub extends Binder implements AppUserQueryListener {
		private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.friend.IAppUserQueryListener";
		static final int finishTransaction = 2;
		static final int usersTransaction = 1;

		public Stub() {
			attachInterface(this, "sg.bigo.xhalolib.sdk.module.friend.IAppUserQueryListener");
		}

		public static AppUserQueryListener asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.friend.IAppUserQueryListener");
			if ((iin != null) && ((iin instanceof AppUserQueryListener)))
				return (AppUserQueryListener) iin;
			return new Proxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Code 2 falls out of the switch to onQueryFinished after only the token check, because
		 * that call sends nothing else.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				default:
					return super.onTransact(code, data, reply, flags);
				// IBinder.INTERFACE_TRANSACTION
				case IBinder.INTERFACE_TRANSACTION:
					reply.writeString("sg.bigo.xhalolib.sdk.module.friend.IAppUserQueryListener");
					return true;
				case 1:
					data.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IAppUserQueryListener");
					// Ids are read before names, the order the Proxy writes them. The two arrays
					// travel separately.
					onUsersQueried(data.createIntArray(), data.createStringArray());
					return true;
				case 2:
			}
			data.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IAppUserQueryListener");
			onQueryFinished();
			return true;
		}

		private static class Proxy implements AppUserQueryListener {
			private IBinder remote;

			Proxy(IBinder binder) {
				this.remote = binder;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return "sg.bigo.xhalolib.sdk.module.friend.IAppUserQueryListener";
			}

			public void onQueryFinished() throws RemoteException {
				Parcel parcel = Parcel.obtain();

				try {
					parcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IAppUserQueryListener");
					// Only the interface token is sent. Flag 1 makes the call one-way, so it
					// returns without waiting for the receiver.
					this.remote.transact(2, parcel, null, 1);
				} finally {
					parcel.recycle();
				}
			}

			public void onUsersQueried(int[] appIds, String[] names) throws RemoteException {
				Parcel parcel = Parcel.obtain();

				try {
					parcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IAppUserQueryListener");
					parcel.writeIntArray(appIds);
					parcel.writeStringArray(names);
					// Code 1 maps to onUsersQueried in onTransact.
					this.remote.transact(1, parcel, null, 1);
				} finally {
					parcel.recycle();
				}
			}
		}
	}
}
