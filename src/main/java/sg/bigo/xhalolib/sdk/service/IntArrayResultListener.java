/*
 * Sends either an int array or a failure code from one process to a listener in another over
 * Binder. Stub.asInterface gives the sender a callable object; for a remote binder that object is
 * a Proxy2, which writes the descriptor and arguments into a Parcel and sends it one-way. On the
 * receiving side, Stub.onTransact decodes code 1 into onIntArrayResult and code 2 into onFailure.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IntArrayResultListener extends IInterface {
    void onFailure(int errCode) throws RemoteException;

    void onIntArrayResult(int[] values) throws RemoteException;

    abstract class Stub extends Binder implements IntArrayResultListener {
        public Stub() {
            attachInterface(this, "sg.bigo.xhalolib.sdk.service.IIntArrayResultListener");
        }

        /**
         * Returns the local implementation when the binder belongs to this process and implements
         * the interface; otherwise the binder is wrapped in a new Proxy2 on every call.
         */
        public static IntArrayResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("sg.bigo.xhalolib.sdk.service.IIntArrayResultListener");
            if (iInterface == null || !(iInterface instanceof IntArrayResultListener)) {
                return new Proxy2(obj);
            }
            return (IntArrayResultListener) iInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 2) {
                    // Codes other than 1, 2 and the descriptor query go to Binder's default
                    // handler, which returns false for codes it does not recognise.
                    if (code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("sg.bigo.xhalolib.sdk.service.IIntArrayResultListener");
                    return true;
                }
                data.enforceInterface("sg.bigo.xhalolib.sdk.service.IIntArrayResultListener");
                onFailure(data.readInt());
                return true;
            }
            data.enforceInterface("sg.bigo.xhalolib.sdk.service.IIntArrayResultListener");
            // createIntArray reads a length and then that many ints, matching writeIntArray: [4,
            // 5] travels as 2, 4, 5. A null array is written as length -1 and comes back as null,
            // so onIntArrayResult may receive null.
            onIntArrayResult(data.createIntArray());
            return true;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        static final class Proxy2 implements IntArrayResultListener {
            private IBinder mRemote;

            Proxy2(IBinder obj) {
                this.mRemote = obj;
            }

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override // sg.bigo.xhalolib.sdk.service.IntArrayResultListener
            public final void onIntArrayResult(int[] values) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.service.IIntArrayResultListener");
                    _data.writeIntArray(values);
                    // One-way call (flag 1) with no reply: the sender is not held up, and failures
                    // inside the receiver are not reported back.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override // sg.bigo.xhalolib.sdk.service.IntArrayResultListener
            public final void onFailure(int errCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.service.IIntArrayResultListener");
                    _data.writeInt(errCode);
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
