package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import sg.bigo.xhalolib.sdk.module.userinfo.PhoneUidListener;
import sg.bigo.xhalolib.sdk.module.userinfo.UidTypeByPhoneListener;

/**
 * Query interface. Unlike the listener interfaces, its calls are two-way, and each one carries a
 * listener as a strong binder.
 */
public interface IAppUserQuerier extends IInterface {
	void queryUserProfiles(long[] paramArrayOfLong, PhoneUidListener paramPhoneUidListener) throws RemoteException;

	void queryUserStates(long[] paramArrayOfLong, UidTypeByPhoneListener paramUidTypeByPhoneListener) throws RemoteException;

	void queryUsers(int paramInt1, String paramString, int paramInt2, int paramInt3, int paramInt4, FetchUserInfoListener paramFetchUserInfoListener) throws RemoteException;

	public static abstract class Stub extends Binder implements IAppUserQuerier {
		/**
		 * The descriptor names the friend package, not this one, and the peer must use this
		 * exact string.
		 */
		private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.friend.IAppUserQuerier";
		static final int profilesTransaction = 1;
		static final int statesTransaction = 2;
		/**
		 * Codes must stay equal to the literals in onTransact and Proxy.
		 */
		static final int usersTransaction = 3;

		public Stub() {
			attachInterface(this, "sg.bigo.xhalolib.sdk.module.friend.IAppUserQuerier");
		}

		public static IAppUserQuerier asInterface(IBinder paramIBinder) {
			if (paramIBinder == null)
				return null;
			IInterface localIInterface = paramIBinder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.friend.IAppUserQuerier");
			if ((localIInterface != null) && ((localIInterface instanceof IAppUserQuerier)))
				return (IAppUserQuerier) localIInterface;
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
					paramParcel2.writeString("sg.bigo.xhalolib.sdk.module.friend.IAppUserQuerier");
					return true;
				case 1:
					paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IAppUserQuerier");
					// A null listener sent by the proxy arrives as a null binder, and asInterface
					// then returns null. Implementations must therefore accept a null listener.
					queryUserProfiles(paramParcel1.createLongArray(), PhoneUidListener.PhoneUidListenerStub.asInterface(paramParcel1.readStrongBinder()));
					// Writes the success header that Proxy's readException expects as the first
					// item of the reply.
					paramParcel2.writeNoException();
					return true;
				case 2:
					paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IAppUserQuerier");
					queryUserStates(paramParcel1.createLongArray(), UidTypeByPhoneListener.UidTypeByPhoneListenerStub.asInterface(paramParcel1.readStrongBinder()));
					paramParcel2.writeNoException();
					return true;
				case 3:
			}
			// Reached only for code 3.
			paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IAppUserQuerier");
			// Reads an int, a string, three ints and a binder, in the same order that
			// Proxy.queryUsers writes them.
			queryUsers(paramParcel1.readInt(), paramParcel1.readString(), paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.readInt(), FetchUserInfoListener.Stub.asInterface(paramParcel1.readStrongBinder()));
			paramParcel2.writeNoException();
			return true;
		}

		private static class Proxy implements IAppUserQuerier {
			private IBinder remote;

			Proxy(IBinder paramIBinder) {
				this.remote = paramIBinder;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return "sg.bigo.xhalolib.sdk.module.friend.IAppUserQuerier";
			}

			public void queryUserProfiles(long[] paramArrayOfLong, PhoneUidListener paramPhoneUidListener) throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IAppUserQuerier");
					localParcel1.writeLongArray(paramArrayOfLong);
					// A listener in this process is sent as its Stub binder, and the other side
					// receives a proxy to that Stub.
					localParcel1.writeStrongBinder(paramPhoneUidListener != null ? paramPhoneUidListener.asBinder() : null);
					// Flag 0 makes this a blocking two-way call. The calling thread waits until
					// the remote onTransact returns.
					this.remote.transact(1, localParcel1, localParcel2, 0);
					// Rethrows an exception that the remote side reported in the reply. On success
					// it just consumes the header.
					localParcel2.readException();
				} finally {
					// Both parcels are recycled even when transact or readException throws.
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			public void queryUserStates(long[] paramArrayOfLong, UidTypeByPhoneListener paramUidTypeByPhoneListener) throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IAppUserQuerier");
					localParcel1.writeLongArray(paramArrayOfLong);
					localParcel1.writeStrongBinder(paramUidTypeByPhoneListener != null ? paramUidTypeByPhoneListener.asBinder() : null);
					this.remote.transact(2, localParcel1, localParcel2, 0);
					localParcel2.readException();
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			public void queryUsers(int paramInt1, String paramString, int paramInt2, int paramInt3, int paramInt4, FetchUserInfoListener paramFetchUserInfoListener) throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();

				try {
					localParcel1.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IAppUserQuerier");
					localParcel1.writeInt(paramInt1);
					localParcel1.writeString(paramString);
					localParcel1.writeInt(paramInt2);
					localParcel1.writeInt(paramInt3);
					localParcel1.writeInt(paramInt4);
					localParcel1.writeStrongBinder(paramFetchUserInfoListener != null ? paramFetchUserInfoListener.asBinder() : null);
					this.remote.transact(3, localParcel1, localParcel2, 0);
					localParcel2.readException();
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}
		}
	}
}
