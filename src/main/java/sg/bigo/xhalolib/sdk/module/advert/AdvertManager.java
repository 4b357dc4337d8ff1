/*
 * Carries one fetchAdvert call, a callback and a position string, across an Android Binder
 * boundary. Proxy, on the calling side, writes the interface token, the callback binder and the
 * position into a parcel and sends it under one transaction code. Stub, on the serving side, reads
 * them back in the same order in onTransact and calls its own fetchAdvert. Both sides must agree
 * on DESCRIPTOR, the code and the field order.
 */
package sg.bigo.xhalolib.sdk.module.advert;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Fetches the adverts of a position from the servers.
 */
public interface AdvertManager extends IInterface {
    void fetchAdvert(AdvertCallback callback, String position) throws RemoteException;

    abstract class Stub extends Binder implements AdvertManager {
        /**
         * Proxy writes this token and onTransact checks it with enforceInterface, which throws a
         * SecurityException if the two differ.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.advert.IAdvertManager";
        static final int TRANSACTION_fetchAdvert_1 = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registering this object is what lets queryLocalInterface in asInterface hand back
            // the stub itself inside its own process.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static AdvertManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof AdvertManager) {
                return (AdvertManager) iin;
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
                case TRANSACTION_fetchAdvert_1: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the binder and then the string, the same order in which Proxy writes
                    // them; swapping either side would corrupt the call.
                    AdvertCallback arg0 = AdvertCallback.Stub.asInterface(data.readStrongBinder());
                    String arg1 = data.readString();
                    fetchAdvert(arg0, arg1);
                    // This empty exception header is what lets the caller's readException return
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements AdvertManager {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void fetchAdvert(AdvertCallback callback, String position) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeString(position);
                    // Flags of 0 make the call synchronous, so it blocks until the reply arrives.
                    remote.transact(TRANSACTION_fetchAdvert_1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
