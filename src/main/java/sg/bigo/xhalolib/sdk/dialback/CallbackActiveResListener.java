/*
 * Defines a binder interface for an activation outcome: onActive carries two ints and onActiveFail
 * an error code. The proxy sends each as a one-way transaction, code 1 for onActive and 2 for
 * onActiveFail. The stub's onTransact checks the descriptor token, reads the ints in write order
 * and calls the matching method.
 */
package sg.bigo.xhalolib.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CallbackActiveResListener extends IInterface {
    public static abstract class CallbackActiveResStub extends Binder implements CallbackActiveResListener {

        static final class CallbackActiveResProxy implements CallbackActiveResListener {
            private IBinder mRemote;

            CallbackActiveResProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final void onActive(int i, int i2) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.dialback.ICallbackActiveResListener");
                    data.writeInt(i);
                    data.writeInt(i2);
                    // Flag 1 makes the call one-way, which is why the reply parcel is null.
                    this.mRemote.transact(1, data, null, 1);
                } finally {
                    // Recycled in finally, so a RemoteException from transact still returns the
                    // parcel to the pool.
                    data.recycle();
                }
            }

            @Override
            public final void onActiveFail(int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.dialback.ICallbackActiveResListener");
                    data.writeInt(errorCode);
                    this.mRemote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }

        public CallbackActiveResStub() {
            // Attaching under the descriptor means a lookup in the same process receives this stub
            // rather than a proxy.
            attachInterface(this, "sg.bigo.xhalolib.sdk.dialback.ICallbackActiveResListener");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 2) {
                    // Codes other than 1, 2 and 1598968902 are passed to Binder, and 1598968902
                    // returns the descriptor in reply.
                    if (code != 1598968902) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("sg.bigo.xhalolib.sdk.dialback.ICallbackActiveResListener");
                    return true;
                }
                data.enforceInterface("sg.bigo.xhalolib.sdk.dialback.ICallbackActiveResListener");
                onActiveFail(data.readInt());
                return true;
            }
            data.enforceInterface("sg.bigo.xhalolib.sdk.dialback.ICallbackActiveResListener");
            // Argument order in each branch mirrors the proxy: for onActive, the first int written
            // is the first int read.
            onActive(data.readInt(), data.readInt());
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onActive(int i, int i2) throws RemoteException;

    void onActiveFail(int errorCode) throws RemoteException;
}
