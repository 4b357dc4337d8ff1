/*
 * Defines a Binder contract for three user lookups (phone numbers to uids, uids to types, and a
 * user-info fetch over a start/end range), each answered through a listener callback instead of a
 * return value. Callers get an IAppUserQuerier from Stub.asInterface, which returns the Stub
 * object itself in the same process and otherwise a Proxy2 that writes the arguments into a Parcel
 * and transacts with the remote binder. On the serving side, Stub.onTransact reads the Parcel in
 * the exact order Proxy2 wrote it, rebuilds the listener from its binder and calls the concrete
 * implementation. Proxy2, Stub and DESCRIPTOR must match on both ends.
 */
package sg.bigo.xhalolib.sdk.module.buddy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.userinfo.AppPhoneUidListener;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUidTypeListener;

public interface IAppUserQuerier extends IInterface {

    void queryAppPhoneUid(long[] phoneNumbers, AppPhoneUidListener l) throws RemoteException;

    void queryAppUidType(long[] uids, AppUidTypeListener l) throws RemoteException;

    void queryUserInfo(int flag, String dateTime, int trigger, int start, int end, IFetchUserInfoListener l) throws RemoteException;

    public static abstract class Stub extends Binder implements IAppUserQuerier {

        /**
         * Written as the interface token by Proxy2 and checked by enforceInterface in onTransact,
         * so both processes must use this exact string or the check throws.
         */
        private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.friend.IAppUserQuerier";

