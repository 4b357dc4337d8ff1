/*
 * Carries config-change notices across processes with Binder. A holder of a remote listener goes
 * through Proxy, which writes the interface token and the map and sends them as a one-way
 * transaction. The receiving Stub's onTransact checks the token, reads the map back and calls its
 * own onConfigChanged. asInterface hands back the local object when the binder lives in this
 * process, so such calls skip the parcel entirely.
 */
package sg.bigo.xhalolib.sdk.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Told the SDK config (key to value) each time the servers change it.
 */
public interface SdkConfigListener extends IInterface {
    void onConfigChanged(Map config) throws RemoteException;

    abstract class Stub extends Binder implements SdkConfigListener {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.config.ISdkConfigListener";
        /**
         * Proxy sends this code and onTransact dispatches on it, so both sides must keep the same
         * value.
         */
        static final int TRANSACTION_onConfigChanged_1 = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static SdkConfigListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof SdkConfigListener) {
                return (SdkConfigListener) iin;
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
                case TRANSACTION_onConfigChanged_1: {
                    data.enforceInterface(DESCRIPTOR);
                    // The map is rebuilt with this class's class loader.
                    Map arg0 = data.readHashMap(getClass().getClassLoader());
                    onConfigChanged(arg0);
                    // Nothing goes into reply, which matches the one-way send in Proxy.
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements SdkConfigListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onConfigChanged(Map config) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(config);
                    // FLAG_ONEWAY with a null reply makes this call return without waiting for the
                    // receiver, so the receiver's exceptions never reach this caller.
                    remote.transact(TRANSACTION_onConfigChanged_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
