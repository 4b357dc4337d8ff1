/*
 * Defines the binder contract for answers about the user's own receptionist settings, with both
 * ends of the transport. Proxy packs each call into a Parcel and sends it one-way to a remote
 * binder. Stub.onTransact unpacks the Parcel and calls the matching method, and asInterface
 * chooses between the local object and a Proxy. InfoCallback folds the three calls into two for
 * the app. Proxy and onTransact must agree on the descriptor, the transaction numbers and the
 * order of the values written.
 */
package sg.bigo.xhalolib.sdk.module.genera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Answers about the user's own receptionist settings: the settings read, or the result of a change.
 */
public interface ReceptionistInfoListener extends IInterface {
    void onGetInfo(SelfReceptionistInfo info) throws RemoteException;

    void onSetResult(int resCode) throws RemoteException;

    /** The settings could not be read; code tells why. */
    void onFailure(int code) throws RemoteException;

    abstract class Stub extends Binder implements ReceptionistInfoListener {
        /**
         * Proxy writes this as the interface token and enforceInterface checks it in onTransact,
         * so both processes must use the identical string or every call is rejected.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.genera.IReceptionistInfoListener";
        /**
         * FIRST_CALL_TRANSACTION is 1, so the codes are 1, 2 and 3. A code must name the same
         * method on both sides, so changing an offset breaks any peer built with the old numbers.
         */
        static final int TRANSACTION_onGetInfo_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onSetResult_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onFailure_3 = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when the binder lives in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static ReceptionistInfoListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ReceptionistInfoListener) {
                return (ReceptionistInfoListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case checks the token first, then reads the arguments in exactly the order
            // Proxy wrote them, and returns true to mark the code as handled. Nothing is written
            // to reply because all three calls are one-way.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the framework's query for the interface name.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onGetInfo_1: {
                    data.enforceInterface(DESCRIPTOR);
                    // readParcelable reads the class name that writeParcelable put first and loads
                    // the class through this class's loader. A null sent by the Proxy comes back
                    // as null.
                    SelfReceptionistInfo arg0 = (SelfReceptionistInfo) data.readParcelable(getClass().getClassLoader());
                    onGetInfo(arg0);
                    return true;
                }
                case TRANSACTION_onSetResult_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    onSetResult(arg0);
                    return true;
                }
                case TRANSACTION_onFailure_3: {
                    data.enforceInterface(DESCRIPTOR);
                    onFailure(data.readInt());
                    return true;
                }
                default:
                    // Codes not listed here go to Binder, which handles the framework's own codes
                    // and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements ReceptionistInfoListener {
            /**
             * The binder of the other process; every call of this Proxy goes through it.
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
            public void onGetInfo(SelfReceptionistInfo info) throws RemoteException {
                // The Parcel comes from the pool, and the finally block recycles it even when
                // transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeParcelable(info, 0);
                    // With FLAG_ONEWAY and a null reply, transact returns without waiting for the
                    // receiver, and an exception raised on the receiving side is not reported back
                    // here.
                    remote.transact(TRANSACTION_onGetInfo_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onSetResult(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resCode);
                    remote.transact(TRANSACTION_onSetResult_2, _data, null, IBinder.FLAG_ONEWAY);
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
                    remote.transact(TRANSACTION_onFailure_3, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * The app side's listener: onInfo gets the settings read (null when reading failed), onResult
     * the result code of a change.
     */
    abstract class InfoCallback implements ReceptionistInfoListener {
        public abstract void onInfo(SelfReceptionistInfo info);

        public abstract void onResult(int code);

        @Override
        public void onGetInfo(SelfReceptionistInfo info) {
            onInfo(info);
        }

        @Override
        public void onSetResult(int resCode) {
            onResult(resCode);
        }

        @Override
        public void onFailure(int code) {
            // The failure code is dropped: the app sees only onInfo(null). It therefore cannot
            // tell one failure code from another, or a failure from a null settings object sent
            // through onGetInfo.
            onInfo(null);
        }

        @Override
        public IBinder asBinder() {
            // There is no binder of its own, so it cannot be sent across processes by itself. A
            // Stub such as ReceptionistInfoWrapper, which takes any ReceptionistInfoListener, has
            // to carry the calls to it.
            return null;
        }
    }
}