        /**
         * Codes run 1, 2, 3 from FIRST_CALL_TRANSACTION in this order, and client and server must
         * share the numbering or a call is dispatched to the wrong case.
         */
        static final int TRANSACTION_queryAppPhoneUid = android.os.IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_queryAppUidType = TRANSACTION_queryAppPhoneUid + 1;
        static final int TRANSACTION_queryUserInfo = TRANSACTION_queryAppPhoneUid + 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface on it returns this,
            // which lets asInterface skip the proxy for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAppUserQuerier asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Non-null only when the binder lives in this process and was attached under
            // DESCRIPTOR, in which case the object is called directly with no parceling.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof IAppUserQuerier)) {
                return ((IAppUserQuerier) iin);
            }
            // Cross-process case, where the raw binder is wrapped so every call is marshalled.
            return new IAppUserQuerier.Stub.Proxy2(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                int flag) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_queryAppPhoneUid:
                    // Rejects a parcel whose token differs from DESCRIPTOR before any argument is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads follow the write order in Proxy2.queryAppPhoneUid: the long array
                    // first, then the listener binder.
                    long[] phoneNumbers = data.createLongArray();
                    AppPhoneUidListener l2;
                    IBinder listenerIBinder = data.readStrongBinder();
                    // A null binder, which is what Proxy2 sends for a null listener, reaches the
                    // implementation as a null listener.
                    if (listenerIBinder == null) {
                        l2 = null;
                    } else {
                        // This is the listener's own descriptor, not this interface's. A matching
                        // local object is called directly, and anything else is wrapped in a proxy
                        // that calls back over Binder.
                        IInterface listenerIInterface = listenerIBinder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.userinfo.IAppPhoneUidListener");
                        if (listenerIInterface != null && listenerIInterface instanceof AppPhoneUidListener) {
                            l2 = (AppPhoneUidListener) listenerIInterface;
                        } else {
                            l2 = new AppPhoneUidListener.AppPhoneUidListenerStub.AppPhoneUidListenerProxy(listenerIBinder);
                        }
                    }
                    this.queryAppPhoneUid(phoneNumbers, l2);
                    // Reached only if the implementation returns without throwing, and it lets the
                    // caller's readException finish normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_queryAppUidType:
                    data.enforceInterface(DESCRIPTOR);
                    long[] uids = data.createLongArray();
                    AppUidTypeListener l3;
                    IBinder listenerIBinder2 = data.readStrongBinder();
                    if (listenerIBinder2 == null) {
                        l3 = null;
                    } else {
                        IInterface listenerIInterface = listenerIBinder2.queryLocalInterface("sg.bigo.xhalolib.sdk.module.userinfo.IQueryAppUidTypeByPhoneListener");
                        if (listenerIInterface != null && listenerIInterface instanceof AppUidTypeListener) {
                            l3 = (AppUidTypeListener) listenerIInterface;
                        } else {
                            l3 = new AppUidTypeListener.AppUidTypeListenerStub.AppUidTypeListenerProxy(listenerIBinder2);
                        }
                    }
                    this.queryAppUidType(uids, l3);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_queryUserInfo:
                    data.enforceInterface(DESCRIPTOR);
                    // Mirrors Proxy2.queryUserInfo: flag, dateTime, trigger, start, end, then the
                    // listener binder. Reading one field out of order would shift every field
                    // after it.
                    int flag2 = data.readInt();
                    String dateTime = data.readString();
                    int trigger = data.readInt();
                    int start = data.readInt();
                    int end = data.readInt();
                    IFetchUserInfoListener l;
                    IBinder listenerIBinder3 = data.readStrongBinder();
                    if (listenerIBinder3 == null) {
                        l = null;
                    } else {
                        // Must equal IFetchUserInfoListener.Stub.DESCRIPTOR, which it does, so
                        // listeners in the same process are found locally.
                        IInterface listenerIInterface = listenerIBinder3.queryLocalInterface("sg.bigo.xhalolib.sdk.module.friend.IFetchUserInfoListener");
                        if (listenerIInterface != null && listenerIInterface instanceof IFetchUserInfoListener) {
                            l = (IFetchUserInfoListener) listenerIInterface;
                        } else {
                            l = new IFetchUserInfoListener.Stub.Proxy2(listenerIBinder3);
                        }
                    }
                    this.queryUserInfo(flag2, dateTime, trigger, start, end, l);
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flag);
        }

        static final class Proxy2 implements IAppUserQuerier {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this, so a Proxy2 passed into another call
                // sends the original binder on.
                return this.remote;
            }

            @Override
            public void queryAppPhoneUid(long[] phoneNumbers, AppPhoneUidListener l) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in finally, including
                // when transact or readException throws.
                Parcel p = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    p.writeInterfaceToken(DESCRIPTOR);
                    p.writeLongArray(phoneNumbers);
                    // Sends the listener's binder so the server can call back on it. A null
                    // listener is allowed and arrives as null.
                    p.writeStrongBinder((l != null ? l.asBinder() : null));
                    // Flags 0 make this a blocking two-way call that returns only after the
                    // server's onTransact has run.
                    this.remote.transact(Stub.TRANSACTION_queryAppPhoneUid, p, reply, 0);
                    // Rethrows an exception the server wrote into the reply; a successful reply
                    // carries only the no-exception marker.
                    reply.readException();
                } finally {
                    reply.recycle();
                    p.recycle();
                }
            }

            @Override
            public void queryAppUidType(long[] uids, AppUidTypeListener l) throws RemoteException {
                Parcel p = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    p.writeInterfaceToken(DESCRIPTOR);
                    p.writeLongArray(uids);
                    p.writeStrongBinder((l != null ? l.asBinder() : null));
                    this.remote.transact(Stub.TRANSACTION_queryAppUidType, p, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    p.recycle();
                }
            }

            @Override
            public void queryUserInfo(int flag, String dateTime, int trigger, int start, int end, IFetchUserInfoListener l) throws RemoteException {
                Parcel p = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    p.writeInterfaceToken(DESCRIPTOR);
                    p.writeInt(flag);
                    p.writeString(dateTime);
                    p.writeInt(trigger);
                    p.writeInt(start);
                    p.writeInt(end);
                    p.writeStrongBinder((l != null ? l.asBinder() : null));
                    this.remote.transact(Stub.TRANSACTION_queryUserInfo, p, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    p.recycle();
                }
            }
        }
    }
}
