/*
 * Reports the outcome of a user-info fetch across a Binder boundary: either three result ints or a
 * single failure reason. Stub.asInterface picks the local Stub or a Proxy. Proxy sends each call
 * one-way, with code 1 for results and 2 for failure. Stub.onTransact reads the ints back in order
 * and calls the method a subclass implements.
 */
package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface FetchUserInfoListener extends IInterface {
	void onFetchFailed(int reason) throws RemoteException;

	void onUserInfoFetched(int resCode, int callStatus, int suggestBandwidth) throws RemoteException;

	public static abstract class Stub extends Binder implements FetchUserInfoListener {
		private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.friend.IFetchUserInfoListener";
		static final int failTransaction = 2;
		static final int infoTransaction = 1;

		public Stub() {
			attachInterface(this, "sg.bigo.xhalolib.sdk.module.friend.IFetchUserInfoListener");
		}

		public static FetchUserInfoListener asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.friend.IFetchUserInfoListener");
			if ((iin != null) && ((iin instanceof FetchUserInfoListener)))
				return (FetchUserInfoListener) iin;
			return new Proxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Each code here has its own return, and unmatched codes reach the super call after the
		 * switch.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				// IBinder.INTERFACE_TRANSACTION
				case IBinder.INTERFACE_TRANSACTION:
					reply.writeString("sg.bigo.xhalolib.sdk.module.friend.IFetchUserInfoListener");
					return true;
				case 1:
					data.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IFetchUserInfoListener");
					// Java evaluates arguments left to right, so the three readInt calls yield
					// resCode, callStatus and suggestBandwidth in the order the Proxy wrote them.
					onUserInfoFetched(data.readInt(), data.readInt(), data.readInt());
					return true;
				case 2:
					data.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IFetchUserInfoListener");
					onFetchFailed(data.readInt());
					return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements FetchUserInfoListener {
			private IBinder remote;

			Proxy(IBinder binder) {
				this.remote = binder;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return "sg.bigo.xhalolib.sdk.module.friend.IFetchUserInfoListener";
			}

			public void onFetchFailed(int reason) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IFetchUserInfoListener");
					parcel.writeInt(reason);
					// One-way (flag 1): returns without a reply parcel or any remote exception.
					this.remote.transact(2, parcel, null, 1);
				} finally {
					parcel.recycle();
				}
			}

			public void onUserInfoFetched(int resCode, int callStatus, int suggestBandwidth) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IFetchUserInfoListener");
					parcel.writeInt(resCode);
					parcel.writeInt(callStatus);
					parcel.writeInt(suggestBandwidth);
					this.remote.transact(1, parcel, null, 1);
				} finally {
					parcel.recycle();
				}
			}
		}
	}
}
