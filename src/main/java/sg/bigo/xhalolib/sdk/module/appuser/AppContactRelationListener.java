/*
 * Carries two contact-relation callbacks across a Binder boundary. Stub.asInterface gives callers
 * either the local Stub or a Proxy around a remote binder. Proxy methods write their arguments
 * into a Parcel and send them one-way. On the other side, Stub.onTransact reads them back in the
 * same order and calls the abstract method a subclass implements.
 */
package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AppContactRelationListener extends IInterface {
	void onContactRelation(int state, int ramCacheMaxTime) throws RemoteException;

	void onRelationsUpdated(int resCode, long[] commonSeqIds, int[] typeList, String[] appGroupTitleList, String[] secGroupTitleList, byte[] photoTypeList, String[] photoList) throws RemoteException;

	public static abstract class Stub extends Binder implements AppContactRelationListener {
		private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.friend.IAppContactRelationListener";
		static final int batchTransaction = 1;
		static final int relationTransaction = 2;

		public Stub() {
			attachInterface(this, "sg.bigo.xhalolib.sdk.module.friend.IAppContactRelationListener");
		}

		/**
		 * Returns null for a null binder. When the object lives in this process it is returned
		 * directly, so same-process calls skip parceling.
		 */
		public static AppContactRelationListener asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.friend.IAppContactRelationListener");
			if ((iin != null) && ((iin instanceof AppContactRelationListener)))
				return (AppContactRelationListener) iin;
			return new Proxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Each case reads fields in exactly the order the Proxy writes them, so a parameter change
		 * must touch both sides. Codes not matched here go to Binder's default handling.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				// IBinder.INTERFACE_TRANSACTION
				case IBinder.INTERFACE_TRANSACTION:
					reply.writeString("sg.bigo.xhalolib.sdk.module.friend.IAppContactRelationListener");
					return true;
				case 1:
					// Throws SecurityException before any field is read if the sender's interface
					// token does not match this descriptor.
					data.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IAppContactRelationListener");
					onRelationsUpdated(data.readInt(), data.createLongArray(), data.createIntArray(), data.createStringArray(), data.createStringArray(), data.createByteArray(), data.createStringArray());
					return true;
				case 2:
					data.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IAppContactRelationListener");
					onContactRelation(data.readInt(), data.readInt());
					return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements AppContactRelationListener {
			private IBinder remote;

			Proxy(IBinder binder) {
				this.remote = binder;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return "sg.bigo.xhalolib.sdk.module.friend.IAppContactRelationListener";
			}

			public void onContactRelation(int state, int ramCacheMaxTime) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IAppContactRelationListener");
					parcel.writeInt(state);
					parcel.writeInt(ramCacheMaxTime);
					// Flag 1 is FLAG_ONEWAY: the call returns without waiting and with no reply
					// parcel, so failures inside the receiver are not reported back here.
					this.remote.transact(2, parcel, null, 1);
				} finally {
					parcel.recycle();
				}
			}

			public void onRelationsUpdated(int resCode, long[] commonSeqIds, int[] typeList, String[] appGroupTitleList, String[] secGroupTitleList, byte[] photoTypeList, String[] photoList) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IAppContactRelationListener");
					parcel.writeInt(resCode);
					parcel.writeLongArray(commonSeqIds);
					parcel.writeIntArray(typeList);
					parcel.writeStringArray(appGroupTitleList);
					parcel.writeStringArray(secGroupTitleList);
					parcel.writeByteArray(photoTypeList);
					parcel.writeStringArray(photoList);
					// Code 1 must match the case 1 in onTransact that reads these seven fields.
					this.remote.transact(1, parcel, null, 1);
				} finally {
					parcel.recycle();
				}
			}
		}
	}
}
