/*
 * Defines the one-way Binder contract of the room game module and both halves that carry it
 * between processes. Proxy packs each call into a Parcel and sends it, and Stub.onTransact unpacks
 * it and calls the implementing method. Every call goes out with FLAG_ONEWAY and no reply parcel,
 * so the caller gets nothing back from the call itself. Answers come later through the listener
 * binder passed as the last argument, and pushed events come through the RoomGameEventListener
 * given to setClient. For this to work, Proxy and Stub must agree on DESCRIPTOR, on the
 * transaction codes, and on the order and type of every argument.
 */
package sg.bigo.xhalolib.sdk.module.game;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of the service's room game module: player actions, game start/exit, own status, snapshots, and the client of pushed game events. Results come back through the listeners.
 */
public interface IRoomGameManager extends IInterface {
    /**
     * Sent as gid, chatId, gameType, action, position, jsonInfo and then the listener binder. A
     * null listener reaches the implementation as null, because the stub's asInterface maps a null
     * binder to null.
     */
    void startGame(long gid, long chatId, int gameType, int action, int position, String jsonInfo, GamePlayerActionListener listener) throws RemoteException;

    /**
     * Same argument layout as startGame, but under its own transaction code, so the service can
     * tell the two calls apart.
     */
    void resumeGame(long gid, long chatId, int gameType, int action, int position, String jsonInfo, GamePlayerActionListener listener) throws RemoteException;

    void registerListener(long gid, int appId, StartGameListener listener) throws RemoteException;

    void registerExitListener(long gid, int appId, ExitGameListener listener) throws RemoteException;

    void registerStatusListener(long gid, long chatRoomId, int gameType, GameStatusListener listener) throws RemoteException;

    /**
     * appId is a byte here, unlike the int appId of registerListener and registerExitListener, so
     * the proxy writes it with writeByte and the stub reads it with readByte.
     */
    void registerSnapshotListener(long gid, byte appId, GameSnapshotListener listener) throws RemoteException;

    /**
     * Carries only one binder; a null client reaches the implementation as null.
     */
    void setClient(RoomGameEventListener client) throws RemoteException;

    abstract class Stub extends Binder implements IRoomGameManager {
        /**
         * Every Proxy call writes this token first, and enforceInterface in onTransact checks it.
         * Both sides compare this text, not the Java interface name, so changing it on one side
         * alone makes every incoming call fail the check.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.game.IGameManager2";
        /**
         * One code per method, as consecutive offsets from FIRST_CALL_TRANSACTION. A method is
         * identified by its offset, so reordering or inserting entries on one side only makes the
         * other process run a different method.
         */
        static final int TRANSACTION_startGame_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_resumeGame_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerListener_3 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_registerExitListener_4 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_registerStatusListener_5 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_registerSnapshotListener_6 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setClient_7 = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface in asInterface
            // can find it for callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static IRoomGameManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Finds a local object only when the binder lives in this process and was attached
            // under the same descriptor. Calls on it then run directly on the caller's thread,
            // with no parceling and no one-way queue.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRoomGameManager) {
                return (IRoomGameManager) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case checks the token and then reads the arguments in exactly the order the
            // matching Proxy method wrote them; reading out of order would shift every later
            // field. No case writes to reply, because the proxies send a null reply for these
            // one-way calls. Unknown codes fall through to Binder.onTransact.
            switch (code) {
                // Answers the framework's query for this binder's descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_startGame_1:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads happen as long, long,
                    // int, int, int, String, binder, which matches the write order in
                    // Proxy.startGame.
                    startGame(data.readLong(), data.readLong(), data.readInt(), data.readInt(), data.readInt(), data.readString(), GamePlayerActionListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_resumeGame_2:
                    data.enforceInterface(DESCRIPTOR);
                    resumeGame(data.readLong(), data.readLong(), data.readInt(), data.readInt(), data.readInt(), data.readString(), GamePlayerActionListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_registerListener_3:
                    data.enforceInterface(DESCRIPTOR);
                    registerListener(data.readLong(), data.readInt(), StartGameListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_registerExitListener_4:
                    data.enforceInterface(DESCRIPTOR);
                    registerExitListener(data.readLong(), data.readInt(), ExitGameListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_registerStatusListener_5:
                    data.enforceInterface(DESCRIPTOR);
                    registerStatusListener(data.readLong(), data.readLong(), data.readInt(), GameStatusListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_registerSnapshotListener_6:
                    data.enforceInterface(DESCRIPTOR);
                    // readByte here pairs with writeByte in Proxy.registerSnapshotListener.
                    registerSnapshotListener(data.readLong(), data.readByte(), GameSnapshotListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_setClient_7:
                    data.enforceInterface(DESCRIPTOR);
                    // setClient sends only the client binder after the token, so this is the only
                    // value read.
                    setClient(RoomGameEventListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side half: it holds the remote binder and turns each interface method into a
         * one-way transact.
         */
        public static final class Proxy implements IRoomGameManager {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void startGame(long gid, long chatId, int gameType, int action, int position, String jsonInfo, GamePlayerActionListener listener) throws RemoteException {
                // The parcel comes from the framework pool. It is recycled in finally, so it is
                // returned even when transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeLong(chatId);
                    _data.writeInt(gameType);
                    _data.writeInt(action);
                    _data.writeInt(position);
                    _data.writeString(jsonInfo);
                    // A null listener is still written, as a null binder, so the reader always
                    // finds the same number of fields.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // With FLAG_ONEWAY and a null reply, transact returns without waiting for the
                    // service, and exceptions thrown by the service's implementation are not sent
                    // back to this caller.
                    remote.transact(TRANSACTION_startGame_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void resumeGame(long gid, long chatId, int gameType, int action, int position, String jsonInfo, GamePlayerActionListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeLong(chatId);
                    _data.writeInt(gameType);
                    _data.writeInt(action);
                    _data.writeInt(position);
                    _data.writeString(jsonInfo);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_resumeGame_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void registerListener(long gid, int appId, StartGameListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(appId);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerListener_3, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void registerExitListener(long gid, int appId, ExitGameListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(appId);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerExitListener_4, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void registerStatusListener(long gid, long chatRoomId, int gameType, GameStatusListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeLong(chatRoomId);
                    _data.writeInt(gameType);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerStatusListener_5, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void registerSnapshotListener(long gid, byte appId, GameSnapshotListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    // Must stay writeByte to match readByte in onTransact; an int write here would
                    // no longer match that read.
                    _data.writeByte(appId);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerSnapshotListener_6, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setClient(RoomGameEventListener client) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Nothing but the token and this binder is written, in the order the stub
                    // reads them.
                    _data.writeStrongBinder(client != null ? client.asBinder() : null);
                    remote.transact(TRANSACTION_setClient_7, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
