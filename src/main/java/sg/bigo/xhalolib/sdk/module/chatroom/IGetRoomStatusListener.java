/*
 * Pushes a room status snapshot of five ints, or a result code, to a listener in another process.
 * Proxy2 writes the interface token and the values and sends one-way transactions with code 1 or
 * 2, so the sender never blocks. Stub.onTransact checks the token, reads the ints in write order
 * and calls onStatus or onResult on the subclass.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGetRoomStatusListener extends IInterface {
    void onResult(int resCode) throws RemoteException;

    void onStatus(int status, int bmask, int topUid, int adminUid, int hb) throws RemoteException;

    public static abstract class Stub extends Binder implements IGetRoomStatusListener {
        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener");
                // The five values are unlabelled, so the read order must match the write order:
                // status, bmask, topUid, adminUid, hb. For example, writes of 1, 4, 7, 9, 0 reach
                // onStatus as status 1, bmask 4, topUid 7, adminUid 9, hb 0.
                onStatus(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt());
                return true;
            } else if (code != 2) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener");
                return true;
            } else {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener");
                onResult(data.readInt());
                return true;
            }
        }

        public static final class Proxy2 implements IGetRoomStatusListener {
            private IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override // sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener, android.os.IInterface
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override // sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener
            public final void onStatus(int status, int bmask, int topUid, int adminUid, int hb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener");
                    _data.writeInt(status);
                    _data.writeInt(bmask);
                    _data.writeInt(topUid);
                    _data.writeInt(adminUid);
                    _data.writeInt(hb);
                    // FLAG_ONEWAY with a null reply means transact does not wait for onStatus, and
                    // any exception thrown there stays on the receiving side.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    // Returns the single pooled parcel even if transact throws.
                    _data.recycle();
                }
            }

            @Override // sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener
            public final void onResult(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener");
                    _data.writeInt(resCode);
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
