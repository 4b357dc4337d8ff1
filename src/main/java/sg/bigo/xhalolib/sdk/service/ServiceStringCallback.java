/*
 * Declares a binder callback with two one-way calls: a string result with an int code, and a
 * failure with an int reason. Stub is the receiving side. It registers under DESCRIPTOR, and its
 * onTransact checks the interface token, reads the arguments in the order Proxy writes them, and
 * calls the matching method. Proxy is the sending side. It packs the token and arguments into a
 * pooled parcel and sends it with FLAG_ONEWAY. asInterface picks between the object itself and a
 * Proxy.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A string the service answers with, such as the user's random room topic, with its code, or the failure code.
 */
public interface ServiceStringCallback extends IInterface {
    void onResult(String result, int code) throws RemoteException;

    void onFailure(int reason) throws RemoteException;

    abstract class Stub extends Binder implements ServiceStringCallback {
        /**
         * Both sides compare this token. writeInterfaceToken puts it at the head of every call,
         * and enforceInterface throws SecurityException when the received token differs.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.service.IServiceStringCallback";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION, with onResult first and onFailure one above
         * it. Sender and receiver must agree on both codes.
         */
        static final int TRANSACTION_onResult_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onFailure_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registering here is what lets queryLocalInterface in asInterface find this object,
            // so callers in the same process call it directly without a parcel.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static ServiceStringCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ServiceStringCallback) {
                return (ServiceStringCallback) iin;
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
                    // A descriptor query is answered by writing DESCRIPTOR into the reply parcel.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onResult_1:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads follow the write order of Proxy.onResult, string first and then int.
                    // Reading them the other way round would misparse the call.
                    onResult(data.readString(), data.readInt());
                    return true;
                case TRANSACTION_onFailure_2:
                    data.enforceInterface(DESCRIPTOR);
                    onFailure(data.readInt());
                    return true;
                default:
                    // Unknown codes go to Binder's own handling, which returns false for codes it
                    // does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements ServiceStringCallback {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(String result, int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(result);
                    _data.writeInt(code);
                    // With FLAG_ONEWAY, transact returns without waiting for the receiver to run,
                    // so no reply parcel is passed.
                    remote.transact(TRANSACTION_onResult_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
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
