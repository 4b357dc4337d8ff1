/*
 * Carries pin-check answers between processes over Binder. A Proxy in the sending process packs
 * the arguments into a Parcel and sends them one-way. Stub.onTransact in the receiving process
 * unpacks them and calls the matching onResult. Both methods share one name, so only the
 * transaction code tells the receiver which overload to call. Proxy and Stub must agree on that
 * code, on the descriptor and on the order of values.
 */
package sg.bigo.xhalolib.sdk.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Answer of a pin check: the account's name and cookie, or a failure code with them.
 */
public interface PinRegisterCallback extends IInterface {
    void onResult(byte[] username, byte[] cookie) throws RemoteException;

    void onResult(int code, byte[] username, byte[] cookie) throws RemoteException;

    abstract class Stub extends Binder implements PinRegisterCallback {
        /**
         * Interface token written by the Proxy and checked by onTransact; both processes must
         * carry the same string.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.client.IPinRegisterCallback";
        /**
         * Code 1 is the name-and-cookie overload and code 2 the one with a leading int. Swapping
         * them on one side only would make the receiver read the int where it expects a byte
         * array.
         */
        static final int TRANSACTION_onResult_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onResult_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object, so callers
            // in the same process reach it without a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static PinRegisterCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof PinRegisterCallback) {
                return (PinRegisterCallback) iin;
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
                case TRANSACTION_onResult_1: {
                    // A token that does not match makes enforceInterface throw SecurityException
                    // before anything is read.
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray gives null where the Proxy wrote a null array, so the
                    // implementer must accept a null name or cookie.
                    byte[] arg0 = data.createByteArray();
                    byte[] arg1 = data.createByteArray();
                    onResult(arg0, arg1);
                    return true;
                }
                case TRANSACTION_onResult_2: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int comes first, then the name and the cookie, in the order the second
                    // Proxy overload writes them.
                    int arg0 = data.readInt();
                    byte[] arg1 = data.createByteArray();
                    byte[] arg2 = data.createByteArray();
                    onResult(arg0, arg1, arg2);
                    return true;
                }
                default:
                    // Unknown codes fall to Binder's default handling, which reports them as not
                    // handled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements PinRegisterCallback {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(byte[] username, byte[] cookie) throws RemoteException {
                // The pooled Parcel is recycled in finally, so it goes back to the pool even when
                // transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(username);
                    _data.writeByteArray(cookie);
                    // One-way: no reply Parcel, no waiting for the receiver, and exceptions thrown
                    // in the receiver's onResult do not come back here.
                    remote.transact(TRANSACTION_onResult_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onResult(int code, byte[] username, byte[] cookie) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeByteArray(username);
                    _data.writeByteArray(cookie);
                    // Sent one-way under the second code, so the receiver runs the three-argument
                    // onResult; nothing is returned to this caller.
                    remote.transact(TRANSACTION_onResult_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
