/*
 * Reports a game player action, or the failure code of a request, from one process to a listener
 * in another. Proxy flattens the seven action fields into a parcel and sends a one-way
 * transaction. Stub checks the token and reads the fields back in the same order before calling
 * its implementation. Because the calls are one-way, the sender learns nothing of the outcome and
 * the Stub writes no reply.
 */
package sg.bigo.xhalolib.sdk.module.game;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A game player action reported by the room's game service, or the failure code of the request.
 */
public interface GamePlayerActionListener extends IInterface {
    void onPlayerAction(long roomId, long chatId, int gameType, int action, int position, int resCode, String jsonInfo) throws RemoteException;

    void onActionResult(int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements GamePlayerActionListener {
        /**
         * Interface token shared by Proxy and Stub; enforceInterface rejects parcels carrying any
         * other value.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.game.IGamePlayerActionListener";
        static final int TRANSACTION_onPlayerAction_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onActionResult_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static GamePlayerActionListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof GamePlayerActionListener) {
                return (GamePlayerActionListener) iin;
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
                case TRANSACTION_onPlayerAction_1:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads in write order: two longs, four ints, one string. gameType, action,
                    // position and resCode are all ints, so swapping two of them on one side would
                    // not fail but would silently exchange their values.
                    onPlayerAction(data.readLong(), data.readLong(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readString());
                    return true;
                case TRANSACTION_onActionResult_2:
                    data.enforceInterface(DESCRIPTOR);
                    // The error code is passed on as read; nothing is written back.
                    onActionResult(data.readInt());
                    return true;
                default:
                    // Codes not handled above fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements GamePlayerActionListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPlayerAction(long roomId, long chatId, int gameType, int action, int position, int resCode, String jsonInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // roomId and chatId are both longs; their order must match the two readLong
                    // calls in onTransact.
                    _data.writeLong(roomId);
                    _data.writeLong(chatId);
                    _data.writeInt(gameType);
                    _data.writeInt(action);
                    _data.writeInt(position);
                    _data.writeInt(resCode);
                    // A null jsonInfo is sent as a null string, and readString gives null back.
                    _data.writeString(jsonInfo);
                    // FLAG_ONEWAY with a null reply: returns without waiting, and the receiver's
                    // exceptions are not seen here.
                    remote.transact(TRANSACTION_onPlayerAction_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onActionResult(int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    // One-way as well; only the error code travels.
                    remote.transact(TRANSACTION_onActionResult_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
