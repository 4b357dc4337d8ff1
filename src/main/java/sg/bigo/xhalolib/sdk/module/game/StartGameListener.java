/*
 * Carries the answer of a game start request across processes as one of two one-way calls.
 * onStartGame sends the game id, status, answer code and extra info, and onStartResult sends a
 * single error code. Proxy writes each call into a Parcel and Stub.onTransact reads it in the same
 * order. IRoomGameManager.registerListener receives a binder of this type.
 */
package sg.bigo.xhalolib.sdk.module.game;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The answer of a game start: the game, its status, the answer code and the extra info; or the failure code.
 */
public interface StartGameListener extends IInterface {
    void onStartGame(long gid, int gameStatus, int resCode, String extraInfo) throws RemoteException;

    void onStartResult(int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements StartGameListener {
        /**
         * Checked by enforceInterface on every incoming call; both sides must use the same text.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.game.IStartGameListener";
        static final int TRANSACTION_onStartGame_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onStartResult_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static StartGameListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof StartGameListener) {
                return (StartGameListener) iin;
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
                case TRANSACTION_onStartGame_1:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads long, int, int, String, the order Proxy.onStartGame writes them.
                    onStartGame(data.readLong(), data.readInt(), data.readInt(), data.readString());
                    return true;
                case TRANSACTION_onStartResult_2:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the one int written by Proxy.onStartResult.
                    onStartResult(data.readInt());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements StartGameListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onStartGame(long gid, int gameStatus, int resCode, String extraInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(gameStatus);
                    _data.writeInt(resCode);
                    _data.writeString(extraInfo);
                    // One-way: the caller does not learn whether the listener ran.
                    remote.transact(TRANSACTION_onStartGame_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onStartResult(int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token and the error code go into this parcel.
                    _data.writeInt(errorCode);
                    remote.transact(TRANSACTION_onStartResult_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
