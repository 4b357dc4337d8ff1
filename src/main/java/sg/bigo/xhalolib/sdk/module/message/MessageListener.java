/*
 * Carries notices about stored messages across a binder boundary. The receiver extends Stub and
 * implements onMessage. A sender that holds only an IBinder gets a MessageListener from
 * asInterface. The Proxy writes the interface token, then the chat id, then the message id, and
 * sends the parcel one-way, so the call returns without waiting and there is no reply parcel.
 * Stub.onTransact checks the token, reads the two longs in the same order and calls onMessage.
 */
package sg.bigo.xhalolib.sdk.module.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told of each message the service stores, by chat id and message id.
 */
public interface MessageListener extends IInterface {
    void onMessage(long chatId, long msgId) throws RemoteException;

    abstract class Stub extends Binder implements MessageListener {
        /**
         * Both sides must use the same descriptor: writeInterfaceToken puts it into every call,
         * and enforceInterface rejects a parcel that carries a different one.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.message.IMessageListener";
        static final int TRANSACTION_onMessage_1 = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static MessageListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof MessageListener) {
                return (MessageListener) iin;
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
                case TRANSACTION_onMessage_1: {
                    data.enforceInterface(DESCRIPTOR);
                    // The longs are read in the order the Proxy writes them, chat id first and
                    // message id second; if either side changes the order, the two ids get
                    // swapped.
                    long arg0 = data.readLong();
                    long arg1 = data.readLong();
                    onMessage(arg0, arg1);
                    // Nothing is written to reply, because the Proxy sends this call one-way and
                    // no caller waits for an answer.
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements MessageListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onMessage(long chatId, long msgId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(chatId);
                    _data.writeLong(msgId);
                    // With FLAG_ONEWAY, transact returns as soon as the call is dispatched, so an
                    // exception thrown inside onMessage on the other side never reaches this
                    // caller.
                    remote.transact(TRANSACTION_onMessage_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The parcel goes back to the pool even when transact throws.
                    _data.recycle();
                }
            }
        }
    }
}
