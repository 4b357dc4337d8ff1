/*
 * Carries one page of a group's rooms across a Binder link, one way only. Proxy packs a page-mark
 * byte and a typed RoomInfo list into a parcel and sends it. Stub's onTransact unpacks them in the
 * same order and calls onRooms on the receiving object.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

/**
 * One page of a group's rooms and the next page mark.
 */
public interface GroupRoomListListener extends IInterface {
    /**
     * A null list sent through the Proxy arrives as null, so receivers should check for it.
     */
    void onRooms(byte nextPage, List<RoomInfo> rooms) throws RemoteException;

    abstract class Stub extends Binder implements GroupRoomListListener {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.group.IGroupRoomListListener";
        static final int TRANSACTION_onRooms_1 = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in the same process
            // finds it and asInterface skips the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static GroupRoomListListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof GroupRoomListListener) {
                return (GroupRoomListListener) iin;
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
                case TRANSACTION_onRooms_1: {
                    // Checks the token written by writeInterfaceToken, so a caller of another
                    // interface fails instead of being misread.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads in Proxy.onRooms' write order, byte then list; no reply is written
                    // because the call is one-way.
                    onRooms(data.readByte(), data.createTypedArrayList(RoomInfo.CREATOR));
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements GroupRoomListListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onRooms(byte nextPage, List<RoomInfo> rooms) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(nextPage);
                    _data.writeTypedList(rooms);
                    // With FLAG_ONEWAY, transact returns without waiting and needs no reply
                    // parcel, and failures in the receiver's onRooms are not reported back.
                    remote.transact(TRANSACTION_onRooms_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the parcel returns to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }
        }
    }
}
