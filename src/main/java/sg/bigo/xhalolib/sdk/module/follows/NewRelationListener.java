/*
 * Carries the answer of a follow change back across processes: the receiving side implements Stub,
 * and the other process calls it through Proxy. Both calls are one-way, so the sender neither
 * waits for the handler nor sees its exceptions, and the Stub writes nothing into a reply. Fields
 * are read in the order Proxy writes them, with the relation byte carried as an int.
 */
package sg.bigo.xhalolib.sdk.module.follows;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Answer of a follow change: the uid and its new relation, or an error code.
 */
public interface NewRelationListener extends IInterface {
    void onNewRelation(int uid, byte relation) throws RemoteException;

    void onError(int code) throws RemoteException;

    abstract class Stub extends Binder implements NewRelationListener {
        /**
         * Proxy and Stub both use this constant and so agree with each other; a peer using any
         * other string fails enforceInterface.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.follows.INewRelationListener";
        static final int TRANSACTION_onNewRelation_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static NewRelationListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof NewRelationListener) {
                return (NewRelationListener) iin;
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
                case TRANSACTION_onNewRelation_1: {
                    // Rejects a parcel whose token is not DESCRIPTOR before reading the uid.
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    // Proxy widened the relation to int; the cast restores the original byte, so
                    // -2 comes back as -2.
                    byte arg1 = (byte) data.readInt();
                    onNewRelation(arg0, arg1);
                    // No writeNoException here, because one-way calls have no reply to write to.
                    return true;
                }
                case TRANSACTION_onError_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    onError(arg0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements NewRelationListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onNewRelation(int uid, byte relation) throws RemoteException {
                // Only a data parcel is obtained, since a one-way call gets no reply.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeInt(relation);
                    // FLAG_ONEWAY returns once the transaction is handed to the binder driver. The
                    // caller does not wait for the listener, and exceptions thrown by the listener
                    // never come back here.
                    remote.transact(TRANSACTION_onNewRelation_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onError(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    // Same one-way delivery as onNewRelation: only the code is sent, and nothing
                    // is awaited.
                    remote.transact(TRANSACTION_onError_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
