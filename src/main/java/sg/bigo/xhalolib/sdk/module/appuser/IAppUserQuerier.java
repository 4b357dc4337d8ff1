/*
 * Exposes three user-lookup requests over Binder, each carrying a listener binder through which
 * the answer is delivered. Its Proxy calls are synchronous: each sends a data parcel, waits for
 * the reply, and rethrows any exception the remote side reported. Stub.onTransact rebuilds the
 * arguments and turns the listener binder back into an interface with that listener's asInterface.
 * It then calls the abstract method and writes an empty success reply.
 */
package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import sg.bigo.xhalolib.sdk.module.userinfo.PhoneUidListener;
import sg.bigo.xhalolib.sdk.module.userinfo.UidTypeByPhoneListener;

public interface IAppUserQuerier extends IInterface {
	void queryUserProfiles(long[] phones, PhoneUidListener phoneUidListener) throws RemoteException;

	void queryUserStates(long[] phones, UidTypeByPhoneListener uidTypeByPhoneListener) throws RemoteException;

	void queryUsers(int uid, String phone, int phoneZone, int countryCode, int userType, FetchUserInfoListener fetchUserInfoListener) throws RemoteException;

	public static abstract class Stub extends Binder implements IAppUserQuerier {
		/**
		 * The descriptor names the friend package, not this one, and the peer must use this
		 * exact string.
		 */
		private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.friend.IAppUserQuerier";
		static final int profilesTransaction = 1;
		static final int statesTransaction = 2;
		static final int usersTransaction = 3;

		public Stub() {
			attachInterface(this, "sg.bigo.xhalolib.sdk.module.friend.IAppUserQuerier");
		}

		public static IAppUserQuerier asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.friend.IAppUserQuerier");
			if ((iin != null) && ((iin instanceof IAppUserQuerier)))
				return (IAppUserQuerier) iin;
			return new Proxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Code 3 has no body and falls out of the switch into the queryUsers handling below, so it
		 * must stay the last label. Codes 1 and 2 return inside their cases.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				default:
					return super.onTransact(code, data, reply, flags);
				// IBinder.INTERFACE_TRANSACTION
				case IBinder.INTERFACE_TRANSACTION:
					reply.writeString("sg.bigo.xhalolib.sdk.module.friend.IAppUserQuerier");
					return true;
				case 1:
					data.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IAppUserQuerier");
					queryUserProfiles(data.createLongArray(), PhoneUidListener.PhoneUidListenerStub.asInterface(data.readStrongBinder()));
					// Writing the no-exception marker is what lets reply.readException in the
					// Proxy return normally.
					reply.writeNoException();
					return true;
				case 2:
					data.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IAppUserQuerier");
					queryUserStates(data.createLongArray(), UidTypeByPhoneListener.UidTypeByPhoneListenerStub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					return true;
				case 3:
			}
			data.enforceInterface("sg.bigo.xhalolib.sdk.module.friend.IAppUserQuerier");
			// Reads follow the Proxy's order: uid, phone string, phoneZone, countryCode, userType,
			// then the listener binder. A null listener written by the Proxy arrives as null,
			// since FetchUserInfoListener.Stub.asInterface returns null for a null binder.
			queryUsers(data.readInt(), data.readString(), data.readInt(), data.readInt(), data.readInt(), FetchUserInfoListener.Stub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		}

		private static class Proxy implements IAppUserQuerier {
			private IBinder remote;

			Proxy(IBinder binder) {
				this.remote = binder;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return "sg.bigo.xhalolib.sdk.module.friend.IAppUserQuerier";
			}

			public void queryUserProfiles(long[] phones, PhoneUidListener phoneUidListener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IAppUserQuerier");
					data.writeLongArray(phones);
					// Sends the listener's binder, or null when no listener is given, so the
					// receiving side can call back through it.
					data.writeStrongBinder(phoneUidListener != null ? phoneUidListener.asBinder() : null);
					// Flag 0 makes this a blocking two-way call; the caller waits until the remote
					// method returns.
					this.remote.transact(1, data, reply, 0);
					// Rethrows an exception the remote side recorded in the reply; after a normal
					// reply it just returns.
					reply.readException();
				} finally {
					// Both parcels are recycled even when transact or readException throws.
					reply.recycle();
					data.recycle();
				}
			}

			public void queryUserStates(long[] phones, UidTypeByPhoneListener uidTypeByPhoneListener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IAppUserQuerier");
					data.writeLongArray(phones);
					data.writeStrongBinder(uidTypeByPhoneListener != null ? uidTypeByPhoneListener.asBinder() : null);
					this.remote.transact(2, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void queryUsers(int uid, String phone, int phoneZone, int countryCode, int userType, FetchUserInfoListener fetchUserInfoListener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.friend.IAppUserQuerier");
					data.writeInt(uid);
					data.writeString(phone);
					data.writeInt(phoneZone);
					data.writeInt(countryCode);
					data.writeInt(userType);
					data.writeStrongBinder(fetchUserInfoListener != null ? fetchUserInfoListener.asBinder() : null);
					// Code 3 reaches the trailing queryUsers branch of onTransact.
					this.remote.transact(3, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
