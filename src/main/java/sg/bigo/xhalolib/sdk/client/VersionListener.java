/*
 * Carries the answer of a version request between processes over Binder. A Proxy in the sending
 * process writes an AppVersion or a failure code into a Parcel and sends it one-way.
 * Stub.onTransact in the receiving process reads it back and calls onSuccess or onFailure. Both
 * sides must agree on the descriptor, the transaction codes and the order of values.
 */
package sg.bigo.xhalolib.sdk.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.config.AppVersion;

/**
 * Answer of a version (lbs) request.
 */
public interface VersionListener extends IInterface {
    void onSuccess(AppVersion version) throws RemoteException;

    void onFailure(int resCode) throws RemoteException;

    abstract class Stub extends Binder implements VersionListener {
        /**
         * Interface token the Proxy writes and onTransact checks; it must be the same string in
         * both processes.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.client.IVersionListener";
        static final int TRANSACTION_onSuccess_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onFailure_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Lets queryLocalInterface find this object, so asInterface in the same process hands
            // it back without a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static VersionListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof VersionListener) {
                return (VersionListener) iin;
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
                    // A token that does not match makes enforceInterface throw SecurityException,
                    // and onSuccess is not called.
                    data.enforceInterface(DESCRIPTOR);
                    // readParcelable reads the class name that writeParcelable stored and finds
                    // its CREATOR through this class's loader. A null version sent by the Proxy
                    // arrives as null.
                    AppVersion arg0 = (AppVersion) data.readParcelable(getClass().getClassLoader());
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
                    // Codes other than the two above go to Binder's default handling, which
                    // reports them as not handled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements VersionListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess(AppVersion version) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeParcelable stores the class name, then the object's fields through its
                    // writeToParcel; flags 0 marks it as an argument rather than a return value.
                    _data.writeParcelable(version, 0);
                    // One-way: the call returns without a reply and without waiting for onSuccess
                    // to run in the receiver.
                    remote.transact(TRANSACTION_onSuccess_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally, so the pooled Parcel goes back even when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void onFailure(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resCode);
                    remote.transact(TRANSACTION_onFailure_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
