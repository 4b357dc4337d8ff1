package sg.bigo.xhalolib.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Code 1 carries three ints and a string; code 2 carries one int. The proxy and onTransact must
 * keep the same layout.
 */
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
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.xhalolib.sdk.dialback.ICallbackRedPacketResListener");
                    obtain.writeInt(i);
                    obtain.writeInt(i2);
                    // A null string is allowed here; readString returns null for it on the other
                    // side.
                    obtain.writeString(str);
                    obtain.writeInt(i3);
                    // Flag 1 makes this one-way, so no reply is expected.
                    this.mRemote.transact(1, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public final void onRedPacketFail(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.xhalolib.sdk.dialback.ICallbackRedPacketResListener");
                    obtain.writeInt(i);
                    this.mRemote.transact(2, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }
        }

        public CallbackRedPacketResStub() {
            attachInterface(this, "sg.bigo.xhalolib.sdk.dialback.ICallbackRedPacketResListener");
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Code 1 is the result and code 2 is the failure. The interface query is answered
            // before Binder's default handling.
            if (i != 1) {
                if (i != 2) {
                    if (i != 1598968902) {
                        return super.onTransact(i, parcel, parcel2, i2);
                    }
                    parcel2.writeString("sg.bigo.xhalolib.sdk.dialback.ICallbackRedPacketResListener");
                    return true;
                }
                parcel.enforceInterface("sg.bigo.xhalolib.sdk.dialback.ICallbackRedPacketResListener");
                onRedPacketFail(parcel.readInt());
                return true;
            }
            parcel.enforceInterface("sg.bigo.xhalolib.sdk.dialback.ICallbackRedPacketResListener");
            // Fields are read as int, int, string, int, exactly as the proxy writes them. A
            // mismatch shifts every later field.
            onRedPacketRes(parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readInt());
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onRedPacketFail(int i) throws RemoteException;

    void onRedPacketRes(int i, int i2, String str, int i3) throws RemoteException;
}
