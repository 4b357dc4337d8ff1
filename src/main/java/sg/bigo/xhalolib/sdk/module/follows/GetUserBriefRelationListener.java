/*
 * Delivers one user's follow counts and relation flag, or an error code, from the service to a
 * listener in another process. The Proxy packs uid, follows, hasfollowCount, followedCount and
 * flag in that order and sends them one way. Stub.onTransact reads them back in the same order and
 * calls onUserBriefRelation. Four of the five values are plain ints, so changing the order on one
 * side only would not fail; it would mix up the counts.
 */
package sg.bigo.xhalolib.sdk.module.follows;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A user's follow counts and the relation to them, or an error code.
 */
public interface GetUserBriefRelationListener extends IInterface {
    void onUserBriefRelation(int uid, int follows, int hasfollowCount, int followedCount, byte flag) throws RemoteException;

    void onError(int code) throws RemoteException;

    abstract class Stub extends Binder implements GetUserBriefRelationListener {
        /**
         * enforceInterface checks this against the token the Proxy writes before any argument.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.follows.IGetUserBriefRelationListener";
        static final int TRANSACTION_onUserBriefRelation_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static GetUserBriefRelationListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof GetUserBriefRelationListener) {
                return (GetUserBriefRelationListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onUserBriefRelation_1: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    int arg3 = data.readInt();
                    // The byte flag travels as an int: writeInt sign-extends it and this cast
                    // keeps the low eight bits. A flag of -1 goes out as the int -1 and comes back
                    // as -1.
                    byte arg4 = (byte) data.readInt();
                    onUserBriefRelation(arg0, arg1, arg2, arg3, arg4);
                    // No reply is written, since the one-way caller supplies none.
                    return true;
                }
                case TRANSACTION_onError_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    onError(arg0);
                    return true;
                }
                default:
                    // Codes other than the two methods and INTERFACE_TRANSACTION fall through to
                    // Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements GetUserBriefRelationListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onUserBriefRelation(int uid, int follows, int hasfollowCount, int followedCount, byte flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeInt(follows);
                    _data.writeInt(hasfollowCount);
                    _data.writeInt(followedCount);
                    _data.writeInt(flag);
                    // One way: the service's thread continues at once, and errors inside the
                    // listener are not reported here.
                    remote.transact(TRANSACTION_onUserBriefRelation_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled Parcel is returned even when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void onError(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    remote.transact(TRANSACTION_onError_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
