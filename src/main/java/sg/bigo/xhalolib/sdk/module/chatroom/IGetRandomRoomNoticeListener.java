/*
 * Carries two callbacks across a Binder boundary: a notice made of an operation type and a list,
 * and a bare result code. The sending side wraps a remote IBinder in Proxy2, and each proxy method
 * writes the interface token and its arguments into a parcel and transacts with code 1 or 2. On
 * the receiving side, Stub.onTransact checks the token, reads the arguments back in the same order
 * and calls the matching abstract method on the concrete subclass. Both calls are synchronous: the
 * proxy waits for the reply and rethrows any exception the stub side recorded.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IGetRandomRoomNoticeListener extends IInterface {
    void onRandomRoomNotice(int operType, List sids) throws RemoteException;

    void onResult(int resCode) throws RemoteException;

    public static abstract class Stub extends Binder implements IGetRandomRoomNoticeListener {
        /**
         * Dispatches on the transaction code. Code 1 unpacks an int and a list for
         * onRandomRoomNotice, and code 2 unpacks an int for onResult. INTERFACE_TRANSACTION
         * answers with the descriptor string, and any other code falls through to Binder's default
         * handling. enforceInterface throws if the caller's leading token is not this descriptor.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 2) {
                    if (code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener");
                    return true;
                }
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener");
                onResult(data.readInt());
                reply.writeNoException();
                return true;
            }
            data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener");
            // Java evaluates arguments left to right, so the int is read before the list, which
            // matches the write order in Proxy2.onRandomRoomNotice. List elements are rebuilt with
            // this class's loader.
            onRandomRoomNotice(data.readInt(), data.readArrayList(getClass().getClassLoader()));
            // Marks the reply as successful, so the proxy's readException returns normally.
            reply.writeNoException();
            return true;
        }

        public static final class Proxy2 implements IGetRandomRoomNoticeListener {
            private IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            /**
             * Sends code 1 with flags 0, so the call blocks until the stub has run
             * onRandomRoomNotice. writeList pairs with readArrayList on the other side, so a null
             * list arrives as null.
             */
            public final void onRandomRoomNotice(int operType, List sids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener");
                    _data.writeInt(operType);
                    _data.writeList(sids);
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels come from the shared pool and are returned in the finally
                    // block, even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public final void onResult(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener");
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
