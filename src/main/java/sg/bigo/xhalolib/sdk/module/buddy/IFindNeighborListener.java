/*
 * Callback contract for a neighbor search, with three notifications: a start signal, an array of
 * NeighborInfo, and a finishing int result. Unlike the fetch listener, Proxy2 makes each call
 * two-way with flags 0. The caller therefore blocks until the receiving Stub has run, and
 * readException rethrows any exception written into the reply. Stub.onTransact reads each argument
 * in the order Proxy2 writes it and answers with writeNoException.
 */
package sg.bigo.xhalolib.sdk.module.buddy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.friend.NeighborInfo;

public interface IFindNeighborListener extends IInterface {

    void onFindStart() throws RemoteException;

    void onNeighborsFound(NeighborInfo[] infos) throws RemoteException;

    void onFindFinished(int result) throws RemoteException;

    public static abstract class Stub extends Binder implements IFindNeighborListener {
        /**
         * Sent as the interface token by Proxy2 and checked by enforceInterface in each case
         * below.
         */
        public static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.friend.IFindNeighborListener";

        /**
         * Codes 1 to 3 in declaration order, and Proxy2 and the receiving Stub must agree on them.
         */
        private static final int TRANSACTION_onFindStart = FIRST_CALL_TRANSACTION;
        private static final int TRANSACTION_onNeighborsFound = FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_onFindFinished = FIRST_CALL_TRANSACTION + 2;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onFindStart:
                    data.enforceInterface(DESCRIPTOR);
                    this.onFindStart();
                    // Reached only when onFindStart returns normally, and it clears the caller's
                    // readException.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onNeighborsFound:
                    data.enforceInterface(DESCRIPTOR);
                    // createTypedArray rebuilds each element through NeighborInfo.CREATOR. A null
                    // array sent by Proxy2 arrives as null, and null elements come back as null
                    // entries.
                    this.onNeighborsFound(data.createTypedArray(NeighborInfo.CREATOR));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFindFinished:
                    data.enforceInterface(DESCRIPTOR);
                    this.onFindFinished(data.readInt());
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Blocking client side, where each call waits for the remote onTransact to finish before
         * returning.
         */
        static final class Proxy2 implements IFindNeighborListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onFindStart() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_onFindStart, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycled in finally so pooled parcels are returned even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onNeighborsFound(NeighborInfo[] infos) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Parcelable flags 0 write each NeighborInfo as an ordinary call argument, not
                    // as a return value.
                    data.writeTypedArray(infos, 0);
                    this.remote.transact(TRANSACTION_onNeighborsFound, data, reply, 0);
                    // Rethrows an exception the receiver wrote into the reply, so a failing
                    // callback surfaces on the caller's thread.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFindFinished(int result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(result);
                    this.remote.transact(TRANSACTION_onFindFinished, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
