/*
 * Carries the caller's own status in a room's game, or an error code, from one process to a
 * listener in another. Proxy writes the game id, chat room id, game type, status and extra text in
 * a fixed order and sends a one-way transaction. Stub checks the token and reads them back in that
 * order before calling its implementation. No reply comes back, so the sender cannot tell whether
 * the listener handled the call.
 */
package sg.bigo.xhalolib.sdk.module.game;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The own status in a room's game, or the failure code.
 */
public interface GameStatusListener extends IInterface {
    void onStatus(long gid, long chatRoomId, int gameType, int myStatus, String extraInfo) throws RemoteException;

    void onError(int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements GameStatusListener {
        /**
         * Interface token shared by Proxy and Stub; enforceInterface rejects parcels carrying any
         * other value.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.game.IGameStatusListener";
        static final int TRANSACTION_onStatus_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static GameStatusListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof GameStatusListener) {
                return (GameStatusListener) iin;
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
                case TRANSACTION_onStatus_1:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads two longs, two ints and a string in the order Proxy writes them. gid
                    // and chatRoomId share a type, as do gameType and myStatus, so a swap on one
                    // side alone goes undetected.
                    onStatus(data.readLong(), data.readLong(), data.readInt(), data.readInt(), data.readString());
                    return true;
                case TRANSACTION_onError_2:
                    data.enforceInterface(DESCRIPTOR);
                    // The error code is passed on as read; nothing is written back.
                    onError(data.readInt());
                    return true;
                default:
                    // Codes not handled above fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements GameStatusListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onStatus(long gid, long chatRoomId, int gameType, int myStatus, String extraInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeLong(chatRoomId);
                    _data.writeInt(gameType);
                    _data.writeInt(myStatus);
                    // A null extraInfo is sent as a null string and read back as null.
                    _data.writeString(extraInfo);
                    // FLAG_ONEWAY with a null reply: returns without waiting for onStatus, and
                    // receiver exceptions never come back.
                    remote.transact(TRANSACTION_onStatus_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onError(int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    // One-way as well; only the error code travels to the listener.
                    remote.transact(TRANSACTION_onError_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
