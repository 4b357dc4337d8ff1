/*
 * Sends a category list with a version string, or a result code, to a listener in another process.
 * The Stub registers itself under the descriptor in its constructor, so it can be found locally by
 * that string. Both Proxy2 calls are one-way: they queue the parcel and return without a reply.
 * The stub reads the arguments back in write order and calls the subclass.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IGetRoomCategoryListener extends IInterface {
    void onCategory(List categories, String version) throws RemoteException;

    void onResult(int resCode) throws RemoteException;

    public static abstract class Stub extends Binder implements IGetRoomCategoryListener {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object when the
            // caller lives in the same process.
            attachInterface(this, "sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomCategoryListener");
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomCategoryListener");
                // The list is read before the string because arguments are evaluated left to
                // right, matching the proxy's writeList then writeString. The reply is left
                // untouched because the call is one-way.
                onCategory(data.readArrayList(getClass().getClassLoader()), data.readString());
                return true;
            } else if (code != 2) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomCategoryListener");
                return true;
            } else {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomCategoryListener");
                onResult(data.readInt());
                return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public static final class Proxy2 implements IGetRoomCategoryListener {
            private IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override // sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomCategoryListener, android.os.IInterface
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override // sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomCategoryListener
            public final void onCategory(List categories, String version) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomCategoryListener");
                    _data.writeList(categories);
                    _data.writeString(version);
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    // One parcel is obtained and one is recycled, in the finally block so a
                    // throwing transact still releases it.
                    _data.recycle();
                }
            }

            @Override // sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomCategoryListener
            public final void onResult(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomCategoryListener");
                    _data.writeInt(resCode);
                    // This is one-way like onCategory, so delivery order relative to other calls
                    // on the same binder is the only guarantee the sender gets.
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
