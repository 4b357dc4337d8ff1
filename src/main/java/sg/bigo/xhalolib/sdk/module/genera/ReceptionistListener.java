/*
 * Declares the binder contract for reception-reward pushes and a general result with three values.
 * Stub turns incoming transactions into calls, and Proxy packs calls into one-way transactions.
 * asInterface returns the local object when the binder lives in this process and a Proxy
 * otherwise. Both ends must share the descriptor, the codes and the order of the values in the
 * Parcel.
 */
package sg.bigo.xhalolib.sdk.module.genera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told of each reception reward the servers push: who received, for whom, how much.
 */
public interface ReceptionistListener extends IInterface {
    void onReceptionReward(int uid, int targetUid, int reward) throws RemoteException;

    /** A general result: two numbers and a text, passed on as the service gives them. */
    void onResult(int first, int second, String text) throws RemoteException;

    abstract class Stub extends Binder implements ReceptionistListener {
        /**
         * enforceInterface checks this on each incoming call, so it must match the token written
         * by the Proxy in the sending process.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.genera.IReceptionistListener";
        /**
         * The codes are 1 and 2 once FIRST_CALL_TRANSACTION (1) is added. The number, not the
         * method name, picks the case in onTransact.
         */
        static final int TRANSACTION_onReceptionReward_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onResult_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static ReceptionistListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ReceptionistListener) {
                return (ReceptionistListener) iin;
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
                case TRANSACTION_onReceptionReward_1: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads uid, targetUid and reward in that order, matching the three writeInt
                    // calls in Proxy. All three are ints, so swapping two reads would swap the
                    // values without any error.
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    onReceptionReward(arg0, arg1, arg2);
                    return true;
                }
                case TRANSACTION_onResult_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    // The string is read last because Proxy writes it after both ints. A null text
                    // written by writeString arrives as null.
                    onResult(arg0, arg1, data.readString());
                    return true;
                }
                default:
                    // Codes not handled here fall back to Binder, which returns false for codes it
                    // does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements ReceptionistListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onReceptionReward(int uid, int targetUid, int reward) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeInt(targetUid);
                    _data.writeInt(reward);
                    // One-way: the call returns once it is queued, so the pushing side is never
                    // blocked by the receiver.
                    remote.transact(TRANSACTION_onReceptionReward_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally, so the pooled Parcel goes back even when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void onResult(int first, int second, String text) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(first);
                    _data.writeInt(second);
                    _data.writeString(text);
                    remote.transact(TRANSACTION_onResult_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
