/*
 * Exposes the service's link state and a connect request across processes. A caller gets a Proxy
 * from asInterface, and both calls block until the service replies. getState returns the int the
 * service wrote. connect returns once the service's connect method has returned, and the outcome
 * goes to the listener binder instead of the reply.
 */
package sg.bigo.xhalolib.sdk.linkd;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.LoginResultListener;

/**
 * The service's link to the servers: its state (2 = connected) and a connect request whose
 * outcome goes to the listener.
 */
public interface LinkdManager extends IInterface {
    int getState() throws RemoteException;

    void connect(LoginResultListener listener) throws RemoteException;

    abstract class Stub extends Binder implements LinkdManager {
        /**
         * The Proxy writes this token and enforceInterface checks it, so both processes must use
         * the same string.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.linkd.ILinkdManager";
        /**
         * The two codes follow from FIRST_CALL_TRANSACTION and must match between the Proxy and
         * onTransact.
         */
        static final int TRANSACTION_getState_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_connect_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static LinkdManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof LinkdManager) {
                return (LinkdManager) iin;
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
                case TRANSACTION_getState_1: {
                    data.enforceInterface(DESCRIPTOR);
                    // The state is written after the no-exception header, the order in which the
                    // Proxy reads them.
                    int result = getState();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_connect_2: {
                    data.enforceInterface(DESCRIPTOR);
                    // The caller's listener becomes a Proxy here, or null if none was sent.
                    LoginResultListener arg0 = LoginResultListener.Stub.asInterface(data.readStrongBinder());
                    connect(arg0);
                    // The reply holds only the header; the connect result reaches the listener,
                    // not this reply.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements LinkdManager {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getState_1, _data, _reply, 0);
                    // Rethrows an exception the service wrote in place of a result, before the
                    // state is read.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void connect(LoginResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener goes out as a null binder, which the stub's asInterface
                    // turns back into null.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_connect_2, _data, _reply, 0);
                    // The call waits only until the service's connect method has returned, not
                    // until the link is up.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
