/*
 * Carries two contact-update callbacks across a Binder boundary: a boolean auto-update flag and an
 * int result. Proxy sends each as a one-way transaction. Stub.onTransact decodes it and calls the
 * method a subclass implements. The boolean travels as an int, 1 or 0.
 */
package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AppUpdateContactsListener extends IInterface {
	void onAutoUpdateChanged(boolean value) throws RemoteException;

	void onUpdateResult(int state) throws RemoteException;

	public static abstract class Stub extends Binder implements AppUpdateContactsListener {
		private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.friend.IAppUpdateContactsListener";
		static final int autoUpdateTransaction = 1;
		static final int resultTransaction = 2;

		public Stub() {
			attachInterface(this, "sg.bigo.xhalolib.sdk.module.friend.IAppUpdateContactsListener");
		}

		public static AppUpdateContactsListener asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.friend.IAppUpdateContactsListener");
			if ((iin != null) && ((iin instanceof AppUpdateContactsListener)))
				return (AppUpdateContactsListener) iin;
			return new Proxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Code 2 is the last label and falls out of the switch into the result handling below it,
		 * so it must stay last.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				default:
					return super.onTransact(code, data, reply, flags);
				// IBinder.INTERFACE_TRANSACTION
				case IBinder.INTERFACE_TRANSACTION:
					reply.writeString("sg.bigo.xhalolib.sdk.module.friend.IAppUpdateContactsListener");
					return true;
				case 1:
					data.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IAppUpdateContactsListener");
					// The parameter code is reused to hold the flag. Any nonzero int, such as 5,
					// becomes 1 and then true; only 0 gives false.
					if (data.readInt() != 0) {
						code = 1;
					} else {
						code = 0;
					}

					onAutoUpdateChanged(code != 0);
					return true;
				case 2:
			}
			data.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IAppUpdateContactsListener");
			onUpdateResult(data.readInt());
			return true;
		}

		private static class Proxy implements AppUpdateContactsListener {
			private IBinder remote;

			Proxy(IBinder binder) {
				this.remote = binder;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return "sg.bigo.xhalolib.sdk.module.friend.IAppUpdateContactsListener";
			}

			public void onAutoUpdateChanged(boolean value) throws RemoteException {
				// Starts as 1 and drops to 0 when value is false, so true is written as 1 and
				// false as 0 for the reader's nonzero test.
				int i = 1;
				Parcel parcel = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IAppUpdateContactsListener");
					if (!value)
						i = 0;
					parcel.writeInt(i);
					// One-way (flag 1), so the caller gets no reply or remote exception.
					this.remote.transact(1, parcel, null, 1);
				} finally {
					parcel.recycle();
				}
			}

			public void onUpdateResult(int state) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IAppUpdateContactsListener");
					parcel.writeInt(state);
					// Code 2 selects onUpdateResult on the receiving side.
					this.remote.transact(2, parcel, null, 1);
				} finally {
					parcel.recycle();
				}
			}
		}
	}
}
