/*
 * Reports a single int to a listener in another process over Binder, either as a result or as an
 * error code. Proxy2 writes the descriptor and the int into a Parcel and sends it one-way, using
 * transaction 1 for onResult and 2 for onError. The receiver's Stub.onTransact reads the int back
 * and dispatches on the code.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IntResultListener extends IInterface {
    void onResult(int code) throws RemoteException;

    void onError(int errCode) throws RemoteException;

    abstract class Stub extends Binder implements IntResultListener {
        public Stub() {
            attachInterface(this, "sg.bigo.xhalolib.sdk.service.IIntResultListener");
        }

        /**
         * Same-process binders that implement the interface come back unchanged; everything else
         * is wrapped in Proxy2 so calls go through transact.
         */
        public static IntResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("sg.bigo.xhalolib.sdk.service.IIntResultListener");
            if (iInterface == null || !(iInterface instanceof IntResultListener)) {
                return new Proxy2(obj);
            }
            return (IntResultListener) iInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Both payloads are a single int, so only the transaction code tells a result from an
            // error: a 5 sent by onError arrives under code 2 and reaches onError, while the same
            // 5 under code 1 would be taken as a result.
            if (code != 1) {
                if (code != 2) {
                    if (code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("sg.bigo.xhalolib.sdk.service.IIntResultListener");
                    return true;
                }
                // Rejects the call with SecurityException unless the Parcel starts with the
                // descriptor that Proxy2 wrote.
                data.enforceInterface("sg.bigo.xhalolib.sdk.service.IIntResultListener");
                onError(data.readInt());
                return true;
            }
            data.enforceInterface("sg.bigo.xhalolib.sdk.service.IIntResultListener");
            onResult(data.readInt());
            return true;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        static final class Proxy2 implements IntResultListener {
            private IBinder mRemote;

            Proxy2(IBinder obj) {
                this.mRemote = obj;
            }

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override // sg.bigo.xhalolib.sdk.service.IntResultListener
            public final void onResult(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.service.IIntResultListener");
                    _data.writeInt(code);
                    // FLAG_ONEWAY: transact queues the call and returns; there is no reply to
                    // read, so the sender learns nothing about how the receiver handled it.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    // Returned to the Parcel pool in finally, so a RemoteException from transact
                    // does not leak it.
                    _data.recycle();
                }
            }

            @Override // sg.bigo.xhalolib.sdk.service.IntResultListener
            public final void onError(int errCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.service.IIntResultListener");
                    _data.writeInt(errCode);
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
