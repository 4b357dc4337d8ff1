/*
 * Binder interface for a string result or an int failure, with a Stub that receives calls and a
 * Proxy that sends them. The Proxy writes the interface token and then the argument. onTransact
 * enforces the token and reads the argument back before calling onResult or onFailure. Both calls
 * use FLAG_ONEWAY, so the sender never blocks on the receiver and never hears back.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Answer of an invite code request: the code, or a failure.
 */
public interface IObserver extends IInterface {
    void onResult(String code) throws RemoteException;

    void onFailure(int reason) throws RemoteException;

    abstract class Stub extends Binder implements IObserver {
        /**
         * asInterface and enforceInterface both key on this descriptor, so sender and receiver
         * must use the same string.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.service.IObserver";
        /**
         * Codes start at FIRST_CALL_TRANSACTION and must line up between the Proxy and onTransact.
         */
        static final int TRANSACTION_onResult_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onFailure_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // attachInterface lets a same-process asInterface return this stub itself instead of a
            // Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static IObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IObserver) {
                return (IObserver) iin;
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
                    // The descriptor answers INTERFACE_TRANSACTION, so a peer can check which
                    // interface this binder serves.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onResult_1: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString pairs with the Proxy's writeString; a null code sent by the Proxy
                    // arrives as null.
                    String arg0 = data.readString();
                    onResult(arg0);
                    return true;
                }
                case TRANSACTION_onFailure_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    onFailure(arg0);
                    return true;
                }
                default:
                    // Codes outside this interface go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements IObserver {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(String code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(code);
                    // FLAG_ONEWAY with no reply means transact returns as soon as the call is
                    // queued.
                    remote.transact(TRANSACTION_onResult_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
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
                    // Recycling in finally returns the Parcel to the pool even if transact throws.
                    _data.recycle();
                }
            }
        }
    }
}
