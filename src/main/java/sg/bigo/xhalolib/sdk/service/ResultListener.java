/*
 * Signals a plain success, or a failure with an int code, to a listener in another process over
 * Binder. The sender gets a callable through Stub.asInterface: either the local object, or a
 * Proxy2. For onSuccess, Proxy2 sends one-way transaction 1 with only the descriptor; for
 * onFailure, it sends transaction 2 with the code. The receiver extends Stub, and its onTransact
 * checks the descriptor and calls the matching method.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultListener extends IInterface {
    void onSuccess() throws RemoteException;

    void onFailure(int errCode) throws RemoteException;

    abstract class Stub extends Binder implements ResultListener {
        public Stub() {
            attachInterface(this, "sg.bigo.xhalolib.sdk.service.IResultListener");
        }

        /**
         * Local binders that implement the interface are used directly; null gives null, and any
         * other binder is wrapped in a fresh Proxy2.
         */
        public static ResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("sg.bigo.xhalolib.sdk.service.IResultListener");
            if (iInterface == null || !(iInterface instanceof ResultListener)) {
                return new Proxy2(obj);
            }
            return (ResultListener) iInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 2) {
                    if (code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("sg.bigo.xhalolib.sdk.service.IResultListener");
                    return true;
                }
                data.enforceInterface("sg.bigo.xhalolib.sdk.service.IResultListener");
                onFailure(data.readInt());
                return true;
            }
            // onSuccess carries no fields, but the descriptor is still checked, so a code 1 meant
            // for another interface is refused with SecurityException.
            data.enforceInterface("sg.bigo.xhalolib.sdk.service.IResultListener");
            onSuccess();
            return true;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        static final class Proxy2 implements ResultListener {
            private IBinder mRemote;

            Proxy2(IBinder obj) {
                this.mRemote = obj;
            }

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override // sg.bigo.xhalolib.sdk.service.ResultListener
            public final void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.service.IResultListener");
                    // The Parcel holds only the interface token; flag 1 makes the call one-way, so
                    // the sender neither waits nor sees errors from the receiver.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override // sg.bigo.xhalolib.sdk.service.ResultListener
            public final void onFailure(int errCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.service.IResultListener");
                    _data.writeInt(errCode);
                    // Same one-way send as onSuccess, with the failure code after the token for
                    // onTransact to read.
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
