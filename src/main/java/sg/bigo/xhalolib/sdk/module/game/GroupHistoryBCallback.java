/*
 * Carries the private-history result of a game group fetch back to the caller across a Binder, in
 * the same shape as the public-history callback but under its own descriptor. A Proxy held by the
 * service writes the interface token and then either four values or one failure code, and sends
 * them without waiting. The Stub subclass on the caller's side checks the token, reads the values
 * back in write order and dispatches to onHistory or onFailure.
 */
package sg.bigo.xhalolib.sdk.module.game;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The range of a game group's private history, or a failure code.
 */
public interface GroupHistoryBCallback extends IInterface {
    void onHistory(long nSeqBegin, long nSeqEnd, int nCnt, int nGameID) throws RemoteException;

    void onFailure(int code) throws RemoteException;

    abstract class Stub extends Binder implements GroupHistoryBCallback {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.game.IGroupHistoryBCallback";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION; the Proxy and Stub look them up from these
         * shared constants, so both ends stay matched.
         */
        static final int TRANSACTION_onHistory_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onFailure_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Without this attachment queryLocalInterface would not find the object, and
            // asInterface would wrap even a same-process callback in a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static GroupHistoryBCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof GroupHistoryBCallback) {
                return (GroupHistoryBCallback) iin;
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
                case TRANSACTION_onHistory_1: {
                    // The token check makes a parcel meant for another interface fail here instead
                    // of being misread as history values.
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    long arg1 = data.readLong();
                    int arg2 = data.readInt();
                    int arg3 = data.readInt();
                    // The reads mirror the Proxy's writes: two longs and then two ints; reading
                    // them in any other order would shift every value.
                    onHistory(arg0, arg1, arg2, arg3);
                    return true;
                }
                case TRANSACTION_onFailure_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    onFailure(arg0);
                    return true;
                }
                default:
                    // Unknown codes fall through to Binder, which answers its own system
                    // transactions and reports the rest as unhandled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements GroupHistoryBCallback {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onHistory(long nSeqBegin, long nSeqEnd, int nCnt, int nGameID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(nSeqBegin);
                    _data.writeLong(nSeqEnd);
                    _data.writeInt(nCnt);
                    _data.writeInt(nGameID);
                    // A one-way transaction with a null reply parcel: the call only queues the
                    // message, and the caller learns nothing about how the receiver handled it.
                    remote.transact(TRANSACTION_onHistory_1, _data, null, IBinder.FLAG_ONEWAY);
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
                    // The failure code is the only payload after the token, so onTransact reads
                    // exactly one int for this transaction.
                    remote.transact(TRANSACTION_onFailure_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
