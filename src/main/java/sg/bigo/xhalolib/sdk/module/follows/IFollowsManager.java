/*
 * Defines the binder contract for follow-relation requests and both of its ends. Stub unpacks an
 * incoming transaction by its code and calls the local implementation, while Proxy packs the same
 * arguments in the same order and sends them to a remote binder. No request returns a value: each
 * one carries a listener binder, and the answer comes back later through that listener. The reply
 * parcel only tells whether the call threw. Both ends must agree on the descriptor, the
 * transaction codes and the order of fields, because parcels are read by position. The default
 * getRelations turns the map answer of getRelation into parallel arrays for a RelationListener.
 */
package sg.bigo.xhalolib.sdk.module.follows;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Follow relations: change one, read counts, related users, relations of uids and a user's brief.
 */
public interface IFollowsManager extends IInterface {
    void subscribeNewRelation(int uid, byte action, NewRelationListener listener) throws RemoteException;

    void getIncreaseCount(GetIncreaseCountListener listener) throws RemoteException;

    /**
     * The byte order travels as an int, and fields goes through writeList, so its elements keep
     * their own type tags rather than being forced to String on the wire.
     */
    void getRelatedUserInfo(int type, int uid, int count, byte order, List<String> fields, GetRelatedUserInfoListener listener) throws RemoteException;

    void getRelation(int[] uids, GetRelationListener listener) throws RemoteException;

