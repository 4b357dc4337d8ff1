package sg.bigo.xhalolib.sdk.module.chatroom.gamegift;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The service's room game-and-gift module, as handed out by the service: the gift rankings, the user's place
 * in one, and a user's received gifts. Each answer goes to the reply (a ModuleReply) that the call hands over.
 */
public interface GameAndGiftManager extends IInterface {
    int TRANSACTION_getHelloList = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_queryGiftList = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_queryUserRanking = IBinder.FIRST_CALL_TRANSACTION + 2;
    int TRANSACTION_getGiftExchangeHistory = IBinder.FIRST_CALL_TRANSACTION + 3;
    int TRANSACTION_reportRoomGift = IBinder.FIRST_CALL_TRANSACTION + 4;

    abstract class Stub extends Binder implements GameAndGiftManager {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.gamegift.IGameAndGiftManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static GameAndGiftManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof GameAndGiftManager) {
                return (GameAndGiftManager) iin;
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
                case TRANSACTION_getHelloList:
                    data.enforceInterface(DESCRIPTOR);
                    getHelloList(data.readInt(), data.readStrongBinder());
                    return true;
                case TRANSACTION_queryGiftList:
                    data.enforceInterface(DESCRIPTOR);
                    queryGiftList(data.readInt(), data.readStrongBinder());
                    return true;
                case TRANSACTION_queryUserRanking:
                    data.enforceInterface(DESCRIPTOR);
                    queryUserRanking(data.readInt(), data.readStrongBinder());
                    return true;
                case TRANSACTION_getGiftExchangeHistory:
                    data.enforceInterface(DESCRIPTOR);
                    getGiftExchangeHistory(data.readInt(), data.readInt(), data.readLong(), data.readStrongBinder());
                    return true;
                case TRANSACTION_reportRoomGift:
                    data.enforceInterface(DESCRIPTOR);
                    reportRoomGift(data.readLong(), data.readInt(), data.readInt(), data.readStrongBinder());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** Sends the ranking request of this type; the reply hears the code, the user's ranks and the ranked users. */
        @Override
        public abstract void getHelloList(int type, IBinder reply) throws RemoteException;

        /** Sends the request for the gifts uid received; the reply hears the code, the owner and the gifts. */
        @Override
        public abstract void queryGiftList(int uid, IBinder reply) throws RemoteException;

        /** Sends the request for the user's place in the ranking of this type; the reply hears the code, the place, the ranked count and the user's value. */
        @Override
        public abstract void queryUserRanking(int type, IBinder reply) throws RemoteException;

        /** Sends the request for a page of the user's gifts received (type 1) or given (2) before the time (0: the newest);
         *  the reply hears the code, the user, the time of the user's last look, the answer's info and the records. */
        @Override
        public abstract void getGiftExchangeHistory(int exchangeType, int limit, long before, IBinder reply) throws RemoteException;

        /** Reports the user in the room for its gift of this type (first entry 1 or 0); the reply hears the code, the room, the server's message, the room's flower count and the delay before the next report. */
        @Override
        public abstract void reportRoomGift(long roomId, int type, int firstEnter, IBinder reply) throws RemoteException;

        public static final class Proxy implements GameAndGiftManager {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }

    default void getHelloList(int type, IBinder reply) throws RemoteException {
        call(TRANSACTION_getHelloList, type, reply);
    }

    default void queryGiftList(int uid, IBinder reply) throws RemoteException {
        call(TRANSACTION_queryGiftList, uid, reply);
    }

    default void queryUserRanking(int type, IBinder reply) throws RemoteException {
        call(TRANSACTION_queryUserRanking, type, reply);
    }

    default void getGiftExchangeHistory(int exchangeType, int limit, long before, IBinder reply) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(Stub.DESCRIPTOR);
            data.writeInt(exchangeType);
            data.writeInt(limit);
            data.writeLong(before);
            data.writeStrongBinder(reply);
            asBinder().transact(TRANSACTION_getGiftExchangeHistory, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    default void reportRoomGift(long roomId, int type, int firstEnter, IBinder reply) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(Stub.DESCRIPTOR);
            data.writeLong(roomId);
            data.writeInt(type);
            data.writeInt(firstEnter);
            data.writeStrongBinder(reply);
            asBinder().transact(TRANSACTION_reportRoomGift, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    /** One request with one int argument and its reply, one way. */
    default void call(int transaction, int arg, IBinder reply) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(Stub.DESCRIPTOR);
            data.writeInt(arg);
            data.writeStrongBinder(reply);
            asBinder().transact(transaction, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
