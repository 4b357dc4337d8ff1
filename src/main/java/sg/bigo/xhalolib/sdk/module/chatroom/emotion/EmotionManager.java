package sg.bigo.xhalolib.sdk.module.chatroom.emotion;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The service's room emotion module, as handed out by the service: the emotion list, and an emotion or the slot
 * machine sent to the room (the room's members hear it as a broadcast the app's EmotionBroadcastReceiver takes).
 */
public interface EmotionManager extends IInterface {
    abstract class Stub extends Binder implements EmotionManager {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.emotion.IEmotionManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static EmotionManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof EmotionManager) {
                return (EmotionManager) iin;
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
                case TRANSACTION_fetchEmotionInfo:
                    data.enforceInterface(DESCRIPTOR);
                    fetchEmotionInfo(data.readStrongBinder());
                    return true;
                case TRANSACTION_sendEmotion:
                    data.enforceInterface(DESCRIPTOR);
                    sendEmotion(data.readLong(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readStrongBinder());
                    return true;
                case TRANSACTION_sendSlotMachine:
                    data.enforceInterface(DESCRIPTOR);
                    sendSlotMachine(data.readLong(), data.readStrongBinder());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * The service's answer to fetchEmotionInfo: sends the emotion list request and hands the
         * PCS_GetEmotionResp to the callback through EmotionFetchCallback.deliver.
         */
        @Override
        public abstract void fetchEmotionInfo(IBinder callback) throws RemoteException;

        /** Sends emotion id (of this type, its result drawn from start to end) to the room; the reply (a ModuleReply) hears the code and the answer. */
        @Override
        public abstract void sendEmotion(long roomId, int id, int type, int resultIndexStart, int resultIndexEnd, IBinder reply)
                throws RemoteException;

        /** Sends the slot machine to the room; the reply hears the code and the answer. */
        @Override
        public abstract void sendSlotMachine(long roomId, IBinder reply) throws RemoteException;

        public static final class Proxy implements EmotionManager {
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

    int TRANSACTION_fetchEmotionInfo = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_sendEmotion = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_sendSlotMachine = IBinder.FIRST_CALL_TRANSACTION + 2;

    /** Asks the service for the room emotion list; the answer reaches callback (an EmotionFetchCallback). */
    default void fetchEmotionInfo(IBinder callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(Stub.DESCRIPTOR);
            data.writeStrongBinder(callback);
            asBinder().transact(TRANSACTION_fetchEmotionInfo, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    default void sendEmotion(long roomId, int id, int type, int resultIndexStart, int resultIndexEnd, IBinder reply)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(Stub.DESCRIPTOR);
            data.writeLong(roomId);
            data.writeInt(id);
            data.writeInt(type);
            data.writeInt(resultIndexStart);
            data.writeInt(resultIndexEnd);
            data.writeStrongBinder(reply);
            asBinder().transact(TRANSACTION_sendEmotion, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    default void sendSlotMachine(long roomId, IBinder reply) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(Stub.DESCRIPTOR);
            data.writeLong(roomId);
            data.writeStrongBinder(reply);
            asBinder().transact(TRANSACTION_sendSlotMachine, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
