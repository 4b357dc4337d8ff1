/*
 * Binder interface over which a find-neighbours request reports back to a caller that may live in
 * another process. It can report a batch of NeighborInfo records, a plain end, or an int failure
 * code. Stub is the receiving side: it decodes each incoming transaction by its code and
 * dispatches it to one of the three abstract methods. Proxy is the sending side: it packs the
 * arguments into a Parcel under the DESCRIPTOR token. All three proxy calls are one-way, so the
 * sender returns without waiting and learns nothing of how the receiver handled the call.
 */
package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.friend.NeighborInfo;

/**
 * The neighbours a find-neighbours request turned up, its plain end, or its failure code.
 */
public interface NeighborListener extends IInterface {
    void onNeighbors(NeighborInfo[] neighbors) throws RemoteException;

    void onSuccess() throws RemoteException;

    void onFailure(int resCode) throws RemoteException;

    abstract class Stub extends Binder implements NeighborListener {
        /**
         * Every Proxy call writes this string as the interface token, and enforceInterface checks
         * it, so both processes must carry the identical string; a mismatch makes the receiving
         * side reject the transaction.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.appuser.INeighborListener";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order and sender and receiver
         * must agree on them, so renumbering or inserting one sends calls built against the old
         * numbers to the wrong method.
         */
        static final int TRANSACTION_onNeighbors_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onSuccess_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onFailure_3 = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process finds it and asInterface skips the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static NeighborListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof NeighborListener) {
                return (NeighborListener) iin;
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
                // Answers the framework's descriptor query; in this switch it is the only case
                // that writes into reply.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onNeighbors_1:
                    data.enforceInterface(DESCRIPTOR);
                    // A null array written by the Proxy is read back as null here rather than as
                    // an empty array, so an implementation of onNeighbors can receive null.
                    onNeighbors(data.createTypedArray(NeighborInfo.CREATOR));
                    return true;
                case TRANSACTION_onSuccess_2:
                    data.enforceInterface(DESCRIPTOR);
                    onSuccess();
                    return true;
                case TRANSACTION_onFailure_3:
                    data.enforceInterface(DESCRIPTOR);
                    onFailure(data.readInt());
                    return true;
                default:
                    // Codes not listed above go to Binder's default handling, which returns false
                    // for codes it does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements NeighborListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onNeighbors(NeighborInfo[] neighbors) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 asks for a plain write of each element; a null array is written as a
                    // length of -1, which createTypedArray turns back into null.
                    _data.writeTypedArray(neighbors, 0);
                    // FLAG_ONEWAY queues the call and returns at once, so no reply parcel is
                    // passed and no exception from the receiver reaches this caller.
                    remote.transact(TRANSACTION_onNeighbors_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled parcel is returned even when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onSuccess_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onFailure(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resCode);
                    remote.transact(TRANSACTION_onFailure_3, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
