package sg.bigo.xhalolib.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Code 1 carries onActive with two ints, and code 2 carries onActiveFail with one. The proxy and
 * onTransact must agree on both.
 */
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
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.xhalolib.sdk.dialback.ICallbackActiveResListener");
                    obtain.writeInt(i);
                    obtain.writeInt(i2);
                    // This is a one-way transaction: the caller does not block and gets no reply
                    // parcel.
                    this.mRemote.transact(1, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public final void onActiveFail(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.xhalolib.sdk.dialback.ICallbackActiveResListener");
                    obtain.writeInt(i);
                    // A RemoteException from transact still propagates to the caller, after
                    // finally has recycled the parcel.
                    this.mRemote.transact(2, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }
        }

        public CallbackActiveResStub() {
            attachInterface(this, "sg.bigo.xhalolib.sdk.dialback.ICallbackActiveResListener");
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                if (i != 2) {
                    if (i != 1598968902) {
                        return super.onTransact(i, parcel, parcel2, i2);
                    }
                    parcel2.writeString("sg.bigo.xhalolib.sdk.dialback.ICallbackActiveResListener");
                    return true;
                }
                parcel.enforceInterface("sg.bigo.xhalolib.sdk.dialback.ICallbackActiveResListener");
                onActiveFail(parcel.readInt());
                return true;
            }
            parcel.enforceInterface("sg.bigo.xhalolib.sdk.dialback.ICallbackActiveResListener");
            // Arguments are read in write order: first int, then second int.
            onActive(parcel.readInt(), parcel.readInt());
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onActive(int i, int i2) throws RemoteException;

    void onActiveFail(int i) throws RemoteException;
}
