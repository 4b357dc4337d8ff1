package sg.bigo.xhalolib.sdk.module.chatroom.gamegift;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The service's room game-and-gift module, as handed out by the service.
 */
public interface GameAndGiftManager extends IInterface {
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
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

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
}
