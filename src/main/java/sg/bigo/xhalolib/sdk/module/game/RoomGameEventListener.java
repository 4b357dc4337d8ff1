/*
 * Carries a single one-way call, a room game event with twelve values, between processes.
 * Proxy.onRoomGameEvent writes the values into a Parcel, and Stub.onTransact reads them back in
 * the same order before calling the implementation. The binder that IRoomGameManager.setClient
 * receives is turned into this type by Stub.asInterface.
 */
package sg.bigo.xhalolib.sdk.module.game;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * A game status change pushed for a chat room.
 */
public interface RoomGameEventListener extends IInterface {
    void onRoomGameEvent(long gid, long chatRoomId, int gameType, int gameStatus, int action, int fromUid, int toUid, int position, int round, List<Integer> players, long timestamp, String jsonInfo) throws RemoteException;

    abstract class Stub extends Binder implements RoomGameEventListener {
        /**
         * Token checked by enforceInterface; a Proxy and Stub built with different text reject
         * each other's calls.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.game.IRoomGameEventListener";
        static final int TRANSACTION_onRoomGameEvent_1 = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static RoomGameEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RoomGameEventListener) {
                return (RoomGameEventListener) iin;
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
                case TRANSACTION_onRoomGameEvent_1:
                    data.enforceInterface(DESCRIPTOR);
                    // The reads run two longs, seven ints, the player list, a long and a String,
                    // which is the order Proxy writes them. readArrayList returns an untyped list
                    // that is passed on as List<Integer>, and a list written as null comes back as
                    // null. Integer is a built-in parcel type, so the class loader is not needed
                    // for the expected elements.
                    onRoomGameEvent(data.readLong(), data.readLong(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readArrayList(getClass().getClassLoader()), data.readLong(), data.readString());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements RoomGameEventListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onRoomGameEvent(long gid, long chatRoomId, int gameType, int gameStatus, int action, int fromUid, int toUid, int position, int round, List<Integer> players, long timestamp, String jsonInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeLong(chatRoomId);
                    _data.writeInt(gameType);
                    _data.writeInt(gameStatus);
                    _data.writeInt(action);
                    _data.writeInt(fromUid);
                    _data.writeInt(toUid);
                    _data.writeInt(position);
                    _data.writeInt(round);
                    // writeList stores the length and then each element with a type tag, so
                    // players must hold only values Parcel can write, such as Integer. timestamp
                    // and jsonInfo follow the list.
                    _data.writeList(players);
                    _data.writeLong(timestamp);
                    _data.writeString(jsonInfo);
                    // Sent one-way: the sender does not wait for the listener to run.
                    remote.transact(TRANSACTION_onRoomGameEvent_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
