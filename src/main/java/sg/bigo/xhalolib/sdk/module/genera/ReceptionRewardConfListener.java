/*
 * Carries the answer of the reception reward config request across processes as one of two one-way
 * calls. onResult carries one int value and onFailed carries one int code. Proxy writes each into
 * a Parcel, and Stub.onTransact reads it back and calls the matching method. Both calls have the
 * same single-int layout, so only the transaction code tells success from failure.
 */
package sg.bigo.xhalolib.sdk.module.genera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Answer of the reception reward config request: the threshold, or a failure with its code.
 */
public interface ReceptionRewardConfListener extends IInterface {
    void onResult(int value) throws RemoteException;

    void onFailed(int code) throws RemoteException;

    abstract class Stub extends Binder implements ReceptionRewardConfListener {
        /**
         * Token checked by enforceInterface; a mismatch between sides rejects the call.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.genera.IReceptionRewardConfListener";
        /**
         * Both methods carry one int, so swapping these two codes on one side would silently turn
         * results into failures and failures into results.
         */
        static final int TRANSACTION_onResult_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onFailed_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static ReceptionRewardConfListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ReceptionRewardConfListener) {
                return (ReceptionRewardConfListener) iin;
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
                // Reads the single int that Proxy.onResult wrote after the token.
                case TRANSACTION_onResult_1: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    onResult(arg0);
                    return true;
                }
                // Same layout as onResult; the code alone picks onFailed.
                case TRANSACTION_onFailed_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    onFailed(arg0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements ReceptionRewardConfListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    // One-way with a null reply, so this returns without waiting for the receiver.
                    remote.transact(TRANSACTION_onResult_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onFailed(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    remote.transact(TRANSACTION_onFailed_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
