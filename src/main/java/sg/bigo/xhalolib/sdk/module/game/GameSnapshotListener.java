/*
 * Carries a game snapshot, or an error code, from one process to a listener in another. The
 * snapshot holds the game, app id, type, status, round, the uid on turn, player and position
 * lists, a timestamp and JSON text. Proxy writes these ten fields in a fixed order and sends a
 * one-way transaction. Stub reads them back in the same order, so both sides must change together
 * when a field is added or moved.
 */
package sg.bigo.xhalolib.sdk.module.game;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * A snapshot of a game (type, status, round, the player on turn, players and their positions), or the failure code.
 */
public interface GameSnapshotListener extends IInterface {
    void onSnapshot(long gid, byte appId, int gameType, int gameStatus, int round, int currentUid, List<Integer> players, List<Integer> positions, long timestamp, String jsonInfo) throws RemoteException;

    void onError(int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements GameSnapshotListener {
        /**
         * Proxy and Stub both use this constant for the interface token; enforceInterface rejects
         * any other value.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.game.IGameSnapshotListener";
        static final int TRANSACTION_onSnapshot_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static GameSnapshotListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof GameSnapshotListener) {
                return (GameSnapshotListener) iin;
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
                case TRANSACTION_onSnapshot_1:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads in Proxy's write order: gid, appId as a byte, four ints, two lists,
                    // the timestamp and jsonInfo. Each readArrayList returns a new ArrayList
                    // assigned unchecked to List<Integer>, holding whatever element types were
                    // written.
                    onSnapshot(data.readLong(), data.readByte(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readArrayList(getClass().getClassLoader()), data.readArrayList(getClass().getClassLoader()), data.readLong(), data.readString());
                    return true;
                case TRANSACTION_onError_2:
                    data.enforceInterface(DESCRIPTOR);
                    // The error code is passed on as read; no reply is written for this one-way
                    // call.
                    onError(data.readInt());
                    return true;
                default:
                    // Codes not handled above fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements GameSnapshotListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSnapshot(long gid, byte appId, int gameType, int gameStatus, int round, int currentUid, List<Integer> players, List<Integer> positions, long timestamp, String jsonInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    // writeByte pairs with readByte in onTransact, so the byte keeps its value;
                    // for example -5 stays -5.
                    _data.writeByte(appId);
                    _data.writeInt(gameType);
                    _data.writeInt(gameStatus);
                    _data.writeInt(round);
                    _data.writeInt(currentUid);
                    // writeList tags each element with its type. A null list comes back as null
                    // and an empty list as an empty ArrayList, and the players and positions lists
                    // are not checked to have equal length.
                    _data.writeList(players);
                    _data.writeList(positions);
                    _data.writeLong(timestamp);
                    _data.writeString(jsonInfo);
                    // FLAG_ONEWAY with a null reply: returns without waiting for onSnapshot to run
                    // on the receiver.
                    remote.transact(TRANSACTION_onSnapshot_1, _data, null, IBinder.FLAG_ONEWAY);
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
                    // One-way as well; only the error code is sent.
                    remote.transact(TRANSACTION_onError_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
