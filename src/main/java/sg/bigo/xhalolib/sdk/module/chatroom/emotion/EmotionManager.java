package sg.bigo.xhalolib.sdk.module.chatroom.emotion;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The service's room emotion module, as handed out by the service.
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
}
