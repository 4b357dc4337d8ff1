/*
 * Defines a one-method binder interface that carries an activation code result as two ints. The
 * proxy sends them in a one-way transaction with code 1. The stub's onTransact checks the
 * descriptor token, reads both ints in write order and calls onGetCallbackActivationCodeRes.
 */
package sg.bigo.xhalolib.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CallbackActivationCodeResListener extends IInterface {
    public static abstract class CallbackActivationCodeResStub extends Binder implements CallbackActivationCodeResListener {

        static final class CallbackActivationCodeResProxy implements CallbackActivationCodeResListener {
            private IBinder mRemote;

            CallbackActivationCodeResProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final void onGetCallbackActivationCodeRes(int i, int i2) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.dialback.ICallbackActivationCodeResListener");
                    data.writeInt(i);
                    data.writeInt(i2);
                    // Flag 1 makes the call one-way, so no reply parcel is supplied and the sender
                    // does not block on the receiver.
                    this.mRemote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }

        public CallbackActivationCodeResStub() {
            // Registers the stub so that a lookup by this descriptor in the same process gets the
            // object itself.
            attachInterface(this, "sg.bigo.xhalolib.sdk.dialback.ICallbackActivationCodeResListener");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // Only code 1 carries data here; 1598968902 is answered with the descriptor, and
                // anything else is left to Binder.
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("sg.bigo.xhalolib.sdk.dialback.ICallbackActivationCodeResListener");
                return true;
            }
            data.enforceInterface("sg.bigo.xhalolib.sdk.dialback.ICallbackActivationCodeResListener");
            // The first int read is the proxy's first argument, and since both are plain ints, a
            // swap on one side would not be detected.
            onGetCallbackActivationCodeRes(data.readInt(), data.readInt());
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onGetCallbackActivationCodeRes(int i, int i2) throws RemoteException;
}
