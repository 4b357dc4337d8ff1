/*
 * Delivers counts of new follows and fans, or an error code, from the service to a listener in
 * another process. Stub.onTransact reads four ints in the order the Proxy writes them and calls
 * the implementation. The Proxy sends one way, so the service never waits on the listener and
 * learns nothing of its failures. Stub and Proxy must keep the same descriptor, codes and argument
 * order.
 */
package sg.bigo.xhalolib.sdk.module.follows;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * New followers and fans since the last look, or an error code.
 */
public interface GetIncreaseCountListener extends IInterface {
    void onIncreaseCount(int uid, int followCount, int fansCount, int flag) throws RemoteException;

    void onError(int code) throws RemoteException;

    abstract class Stub extends Binder implements GetIncreaseCountListener {
        /**
         * This token is written first in each Parcel and checked before any argument is read.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.follows.IGetIncreaseCountListener";
        static final int TRANSACTION_onIncreaseCount_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static GetIncreaseCountListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof GetIncreaseCountListener) {
                return (GetIncreaseCountListener) iin;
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
                case TRANSACTION_onIncreaseCount_1: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads uid, follow count, fans count and flag in exactly the order
                    // Proxy.onIncreaseCount writes them. All four are ints, so swapping two on one
                    // side alone would not fail; it would silently pass the wrong values.
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    int arg3 = data.readInt();
                    onIncreaseCount(arg0, arg1, arg2, arg3);
                    // Returns without writing to reply, since a one-way call has no reply to fill.
                    return true;
                }
                case TRANSACTION_onError_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    onError(arg0);
                    return true;
                }
                default:
                    // Unknown codes go to Binder.onTransact, which answers the platform's own
                    // transactions and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements GetIncreaseCountListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onIncreaseCount(int uid, int followCount, int fansCount, int flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeInt(followCount);
                    _data.writeInt(fansCount);
                    _data.writeInt(flag);
                    // One way: transact hands the Parcel over and returns at once. A
                    // RemoteException here means only that the listener's process could not be
                    // reached.
                    remote.transact(TRANSACTION_onIncreaseCount_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled Parcel is returned even if transact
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
