/*
 * Delivers a list of album entries, or a result code, across processes through Binder. The Stub
 * constructor registers the object under its descriptor, so a same-process lookup finds the local
 * object instead of going through a proxy. Proxy2 writes the token and arguments and transacts
 * with code 1 or 2, waiting for the reply. Stub.onTransact checks the token and calls onAlbum or
 * onResult.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IGetRdUserAlbumListener extends IInterface {
    void onAlbum(List albumUrls) throws RemoteException;

    void onResult(int resCode) throws RemoteException;

    public static abstract class Stub extends Binder implements IGetRdUserAlbumListener {
        /**
         * attachInterface binds this descriptor to this object, so queryLocalInterface with the
         * same string returns the stub itself rather than null.
         */
        public Stub() {
            attachInterface(this, "sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener");
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener");
                // The list is rebuilt with this class's loader. A null list written by the proxy
                // arrives here as null, not as an empty list.
                onAlbum(data.readArrayList(getClass().getClassLoader()));
                // Lets the proxy's readException complete without throwing.
                reply.writeNoException();
                return true;
            } else if (code != 2) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener");
                return true;
            } else {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener");
                onResult(data.readInt());
                reply.writeNoException();
                return true;
            }
        }

        /**
         * Lets a Stub act as its own IBinder when it is handed to another process or to code that
         * expects an IInterface.
         */
        public IBinder asBinder() {
            return this;
        }

        public static final class Proxy2 implements IGetRdUserAlbumListener {
            private IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override // sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener, android.os.IInterface
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override // sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener
            public final void onAlbum(List albumUrls) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener");
                    _data.writeList(albumUrls);
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the stub side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Returns both pooled parcels whether the call succeeded or threw.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener
            public final void onResult(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener");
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
