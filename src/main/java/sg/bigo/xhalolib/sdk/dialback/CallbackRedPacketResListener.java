/*
 * Defines a binder interface for a red packet result: onRedPacketRes carries int, int, string, int
 * and onRedPacketFail an error code. The proxy sends each as a one-way transaction, code 1 for the
 * result and 2 for failure. The stub's onTransact checks the descriptor token, then reads the
 * fields in write order and calls the matching method.
 */
package sg.bigo.xhalolib.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CallbackRedPacketResListener extends IInterface {
    public static abstract class CallbackRedPacketResStub extends Binder implements CallbackRedPacketResListener {

        static final class CallbackRedPacketResProxy implements CallbackRedPacketResListener {
            private IBinder mRemote;

            CallbackRedPacketResProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final void onRedPacketRes(int i, int i2, String str, int i3) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.dialback.ICallbackRedPacketResListener");
                    data.writeInt(i);
                    data.writeInt(i2);
                    data.writeString(str);
                    // The trailing int comes after the string, so the reader must consume the
                    // string first, and moving either write throws off every later read.
                    data.writeInt(i3);
                    // Flag 1 makes the call one-way, so no reply parcel is passed.
                    this.mRemote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void onRedPacketFail(int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.dialback.ICallbackRedPacketResListener");
                    data.writeInt(errorCode);
                    this.mRemote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }

        public CallbackRedPacketResStub() {
            // Attaching under this descriptor lets lookups in the same process get the stub
            // itself.
            attachInterface(this, "sg.bigo.xhalolib.sdk.dialback.ICallbackRedPacketResListener");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 2) {
                    // Codes other than 1, 2 and 1598968902 go to Binder's default handling, and
                    // 1598968902 writes the descriptor into reply.
                    if (code != 1598968902) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("sg.bigo.xhalolib.sdk.dialback.ICallbackRedPacketResListener");
                    return true;
                }
                data.enforceInterface("sg.bigo.xhalolib.sdk.dialback.ICallbackRedPacketResListener");
                onRedPacketFail(data.readInt());
                return true;
            }
            data.enforceInterface("sg.bigo.xhalolib.sdk.dialback.ICallbackRedPacketResListener");
            // Java evaluates arguments left to right, so these four reads run in the proxy's write
            // order.
            onRedPacketRes(data.readInt(), data.readInt(), data.readString(), data.readInt());
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onRedPacketFail(int errorCode) throws RemoteException;

    void onRedPacketRes(int i, int i2, String str, int i3) throws RemoteException;
}
