/*
 * Defines a binder interface for reporting a gift fee lookup: success carries an int, a string and
 * a byte, and failure carries an int code and a string. The nested proxy packs these arguments
 * into a parcel and sends them through a remote binder, and the stub's onTransact turns the parcel
 * back into a call on the matching method. Both sides rely on the shared descriptor string, on
 * code 1 meaning success and 2 meaning failure, and on reading fields in the order they were
 * written.
 */
package sg.bigo.xhalolib.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AppShareGiftFeeListener extends IInterface {
    public static abstract class AppShareGiftFeeStub extends Binder implements AppShareGiftFeeListener {

        static final class AppShareGiftFeeProxy implements AppShareGiftFeeListener {
            private IBinder mRemote;

            AppShareGiftFeeProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final void onGetAppShareGiftFeeSuccess(int i, String str, byte b) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.dialback.IAppShareGiftFeeListener");
                    data.writeInt(i);
                    data.writeString(str);
                    data.writeByte(b);
                    // Flag 1 makes the call one-way, which is why no reply parcel is given, and
                    // the caller does not wait for the receiver to run.
                    this.mRemote.transact(1, data, null, 1);
                } finally {
                    // The parcel is returned to the pool in finally, so a throwing transact does
                    // not keep it.
                    data.recycle();
                }
            }

            @Override
            public final void onGetAppShareGiftFeeFailed(int errorCode, String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.dialback.IAppShareGiftFeeListener");
                    data.writeInt(errorCode);
                    data.writeString(str);
                    this.mRemote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }

        public AppShareGiftFeeStub() {
            // Registering under the descriptor lets a queryLocalInterface lookup in the same
            // process get this object itself rather than a proxy.
            attachInterface(this, "sg.bigo.xhalolib.sdk.dialback.IAppShareGiftFeeListener");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 2) {
                    // Any code other than 1, 2 or 1598968902 falls through to Binder's default
                    // handling, and 1598968902 is answered by writing the descriptor into reply.
                    if (code != 1598968902) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("sg.bigo.xhalolib.sdk.dialback.IAppShareGiftFeeListener");
                    return true;
                }
                data.enforceInterface("sg.bigo.xhalolib.sdk.dialback.IAppShareGiftFeeListener");
                onGetAppShareGiftFeeFailed(data.readInt(), data.readString());
                return true;
            }
            data.enforceInterface("sg.bigo.xhalolib.sdk.dialback.IAppShareGiftFeeListener");
            // Reads int, string, byte in exactly the proxy's write order, so changing only one
            // side shifts every field.
            onGetAppShareGiftFeeSuccess(data.readInt(), data.readString(), data.readByte());
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onGetAppShareGiftFeeFailed(int errorCode, String str) throws RemoteException;

    void onGetAppShareGiftFeeSuccess(int i, String str, byte b) throws RemoteException;
}
