/*
 * Carries a link push across processes as a one-way binder call. The receiving side extends
 * PushStub and implements pushData, and the sending side reaches it through asInterface, which
 * yields either that object itself or a Proxy that parcels the uri, the payload and the broadcast
 * flag. The Proxy writes the three values in the same order that onTransact reads them, and
 * neither side writes or waits for a reply.
 */
package sg.bigo.xhalolib.sdk.linkd;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Handed to the service to receive the link's pushes: the push's uri, its payload and whether it
 * came as a broadcast. One-way.
 */
public interface PushDataCallback extends IInterface {
    void pushData(int uri, byte[] data, boolean isBroadcast) throws RemoteException;

    abstract class PushStub extends Binder implements PushDataCallback {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.linkd.PushDataCallback";
        /**
         * The code the Proxy sends and onTransact switches on; both ends must use the same number.
         */
        static final int TRANSACTION_pushData = IBinder.FIRST_CALL_TRANSACTION;

        public PushStub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it, and
            // callers in the same process call pushData directly without parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static PushDataCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof PushDataCallback) {
                return (PushDataCallback) iin;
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
                case TRANSACTION_pushData:
                    // Rejects a parcel whose interface token is not DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads follow the Proxy's
                    // writes: uri, payload, then the flag. Any nonzero int reads as true, and a
                    // null payload arrives as null.
                    pushData(data.readInt(), data.createByteArray(), data.readInt() != 0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements PushDataCallback {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void pushData(int uri, byte[] data, boolean isBroadcast) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uri);
                    _data.writeByteArray(data);
                    _data.writeInt(isBroadcast ? 1 : 0);
                    // FLAG_ONEWAY with no reply parcel means transact returns without waiting for
                    // pushData to run, so an exception in the receiver never reaches the sender.
                    remote.transact(TRANSACTION_pushData, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Done in finally so the parcel goes back to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }
        }
    }
}
