/*
 * Declares the binder listener for text results: a string with an int code, or an int failure
 * code, each as a one-way call. Stub receives. After attaching itself under DESCRIPTOR, it
 * verifies the interface token in onTransact and unpacks the arguments in the order Proxy2 packs
 * them. Proxy2 sends. It writes the token and arguments into a pooled parcel and transacts with
 * FLAG_ONEWAY, so senders never block on the receiver. asInterface returns the local object or
 * wraps the binder in a Proxy2.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Listener of the group module's text results, registered with it: a text with its code, or a failure code.
 */
public interface StringResultListener extends IInterface {
    void onResult(String text, int code) throws RemoteException;

    void onFailure(int code) throws RemoteException;

    abstract class Stub extends Binder implements StringResultListener {
        /**
         * This token is written by every Proxy2 call and checked by enforceInterface on receipt. A
         * different token makes that check throw SecurityException.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.service.IStringResultListener";
        /**
         * onResult takes FIRST_CALL_TRANSACTION and onFailure the next code. Both sides must
         * number them the same way.
         */
        static final int TRANSACTION_onResult_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onFailure_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // attachInterface is what queryLocalInterface looks up, so a same-process caller of
            // asInterface gets this object back directly.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy2. */
        public static StringResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof StringResultListener) {
                return (StringResultListener) iin;
            }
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
                    // An interface query gets DESCRIPTOR written into the reply.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onResult_1:
                    data.enforceInterface(DESCRIPTOR);
                    // The string is read before the int, matching the write order in
                    // Proxy2.onResult.
                    onResult(data.readString(), data.readInt());
                    return true;
                case TRANSACTION_onFailure_2:
                    data.enforceInterface(DESCRIPTOR);
                    onFailure(data.readInt());
                    return true;
                default:
                    // Codes not handled here fall through to Binder.onTransact.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy2 implements StringResultListener {
            private final IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(String text, int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(text);
                    _data.writeInt(code);
                    // One-way transact: the call returns without waiting, and the reply parcel is
                    // null since nothing comes back.
                    remote.transact(TRANSACTION_onResult_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // finally recycles the parcel whether or not transact throws.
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
