/*
 * Notifies a listener in another process over Binder of a plain success, or of a result made of an
 * int code and a text string. For onSuccess, Proxy2 sends one-way transaction 1 with only the
 * descriptor; for onResult, it sends transaction 2 with the code and string. The receiving Stub
 * checks the descriptor and calls the method matching the code. There is no asInterface, so Proxy2
 * is public and wraps an IBinder handed to its constructor.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultWithResInfoListener extends IInterface {
    void onSuccess() throws RemoteException;

    void onResult(int code, String resInfo) throws RemoteException;

    abstract class Stub extends Binder implements ResultWithResInfoListener {
        public Stub() {
            attachInterface(this, "sg.bigo.xhalolib.sdk.service.IResultWithResInfoListener");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 2) {
                    if (code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("sg.bigo.xhalolib.sdk.service.IResultWithResInfoListener");
                    return true;
                }
                data.enforceInterface("sg.bigo.xhalolib.sdk.service.IResultWithResInfoListener");
                // Reads the int before the string, the order in which Proxy2.onResult writes them:
                // onResult(4, "x") arrives as 4, then "x".
                onResult(data.readInt(), data.readString());
                return true;
            }
            data.enforceInterface("sg.bigo.xhalolib.sdk.service.IResultWithResInfoListener");
            // onSuccess has no payload; only the descriptor check runs before the call.
            onSuccess();
            return true;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public static final class Proxy2 implements ResultWithResInfoListener {
            private IBinder mRemote;

            public Proxy2(IBinder obj) {
                this.mRemote = obj;
            }

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override // sg.bigo.xhalolib.sdk.service.ResultWithResInfoListener
            public final void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.service.IResultWithResInfoListener");
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    // Recycled in finally, so the Parcel returns to the pool even if transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override // sg.bigo.xhalolib.sdk.service.ResultWithResInfoListener
            public final void onResult(int code, String resInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.service.IResultWithResInfoListener");
                    _data.writeInt(code);
                    _data.writeString(resInfo);
                    // One-way (flag 1) with no reply: the sender does not wait for onResult and
                    // cannot see its exceptions.
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
