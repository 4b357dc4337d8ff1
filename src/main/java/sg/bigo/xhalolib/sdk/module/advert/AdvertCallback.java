/*
 * Returns the result of an advert fetch across processes as one-way calls. The receiving side
 * extends Stub and implements onFetchSuccess and onFetchFailed, and the sending side reaches it
 * through asInterface: the object itself in the same process, or a Proxy otherwise. Each call
 * carries either the adverts or a failure reason, parceled by the Proxy in the order onTransact
 * reads it. Neither side writes or waits for a reply.
 */
package sg.bigo.xhalolib.sdk.module.advert;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.advert.AdvertInfo;

/**
 * Answer of an advert fetch: the adverts to show, or the reason none came.
 */
public interface AdvertCallback extends IInterface {
    void onFetchSuccess(AdvertInfo[] advertInfos) throws RemoteException;

    void onFetchFailed(int reason) throws RemoteException;

    abstract class Stub extends Binder implements AdvertCallback {
        /**
         * Written as the token by the Proxy and enforced by onTransact; both ends must hold the
         * same string.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.advert.IAdvertCallback";
        static final int TRANSACTION_onFetchSuccess_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION and must match on both ends.
         */
        static final int TRANSACTION_onFetchFailed_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under DESCRIPTOR so that asInterface in the same process
            // returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static AdvertCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof AdvertCallback) {
                return (AdvertCallback) iin;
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
                case TRANSACTION_onFetchSuccess_1: {
                    data.enforceInterface(DESCRIPTOR);
                    // Rebuilds each advert with AdvertInfo.CREATOR. A null array from the Proxy
                    // comes back as null, and an empty one as an empty array.
                    AdvertInfo[] arg0 = data.createTypedArray(AdvertInfo.CREATOR);
                    onFetchSuccess(arg0);
                    // One-way calls get no reply, so nothing is written to reply.
                    return true;
                }
                case TRANSACTION_onFetchFailed_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    onFetchFailed(arg0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements AdvertCallback {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onFetchSuccess(AdvertInfo[] advertInfos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Each AdvertInfo is written with its own writeToParcel; flag 0 marks this as
                    // a plain argument and not a return value.
                    _data.writeTypedArray(advertInfos, 0);
                    // Oneway: transact returns once the call is queued, so a failure inside the
                    // receiver never reaches the sender.
                    remote.transact(TRANSACTION_onFetchSuccess_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onFetchFailed(int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reason);
                    // Same one-way delivery as onFetchSuccess, with only the reason int after the
                    // token.
                    remote.transact(TRANSACTION_onFetchFailed_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
