/*
 * Passes a user-info map keyed under a long id, or a result code, to a listener living in another
 * process. Proxy2 serialises the call into a parcel with the interface token first and transacts
 * with code 1 or 2. Stub.onTransact checks the token, rebuilds the arguments and calls onUInfo or
 * onResult on the concrete subclass. The calls are two-way, so the sender blocks until the
 * listener returns and sees any exception it recorded.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface IGetRdRoomUInfoListener extends IInterface {
    void onResult(int resCode) throws RemoteException;

    void onUInfo(long topUid, Map uinfo) throws RemoteException;

    public static abstract class Stub extends Binder implements IGetRdRoomUInfoListener {
        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener");
                // The long is read first and the map second, matching the proxy's writeLong then
                // writeMap. readHashMap uses this class's loader to rebuild the keys and values,
                // so their classes must be visible to it.
                onUInfo(data.readLong(), data.readHashMap(getClass().getClassLoader()));
                // Records success in the reply for the waiting proxy.
                reply.writeNoException();
                return true;
            } else if (code != 2) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener");
                return true;
            } else {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener");
                onResult(data.readInt());
                reply.writeNoException();
                return true;
            }
        }

        public static final class Proxy2 implements IGetRdRoomUInfoListener {
            private IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override // sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener, android.os.IInterface
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override // sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener
            public final void onUInfo(long topUid, Map uinfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener");
                    _data.writeLong(topUid);
                    _data.writeMap(uinfo);
                    this.remote.transact(1, _data, _reply, 0);
                    // Surfaces any exception from the stub process as a local throw.
                    _reply.readException();
                } finally {
                    // Returns both pooled parcels even if the transaction fails.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener
            public final void onResult(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener");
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
