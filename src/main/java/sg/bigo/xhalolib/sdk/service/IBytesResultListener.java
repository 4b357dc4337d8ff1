/*
 * Binder interface for a byte-array answer or an int failure, with a Stub that receives calls and
 * a Proxy2 that sends them. Proxy2 writes the interface token and then the argument. onTransact
 * enforces the token and reads the argument back before calling onSuccess or onFailure. Every call
 * is one-way, so the sender never waits for or hears from the receiver.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Answer carrying bytes, or a failure.
 */
public interface IBytesResultListener extends IInterface {
    void onSuccess(byte[] data) throws RemoteException;

    void onFailure(int reason) throws RemoteException;

    abstract class IBytesResultStub extends Binder implements IBytesResultListener {
        /**
         * The descriptor ties both ends together: asInterface looks it up locally, and
         * enforceInterface rejects a parcel written with any other token.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.service.IBytesResultListener";
        /**
         * Method numbers start at FIRST_CALL_TRANSACTION, and Proxy2 and onTransact must use the
         * same one for each method.
         */
        static final int TRANSACTION_onSuccess_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onFailure_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public IBytesResultStub() {
            // attachInterface makes queryLocalInterface return this stub, so in-process callers
            // skip the Parcel round trip.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static IBytesResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IBytesResultListener) {
                return (IBytesResultListener) iin;
            }
            // A binder from another process is wrapped, so calls on the returned object become
            // transactions.
            return new Proxy2(obj);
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
                case TRANSACTION_onSuccess_1: {
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray is the reader matching writeByteArray; a null array written
                    // by the Proxy comes back as null.
                    byte[] arg0 = data.createByteArray();
                    onSuccess(arg0);
                    return true;
                }
                case TRANSACTION_onFailure_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    onFailure(arg0);
                    return true;
                }
                default:
                    // Codes this interface does not define fall through to Binder's handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy2 implements IBytesResultListener {
            private final IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess(byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(data);
                    // FLAG_ONEWAY with no reply Parcel makes transact return at once; the receiver
                    // runs onSuccess later on its own thread.
                    remote.transact(TRANSACTION_onSuccess_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // recycle in finally returns the Parcel to the pool whether or not transact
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
