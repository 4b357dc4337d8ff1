package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract for relation callbacks. Both proxy calls are one-way, so the sender never waits
 * for the receiver and never sees an exception it throws.
 */
public interface AppContactRelationListener extends IInterface {
	void onContactRelation(int paramInt1, int paramInt2) throws RemoteException;

	void onRelationsUpdated(int paramInt1, long[] paramArrayOfLong, int[] paramArrayOfInt, String[] paramArrayOfString1, String[] paramArrayOfString2, byte[] paramArrayOfByte, String[] paramArrayOfString3) throws RemoteException;

	public static abstract class Stub extends Binder implements AppContactRelationListener {
		/**
		 * Must match the descriptor used by the peer process exactly. enforceInterface rejects any
		 * parcel whose token differs, whatever Java package this class lives in.
		 */
		private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.friend.IAppContactRelationListener";
		/**
		 * Transaction codes must stay equal to the literals used in onTransact and in Proxy.
		 * Changing only one side routes calls to the wrong method.
		 */
		static final int batchTransaction = 1;
		static final int relationTransaction = 2;

		public Stub() {
			attachInterface(this, "sg.bigo.xhalolib.sdk.module.friend.IAppContactRelationListener");
		}

		public static AppContactRelationListener asInterface(IBinder paramIBinder) {
			if (paramIBinder == null)
				return null;
			IInterface localIInterface = paramIBinder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.friend.IAppContactRelationListener");
			if ((localIInterface != null) && ((localIInterface instanceof AppContactRelationListener)))
				return (AppContactRelationListener) localIInterface;
			return new Proxy(paramIBinder);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException {
			switch (paramInt1) {
				// IBinder.INTERFACE_TRANSACTION
				case 1598968902:
					paramParcel2.writeString("sg.bigo.xhalolib.sdk.module.friend.IAppContactRelationListener");
					return true;
				case 1:
					paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IAppContactRelationListener");
					// Arguments are read in exactly the order Proxy.onRelationsUpdated writes
					// them. A null array written by the proxy comes back as null here, not as an
					// empty array.
					onRelationsUpdated(paramParcel1.readInt(), paramParcel1.createLongArray(), paramParcel1.createIntArray(), paramParcel1.createStringArray(), paramParcel1.createStringArray(), paramParcel1.createByteArray(), paramParcel1.createStringArray());
					return true;
				case 2:
					paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IAppContactRelationListener");
					onContactRelation(paramParcel1.readInt(), paramParcel1.readInt());
					return true;
			}
			// Codes not listed drop out of the switch to Binder's own handling.
			return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
		}

		private static class Proxy implements AppContactRelationListener {
			private IBinder remote;

			Proxy(IBinder paramIBinder) {
				this.remote = paramIBinder;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return "sg.bigo.xhalolib.sdk.module.friend.IAppContactRelationListener";
			}

			public void onContactRelation(int paramInt1, int paramInt2) throws RemoteException {
				Parcel localParcel = Parcel.obtain();
				try {
					localParcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IAppContactRelationListener");
					localParcel.writeInt(paramInt1);
					localParcel.writeInt(paramInt2);
					this.remote.transact(2, localParcel, null, 1);
				} finally {
					localParcel.recycle();
				}
			}

			/**
			 * The seven values are written in declaration order. Reordering them here without
			 * changing onTransact shifts every field that follows.
			 */
			public void onRelationsUpdated(int paramInt, long[] paramArrayOfLong, int[] paramArrayOfInt, String[] paramArrayOfString1, String[] paramArrayOfString2, byte[] paramArrayOfByte, String[] paramArrayOfString3) throws RemoteException {
				Parcel localParcel = Parcel.obtain();
				try {
					localParcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IAppContactRelationListener");
					localParcel.writeInt(paramInt);
					localParcel.writeLongArray(paramArrayOfLong);
					localParcel.writeIntArray(paramArrayOfInt);
					localParcel.writeStringArray(paramArrayOfString1);
					localParcel.writeStringArray(paramArrayOfString2);
					localParcel.writeByteArray(paramArrayOfByte);
					localParcel.writeStringArray(paramArrayOfString3);
					// Flag 1 is FLAG_ONEWAY, so no reply parcel is passed and transact returns
					// without waiting.
					this.remote.transact(1, localParcel, null, 1);
				} finally {
					localParcel.recycle();
				}
			}
		}
	}
}