    void getUserBriefRelation(int uid, GetUserBriefRelationListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IFollowsManager {
        /**
         * Interface token that Proxy writes first and onTransact checks with enforceInterface;
         * asInterface also uses it to find an implementation living in this process.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.follows.IFollowsManager";
        /**
         * Codes start at FIRST_CALL_TRANSACTION and rise by one in declaration order. Proxy and
         * Stub must map each method to the same value, so renumbering one side alone makes calls
         * land in the wrong case.
         */
        static final int TRANSACTION_subscribeNewRelation_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getIncreaseCount_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getRelatedUserInfo_3 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getRelation_4 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getUserBriefRelation_5 = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it and asInterface can call it directly without parcels.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static IFollowsManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // For a binder owned by this process this yields the Stub registered in the
            // constructor; for a remote binder it yields null and a Proxy is built instead.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IFollowsManager) {
                return (IFollowsManager) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // A Stub is itself the binder, so handing it to writeStrongBinder passes this very
            // object.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Lets a peer ask which interface this binder serves; the answer is the descriptor
                // string.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_subscribeNewRelation_1: {
                    // Throws SecurityException when the parcel's token is not DESCRIPTOR, before
                    // any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    // Proxy sends the byte widened to a sign-extended int, and the cast keeps the
                    // low eight bits, so every byte round-trips; for example -1 goes out as int -1
                    // and comes back as byte -1.
                    byte arg1 = (byte) data.readInt();
                    // A null listener binder from the caller becomes a null listener here, since
                    // asInterface returns null for null.
                    NewRelationListener arg2 = NewRelationListener.Stub.asInterface(data.readStrongBinder());
                    subscribeNewRelation(arg0, arg1, arg2);
                    // Marks success in the reply, so the caller's readException returns normally;
                    // the real result goes to the listener, not into this reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getIncreaseCount_2: {
                    data.enforceInterface(DESCRIPTOR);
                    GetIncreaseCountListener arg0 = GetIncreaseCountListener.Stub.asInterface(data.readStrongBinder());
                    getIncreaseCount(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRelatedUserInfo_3: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    byte arg3 = (byte) data.readInt();
                    // Reads what Proxy wrote with writeList; the class loader is only needed for
                    // element types that require one. The new ArrayList is assigned unchecked to
                    // List<String>.
                    List<String> arg4 = data.readArrayList(getClass().getClassLoader());
                    GetRelatedUserInfoListener arg5 = GetRelatedUserInfoListener.Stub.asInterface(data.readStrongBinder());
                    getRelatedUserInfo(arg0, arg1, arg2, arg3, arg4, arg5);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRelation_4: {
                    data.enforceInterface(DESCRIPTOR);
                    // Returns null when the caller wrote a null array, otherwise a new array of
                    // the written length.
                    int[] arg0 = data.createIntArray();
                    GetRelationListener arg1 = GetRelationListener.Stub.asInterface(data.readStrongBinder());
                    getRelation(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUserBriefRelation_5: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    GetUserBriefRelationListener arg1 = GetUserBriefRelationListener.Stub.asInterface(data.readStrongBinder());
                    getUserBriefRelation(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes not handled above fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements IFollowsManager {
            /**
             * The binder every call is sent to; asBinder returns it so the proxy can be passed on
             * or compared.
             */
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void subscribeNewRelation(int uid, byte action, NewRelationListener listener) throws RemoteException {
                // Both parcels come from the shared pool and go back in the finally block, even
                // when transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    // The byte is widened to int here; onTransact narrows it back with a cast.
                    _data.writeInt(action);
                    // A null listener is sent as a null binder rather than failing on this side.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 makes this a blocking two-way call, so the thread waits until the
                    // remote onTransact has returned.
                    remote.transact(TRANSACTION_subscribeNewRelation_1, _data, _reply, 0);
                    // Rethrows an exception the remote side recorded in the reply; after
                    // writeNoException nothing is thrown.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getIncreaseCount(GetIncreaseCountListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_getIncreaseCount_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getRelatedUserInfo(int type, int uid, int count, byte order, List<String> fields, GetRelatedUserInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written in exactly the order onTransact reads them: type, uid, count, order,
                    // fields, listener. Changing one side alone shifts every later read.
                    _data.writeInt(type);
                    _data.writeInt(uid);
                    _data.writeInt(count);
                    _data.writeInt(order);
                    // A null list is written as a null marker, which readArrayList on the other
                    // side turns back into null.
                    _data.writeList(fields);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_getRelatedUserInfo_3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getRelation(int[] uids, GetRelationListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeIntArray writes the length and then the values, or -1 for a null array,
                    // which createIntArray reads back as null.
                    _data.writeIntArray(uids);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_getRelation_4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getUserBriefRelation(int uid, GetUserBriefRelationListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // As with the other requests, the answer reaches the listener later; this call
                    // only waits for the remote method to accept it.
                    remote.transact(TRANSACTION_getUserBriefRelation_5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * getRelation with the answer as parallel arrays: the i-th uid of the answer has the i-th
     * relation. A failed query reaches the listener as onGetRelationFail.
     */
    default void getRelations(int[] uidList, final RelationListener listener) throws RemoteException {
        getRelation(uidList, new GetRelationListener.Stub() {
            @Override
            public void onRelationMap(java.util.Map map) throws RemoteException {
                // A null map gives two empty arrays, so the listener gets onGetRelation with no
                // entries rather than a failure.
                int[] uids = new int[map == null ? 0 : map.size()];
                byte[] relations = new byte[uids.length];
                int i = 0;
                if (map != null) {
                    // Arrays are filled in the map's iteration order, and one entry's uid and
                    // relation always share an index. For example, iterating {1001=1, 1002=3} in
                    // that order gives uids [1001, 1002] and relations [1, 3].
                    for (Object entry : map.entrySet()) {
                        java.util.Map.Entry<?, ?> e = (java.util.Map.Entry<?, ?>) entry;
                        // Keys and values are read through Number, so any boxed numeric type
                        // works. intValue and byteValue keep only the low bits, so a relation of
                        // 257 becomes 1, and a non-numeric entry throws ClassCastException out of
                        // onRelationMap.
                        uids[i] = ((Number) e.getKey()).intValue();
                        relations[i] = ((Number) e.getValue()).byteValue();
                        i++;
                    }
                }
                // Runs on whichever thread delivered onRelationMap; nothing here hands the call to
                // another thread.
                listener.onGetRelation(uids, relations);
            }

            @Override
            public void onError(int code) throws RemoteException {
                // The error code is passed on unchanged as the failure reason.
                listener.onGetRelationFail(code);
            }
        });
    }
}
