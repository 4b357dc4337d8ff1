/*
 * Delivers a frozen-info report of four ints, or a result code, from one process to a listener in
 * another over Binder. Proxy2 flattens each call into a parcel, led by the interface token, and
 * sends it with code 1 for onFrozenInfo or code 2 for onResult. Stub.onTransact reverses this and
 * invokes the subclass's implementation. Every call waits for the reply, so an exception raised in
 * the listener's process comes back to the caller through readException.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGetRdRoomFrozenInfoListener extends IInterface {
    void onFrozenInfo(int frozenCount, int adminUid, int destUid, int leftSec) throws RemoteException;

    void onResult(int resCode) throws RemoteException;

    public static abstract class Stub extends Binder implements IGetRdRoomFrozenInfoListener {
        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener");
                // The four ints are positional, with no tags, so they must be read in the same
                // order Proxy2.onFrozenInfo writes them: frozenCount, adminUid, destUid, leftSec.
                // Swapping two writes on either side silently swaps the values.
                onFrozenInfo(data.readInt(), data.readInt(), data.readInt(), data.readInt());
                // Without this the proxy's readException would read past the end of an empty
                // reply.
                reply.writeNoException();
                return true;
            } else if (code != 2) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener");
                return true;
            } else {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener");
                onResult(data.readInt());
                reply.writeNoException();
                return true;
            }
        }

        public static final class Proxy2 implements IGetRdRoomFrozenInfoListener {
            private IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override // sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener, android.os.IInterface
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override // sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener
            public final void onFrozenInfo(int frozenCount, int adminUid, int destUid, int leftSec) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener");
                    _data.writeInt(frozenCount);
                    _data.writeInt(adminUid);
                    _data.writeInt(destUid);
                    _data.writeInt(leftSec);
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows in this process any exception that the stub's side wrote into the
                    // reply.
                    _reply.readException();
                } finally {
                    // Runs whether or not transact succeeded, so the pooled parcels are always
                    // released.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener
            public final void onResult(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener");
                    _data.writeInt(resCode);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
