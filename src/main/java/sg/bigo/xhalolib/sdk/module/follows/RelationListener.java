/*
 * Delivers the result of a relation lookup across processes, either as two parallel arrays or as a
 * failure reason. Proxy sends one-way transactions whose fields the Stub reads back in the same
 * order and passes to its own implementation; nothing is returned to the sender. getRelations in
 * IFollowsManager is one producer of these calls and builds the arrays from a map.
 */
package sg.bigo.xhalolib.sdk.module.follows;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The relations of the uids asked, as parallel arrays (uids[i] has relations[i], 0 none), or the failure reason.
 */
public interface RelationListener extends IInterface {
    void onGetRelation(int[] uids, byte[] relations) throws RemoteException;

    void onGetRelationFail(int reason) throws RemoteException;

    abstract class Stub extends Binder implements RelationListener {
        /**
         * Written first by Proxy and checked by enforceInterface in onTransact; both ends must use
         * the same string.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.follows.IRelationListener";
        static final int TRANSACTION_onGetRelation_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onGetRelationFail_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static RelationListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RelationListener) {
                return (RelationListener) iin;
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
                case TRANSACTION_onGetRelation_1: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the int array is read before the
                    // byte array, matching the order Proxy writes them. Swapping the two would
                    // misparse the parcel.
                    onGetRelation(data.createIntArray(), data.createByteArray());
                    return true;
                }
                case TRANSACTION_onGetRelationFail_2: {
                    data.enforceInterface(DESCRIPTOR);
                    // The reason int is passed on as read; no reply is written for this one-way
                    // call.
                    onGetRelationFail(data.readInt());
                    return true;
                }
                default:
                    // Codes not handled above fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements RelationListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onGetRelation(int[] uids, byte[] relations) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null array is written as length -1 and comes back as null. onGetRelation
                    // may therefore receive null from other senders, though getRelations always
                    // passes real arrays.
                    _data.writeIntArray(uids);
                    _data.writeByteArray(relations);
                    // One-way: returns without waiting for the receiver, and receiver exceptions
                    // are not reported back.
                    remote.transact(TRANSACTION_onGetRelation_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGetRelationFail(int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reason);
                    // Same one-way delivery as onGetRelation; only the reason int travels.
                    remote.transact(TRANSACTION_onGetRelationFail_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
