/*
 * Carries the results of a find-neighbours search from one process to another. The sending side
 * holds a NeighborListener, usually a Proxy from asInterface. Each call packs its arguments into a
 * Parcel and sends it as a one-way transaction. In the listening process, the Stub's onTransact
 * unpacks the arguments in the same order and calls its own onNeighborsResult, onEmpty or
 * onFailed. The descriptor and the three transaction codes are the contract both sides share.
 */
package sg.bigo.xhalolib.sdk.module.contact;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.friend.NeighborInfo;

/**
 * Progress of a find-neighbours search: the neighbours found, an empty result, or the failure code.
 */
public interface NeighborListener extends IInterface {
    void onNeighborsResult(NeighborInfo[] infos) throws RemoteException;

    void onEmpty() throws RemoteException;

    void onFailed(int err) throws RemoteException;

    abstract class Stub extends Binder implements NeighborListener {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.contact.INeighborListener";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION, and the Proxy and onTransact must give each
         * method the same number. If one side changes a number on its own, calls land on the wrong
         * method.
         */
        static final int TRANSACTION_onNeighborsResult_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onEmpty_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onFailed_3 = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets asInterface's
            // queryLocalInterface hand it back directly within the same process.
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
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onNeighborsResult_1:
                    // enforceInterface checks the interface token that the Proxy wrote with
                    // writeInterfaceToken, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The array is rebuilt through NeighborInfo.CREATOR, and a null array written
                    // by the Proxy arrives as null.
                    onNeighborsResult(data.createTypedArray(NeighborInfo.CREATOR));
                    return true;
                case TRANSACTION_onEmpty_2:
                    data.enforceInterface(DESCRIPTOR);
                    onEmpty();
                    return true;
                case TRANSACTION_onFailed_3:
                    data.enforceInterface(DESCRIPTOR);
                    onFailed(data.readInt());
                    return true;
                default:
                    // Codes not listed here go to Binder's own handling.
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
            public void onNeighborsResult(NeighborInfo[] infos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedArray(infos, 0);
                    // FLAG_ONEWAY with a null reply Parcel means the call returns without waiting
                    // for the listener, and nothing is read back.
                    remote.transact(TRANSACTION_onNeighborsResult_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The Parcel is recycled in finally, so it goes back to the pool even when
                    // transact throws RemoteException.
                    _data.recycle();
                }
            }

            @Override
            public void onEmpty() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onEmpty_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onFailed(int err) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(err);
                    remote.transact(TRANSACTION_onFailed_3, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
