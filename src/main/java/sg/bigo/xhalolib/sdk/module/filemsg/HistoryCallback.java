/*
 * Delivers the outcome of a history pull to a callback in another process. The Proxy turns
 * onPullHistory (first and last message id, count pulled, count remaining) and onResult (a code)
 * into one-way transactions. The Stub's onTransact checks the token and dispatches by transaction
 * code to the matching method of the receiving object. Both sides must write and read the
 * arguments in the same order.
 */
package sg.bigo.xhalolib.sdk.module.filemsg;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Result of a history pull: the message id range pulled with the count and what remains, or the failure code.
 */
public interface HistoryCallback extends IInterface {
    void onPullHistory(long fromMsgId, long toMsgId, int count, int remain) throws RemoteException;

    void onResult(int code) throws RemoteException;

    abstract class Stub extends Binder implements HistoryCallback {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.filemsg.IHistoryCallback";
        static final int TRANSACTION_onPullHistory_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * Both codes are offsets from FIRST_CALL_TRANSACTION that the Proxy and the Stub share:
         * onPullHistory is +0 and onResult is +1.
         */
        static final int TRANSACTION_onResult_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static HistoryCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof HistoryCallback) {
                return (HistoryCallback) iin;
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
                // INTERFACE_TRANSACTION is the framework's query for the interface name, so the
                // descriptor goes into the reply.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onPullHistory_1:
                    data.enforceInterface(DESCRIPTOR);
                    // The reads run long, long, int, int in argument order, mirroring the Proxy's
                    // writes. For example, a pull of ids 100 to 150 with 20 messages and 5
                    // remaining arrives as onPullHistory(100, 150, 20, 5).
                    onPullHistory(data.readLong(), data.readLong(), data.readInt(), data.readInt());
                    return true;
                case TRANSACTION_onResult_2:
                    data.enforceInterface(DESCRIPTOR);
                    onResult(data.readInt());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * The Proxy wraps a remote binder, and its asBinder returns that binder rather than the
         * Proxy itself.
         */
        public static final class Proxy implements HistoryCallback {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPullHistory(long fromMsgId, long toMsgId, int count, int remain) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(fromMsgId);
                    _data.writeLong(toMsgId);
                    _data.writeInt(count);
                    _data.writeInt(remain);
                    // The transaction is one-way with no reply Parcel, so this returns without
                    // waiting for the receiver's onPullHistory.
                    remote.transact(TRANSACTION_onPullHistory_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onResult(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    remote.transact(TRANSACTION_onResult_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the Parcel to its pool whether or not transact
                    // succeeded.
                    _data.recycle();
                }
            }
        }
    }
}
