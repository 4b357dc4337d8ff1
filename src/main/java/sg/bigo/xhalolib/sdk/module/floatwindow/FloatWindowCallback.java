/*
 * Carries the answer to a float window fetch back across processes as a binder callback. The Stub
 * unpacks each incoming transaction and calls the implementing object's method. The Proxy packs a
 * call into a Parcel and sends it one way, so the sender never waits and gets no result. Stub and
 * Proxy must agree on DESCRIPTOR, on both transaction codes, and on the order in which each
 * argument is written and read.
 */
package sg.bigo.xhalolib.sdk.module.floatwindow;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Answer of a float window fetch (a phone model's voice modes): the enabled modes' keys and their
 * parameters, key i with parameter i, or a failure code.
 */
public interface FloatWindowCallback extends IInterface {
    void onSuccess(String[] enableModel, int[] params) throws RemoteException;

    void onFailure(int code) throws RemoteException;

    abstract class Stub extends Binder implements FloatWindowCallback {
        /**
         * The Proxy writes this as the interface token, and enforceInterface in onTransact checks
         * it. Both processes must use the same string or every call is rejected.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.floatwindow.IFloatWindowCallback";
        /**
         * Each transaction code pairs a method with its Stub case. Renumbering one side alone
         * would send a call to the wrong method.
         */
        static final int TRANSACTION_onSuccess_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onFailure_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * attachInterface lets queryLocalInterface find this object, so asInterface in the same
         * process skips the Proxy and calls it directly.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static FloatWindowCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof FloatWindowCallback) {
                return (FloatWindowCallback) iin;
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
                case TRANSACTION_onSuccess_1: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the string array before the int array, mirroring the write order in
                    // Proxy.onSuccess. A null array written by the Proxy comes back as null.
                    onSuccess(data.createStringArray(), data.createIntArray());
                    // No reply is written: the call is one way and the caller passed no reply
                    // Parcel.
                    return true;
                }
                case TRANSACTION_onFailure_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    onFailure(arg0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements FloatWindowCallback {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess(String[] enableModel, int[] params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(enableModel);
                    _data.writeIntArray(params);
                    // FLAG_ONEWAY makes transact return without waiting for the other side, so an
                    // exception thrown in the receiver's onSuccess never reaches this caller.
                    remote.transact(TRANSACTION_onSuccess_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled Parcel is returned even when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void onFailure(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    remote.transact(TRANSACTION_onFailure_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
