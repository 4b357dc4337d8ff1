/*
 * Exposes two calls of the service's message module over binder: clearCurrentChat, which takes a
 * chat id, and requestSync, which takes no arguments. A client turns the service's IBinder into a
 * MsgManager with asInterface. In the same process it gets the Stub object itself; otherwise it
 * gets a Proxy. Both Proxy calls are synchronous: each writes the token and its arguments, blocks
 * on transact with flag 0, and then reads the reply status. The Stub dispatches on the transaction
 * code and answers both calls with writeNoException.
 */
package sg.bigo.xhalolib.sdk.module.msg;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The service's message module, as handed out by the service.
 */
public interface MsgManager extends IInterface {
    /** The chat the user left: the service stops treating chatId as the open chat. */
    void clearCurrentChat(long chatId) throws RemoteException;

    /** Asks the service to sync messages now. */
    void requestSync() throws RemoteException;

    abstract class Stub extends Binder implements MsgManager {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.msg.IMsgManager";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order. Client and service must
         * agree on them, because swapping two codes sends each call to the other method.
         */
        static final int TRANSACTION_clearCurrentChat = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_requestSync = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static MsgManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns an object only when the binder lives in this process and
            // attached DESCRIPTOR in its constructor.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof MsgManager) {
                return (MsgManager) iin;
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
                case TRANSACTION_clearCurrentChat:
                    data.enforceInterface(DESCRIPTOR);
                    clearCurrentChat(data.readLong());
                    // This writes the status header that the Proxy's readException consumes before
                    // it returns normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_requestSync:
                    data.enforceInterface(DESCRIPTOR);
                    requestSync();
                    reply.writeNoException();
                    return true;
                // Unknown codes go to Binder, which handles the framework's own codes and returns
                // false for anything else.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements MsgManager {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void clearCurrentChat(long chatId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(chatId);
                    // Flag 0 makes the call block, so it returns only after the service has run
                    // clearCurrentChat and written its reply.
                    remote.transact(TRANSACTION_clearCurrentChat, data, reply, 0);
                    // If the service recorded an exception in the reply, readException rethrows it
                    // on the caller's thread.
                    reply.readException();
                } finally {
                    // Both parcels are recycled in the finally block, so they return to the pool
                    // even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestSync() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent, since requestSync takes no arguments; the call still
                    // waits for the service's reply.
                    remote.transact(TRANSACTION_requestSync, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
