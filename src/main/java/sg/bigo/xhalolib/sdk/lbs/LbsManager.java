/*
 * Defines the lbs requests made across processes: one blocking availability check and four
 * requests whose answers arrive later through a callback binder passed with them. On the caller's
 * side, asInterface gives a Proxy that writes the token and arguments, calls transact and waits
 * for the reply only to rethrow a remote exception. On the service's side, onTransact reads the
 * same fields in the same order, rebuilds each callback with its own asInterface and calls the
 * Stub subclass's method. Three of the callback types have main-thread wrappers in this package.
 */
package sg.bigo.xhalolib.sdk.lbs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.client.AudioCodeCallback;
import sg.bigo.xhalolib.sdk.client.PinRegisterCallback;
import sg.bigo.xhalolib.sdk.client.VersionListener;
import sg.bigo.xhalolib.sdk.service.ResultListenerEx;

/**
 * Requests the service sends to the lbs servers (before sign-in): pins, pin checks, version
 * and lookups. Answers come back through the listener passed.
 */
public interface LbsManager extends IInterface {
    boolean isAvailable() throws RemoteException;

    void getPin(long uid, int regionCode, ResultListenerEx listener) throws RemoteException;

    void checkPin(long pinCode, int regionCode, PinRegisterCallback callback) throws RemoteException;

    void requestLbs(int op, int longitude, String name, VersionListener callback) throws RemoteException;

    void queryLbs(long latitude, AudioCodeCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements LbsManager {
        /**
         * enforceInterface checks this token on every call, so both processes must agree on it.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.lbs.ILbsManager";
        /**
         * The call codes run consecutively from FIRST_CALL_TRANSACTION. The Proxy and onTransact
         * must use the same code for each method, or one request would be decoded as another.
         */
        static final int TRANSACTION_isAvailable_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getPin_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_checkPin_3 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_requestLbs_4 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_queryLbs_5 = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static LbsManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof LbsManager) {
                return (LbsManager) iin;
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
                case TRANSACTION_isAvailable_1: {
                    data.enforceInterface(DESCRIPTOR);
                    // The no-exception header goes before the result, matching readException and
                    // then readInt in the Proxy.
                    boolean result = isAvailable();
                    reply.writeNoException();
                    // Booleans travel as int 1 or 0, and the Proxy treats any non-zero value as
                    // true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getPin_2: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    int arg1 = data.readInt();
                    // The listener comes back as a Proxy to the caller's binder, or null if the
                    // caller sent none. Calling it later sends the pin answer back to the caller's
                    // process.
                    ResultListenerEx arg2 = ResultListenerEx.Stub.asInterface(data.readStrongBinder());
                    getPin(arg0, arg1, arg2);
                    // This is written after getPin returns, so the caller waits for the method
                    // itself but not for the pin, which arrives later through the listener.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkPin_3: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    int arg1 = data.readInt();
                    // Same pattern as getPin: pin code first, region second, then the callback
                    // binder, rebuilt with PinRegisterCallback's own asInterface.
                    PinRegisterCallback arg2 = PinRegisterCallback.Stub.asInterface(data.readStrongBinder());
                    checkPin(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestLbs_4: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    String arg2 = data.readString();
                    // The read order is int, int, string, binder, exactly as the Proxy's
                    // requestLbs writes them.
                    VersionListener arg3 = VersionListener.Stub.asInterface(data.readStrongBinder());
                    requestLbs(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryLbs_5: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    // The long is read with readLong, matching writeLong in the Proxy. A width
                    // mismatch would shift the binder read that follows.
                    AudioCodeCallback arg1 = AudioCodeCallback.Stub.asInterface(data.readStrongBinder());
                    queryLbs(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder's handler, which returns false for codes it does
                    // not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements LbsManager {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isAvailable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a blocking call that waits until the service has written
                    // the reply.
                    remote.transact(TRANSACTION_isAvailable_1, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply before the result is
                    // read.
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    // Both parcels are recycled in finally, whether the call succeeds or throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getPin(long uid, int regionCode, ResultListenerEx listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeInt(regionCode);
                    // A null listener is sent as a null binder. Otherwise the listener's binder
                    // lets the service call back into this process.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_getPin_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void checkPin(long pinCode, int regionCode, PinRegisterCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(pinCode);
                    _data.writeInt(regionCode);
                    // The callback is sent as a binder after the two numbers, the order in which
                    // onTransact reads them.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_checkPin_3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestLbs(int op, int longitude, String name, VersionListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(op);
                    // Fields go out in declaration order; the stub reads them back in the same
                    // order.
                    _data.writeInt(longitude);
                    _data.writeString(name);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_requestLbs_4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryLbs(long latitude, AudioCodeCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(latitude);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_queryLbs_5, _data, _reply, 0);
                    // The reply carries only the exception header; the lookup result arrives
                    // through the callback.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
