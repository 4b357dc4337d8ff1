/*
 * Lets a client in another process read the SDK config map and register one change listener
 * through Binder. Proxy packs each call with the interface token and its arguments, then blocks
 * for the reply. Stub.onTransact checks the token, calls the implementation, and writes the
 * no-exception marker followed by any result. For setConfigListener the listener crosses as a
 * binder and is turned back into a SdkConfigListener by that interface's own asInterface. As a
 * result, a listener from another process reaches the implementation as a SdkConfigListener Proxy.
 */
package sg.bigo.xhalolib.sdk.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * The SDK config the servers hand out (key to value), and the listener told of changes.
 */
public interface SdkConfigManager extends IInterface {
    Map getSdkConfig() throws RemoteException;

    void setConfigListener(SdkConfigListener listener) throws RemoteException;

    abstract class Stub extends Binder implements SdkConfigManager {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.config.ISdkConfigManager";
        static final int TRANSACTION_getSdkConfig_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION: getSdkConfig is +0 and
         * setConfigListener is +1.
         */
        static final int TRANSACTION_setConfigListener_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static SdkConfigManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof SdkConfigManager) {
                return (SdkConfigManager) iin;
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
                case TRANSACTION_getSdkConfig_1: {
                    data.enforceInterface(DESCRIPTOR);
                    Map result = getSdkConfig();
                    // The marker must come before the map, because Proxy's readException consumes
                    // it first and only then reads the map.
                    reply.writeNoException();
                    reply.writeMap(result);
                    return true;
                }
                case TRANSACTION_setConfigListener_2: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder comes back from asInterface as null, so the implementation
                    // receives null when the caller sent no listener.
                    SdkConfigListener arg0 = SdkConfigListener.Stub.asInterface(data.readStrongBinder());
                    setConfigListener(arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements SdkConfigManager {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Map getSdkConfig() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSdkConfig_1, _data, _reply, 0);
                    // Rethrows any exception the service wrote in place of the no-exception
                    // marker, before the map is read.
                    _reply.readException();
                    // The result is an untyped HashMap rebuilt with this class's loader.
                    return _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    // Both parcels are recycled even when transact or readException throws, and
                    // neither is used afterwards.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setConfigListener(SdkConfigListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder, which the service side turns back
                    // into null.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_setConfigListener_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
