/*
 * Binder interface reporting a room's status and flag, or a failure reason, with a Stub that
 * receives calls and a Proxy that sends them. The Proxy writes the interface token and then the
 * ints. onTransact enforces the token and reads the ints in the same order before calling onStatus
 * or onFailure. Both calls are one-way, so the sender gets no reply and no sign that the receiver
 * ran.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Whether a room is live (and its live version), or why the status could not be read.
 */
public interface ILiveStatusCallback extends IInterface {
    void onStatus(int status, int roomFlag) throws RemoteException;

    void onFailure(int reason) throws RemoteException;

    abstract class Stub extends Binder implements ILiveStatusCallback {
        /**
         * Both sides must share this descriptor: asInterface uses it to find a local object, and
         * enforceInterface checks it on every incoming call.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.service.ILiveStatusCallback";
        /**
         * Numbering starts at FIRST_CALL_TRANSACTION; the Proxy's codes must match the cases in
         * onTransact.
         */
        static final int TRANSACTION_onStatus_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onFailure_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // attachInterface registers this stub under the descriptor, so asInterface in the same
            // process gets it back without a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static ILiveStatusCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILiveStatusCallback) {
                return (ILiveStatusCallback) iin;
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
                    // INTERFACE_TRANSACTION is answered with the descriptor so the other side can
                    // check what it is talking to.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onStatus_1: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    // status is read before roomFlag, the order Proxy.onStatus writes them;
                    // swapping either side swaps the values.
                    int arg1 = data.readInt();
                    onStatus(arg0, arg1);
                    return true;
                }
                case TRANSACTION_onFailure_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    onFailure(arg0);
                    return true;
                }
                default:
                    // Any other code goes to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements ILiveStatusCallback {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onStatus(int status, int roomFlag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    _data.writeInt(roomFlag);
                    // One-way transaction: no reply Parcel, and transact returns without waiting
                    // for onStatus to run.
                    remote.transact(TRANSACTION_onStatus_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // recycle in finally gives the Parcel back to the pool even if transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void onFailure(int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reason);
                    remote.transact(TRANSACTION_onFailure_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
