/*
 * Reports an admin id with a user count, or a result code, to a listener in another process. Both
 * Proxy2 methods send one-way transactions, so the caller does not wait and no reply parcel is
 * used. Stub.onTransact verifies the token, reads the ints back in the order they were written and
 * calls the subclass. Because nothing is returned, a failure inside the listener is not reported
 * back to the sender.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGetRdRoomUserCountListener extends IInterface {
    void onResult(int resCode) throws RemoteException;

    void onUserCount(int adminUid, int userCount) throws RemoteException;

    public static abstract class Stub extends Binder implements IGetRdRoomUserCountListener {
        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener");
                // adminUid is read before userCount, in the same order Proxy2 writes them. Nothing
                // is written to the reply, because the sender asked for no answer.
                onUserCount(data.readInt(), data.readInt());
                return true;
            } else if (code != 2) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener");
                return true;
            } else {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener");
                onResult(data.readInt());
                return true;
            }
        }

        public static final class Proxy2 implements IGetRdRoomUserCountListener {
            private IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override // sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener, android.os.IInterface
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override // sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener
            public final void onUserCount(int adminUid, int userCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener");
                    _data.writeInt(adminUid);
                    _data.writeInt(userCount);
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    // Only one parcel is obtained here, so only one is recycled.
                    _data.recycle();
                }
            }

            @Override // sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener
            public final void onResult(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener");
                    _data.writeInt(resCode);
                    // This is also one-way, so the result code is delivered without the caller
                    // learning whether the listener handled it.
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
