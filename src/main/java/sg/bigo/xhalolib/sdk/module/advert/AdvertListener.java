/*
 * Delivers fetched adverts, or a failure code, to a listener across processes as one-way binder
 * calls. The listener extends Stub and implements onAdverts and onFailure. The caller reaches it
 * through asInterface, either as the object itself in the same process or as a Proxy that parcels
 * the argument. Apart from its own descriptor, the parcel layout matches AdvertCallback: one typed
 * array or one int per call.
 */
package sg.bigo.xhalolib.sdk.module.advert;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.advert.AdvertInfo;

/**
 * The adverts the service fetched, or the failure code of the fetch.
 */
public interface AdvertListener extends IInterface {
    void onAdverts(AdvertInfo[] infos) throws RemoteException;

    void onFailure(int code) throws RemoteException;

    abstract class Stub extends Binder implements AdvertListener {
        /**
         * Differs from AdvertCallback's descriptor, so a binder of one interface cannot stand in
         * for the other.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.advert.IAdvertListener";
        static final int TRANSACTION_onAdverts_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onFailure_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under DESCRIPTOR so that asInterface in the same process
            // returns it without parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static AdvertListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof AdvertListener) {
                return (AdvertListener) iin;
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
                case TRANSACTION_onAdverts_1:
                    data.enforceInterface(DESCRIPTOR);
                    // A null array from the Proxy arrives as null; otherwise each element is
                    // rebuilt through AdvertInfo.CREATOR.
                    onAdverts(data.createTypedArray(AdvertInfo.CREATOR));
                    return true;
                case TRANSACTION_onFailure_2:
                    data.enforceInterface(DESCRIPTOR);
                    // Nothing is written to reply, since the call is one-way.
                    onFailure(data.readInt());
                    return true;
                default:
                    // Codes not listed go to Binder, which returns false for any it does not
                    // handle itself.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements AdvertListener {
            /**
             * asBinder returns this, so passing the Proxy on hands over the original binder.
             */
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onAdverts(AdvertInfo[] infos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The array is written in the layout that createTypedArray reads on the other
                    // side; a null array is written as a negative length.
                    _data.writeTypedArray(infos, 0);
                    // Oneway: the caller does not wait, and an exception in the listener never
                    // comes back.
                    remote.transact(TRANSACTION_onAdverts_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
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
                    // Released in finally so a failed transact does not leak the parcel.
                    _data.recycle();
                }
            }
        }
    }
}
