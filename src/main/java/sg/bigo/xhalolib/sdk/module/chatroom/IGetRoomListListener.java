/*
 * Streams room lists to a listener in another process, possibly across several calls, each tagged
 * with an end flag and a frame index, followed by a result code. asInterface turns an IBinder into
 * the interface: it returns the local Stub when one is registered in this process, and otherwise a
 * Proxy2. Both calls are one-way, so the sender never waits and no reply is read. The stub reads
 * each argument in the order it was written and calls the subclass.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IGetRoomListListener extends IInterface {
    void onResult(int resCode) throws RemoteException;

    void onRoomList(List<RoomInfo> roomList, byte isEnd, int frameIndex) throws RemoteException;

    public static abstract class Stub extends Binder implements IGetRoomListListener {
        public Stub() {
            // Registers this object under the descriptor so asInterface can find it through
            // queryLocalInterface.
            attachInterface(this, "sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener");
        }

        /**
         * A null binder yields null. If the binder carries a local object registered under this
         * descriptor, that object is cast and returned directly, and no parceling happens. Any
         * other binder, such as one from another process, is wrapped in a new Proxy2.
         */
        public static IGetRoomListListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener");
            if (iin == null || !(iin instanceof IGetRoomListListener)) {
                return new Proxy2(obj);
            }
            return (IGetRoomListListener) iin;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener");
                // createTypedArrayList rebuilds each RoomInfo through RoomInfo.CREATOR. The list,
                // the byte and the int are read in the order the proxy writes them.
                onRoomList(data.createTypedArrayList(RoomInfo.CREATOR), data.readByte(), data.readInt());
                return true;
            } else if (code != 2) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener");
                return true;
            } else {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener");
                onResult(data.readInt());
                return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Package-private, so code outside this package obtains a proxy only through asInterface.
         */
        static final class Proxy2 implements IGetRoomListListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override // sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener, android.os.IInterface
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override // sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener
            public final void onRoomList(List<RoomInfo> roomList, byte isEnd, int frameIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener");
                    _data.writeTypedList(roomList);
                    _data.writeByte(isEnd);
                    _data.writeInt(frameIndex);
                    // Flags 1 is FLAG_ONEWAY, so the call returns as soon as the frame is queued
                    // and a null reply parcel is enough.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override // sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener
            public final void onResult(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener");
                    _data.writeInt(resCode);
                    // The result code is also sent one-way, after the same token.
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
