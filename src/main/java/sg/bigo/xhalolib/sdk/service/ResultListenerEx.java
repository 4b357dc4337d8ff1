/*
 * Returns a string result with an int alongside it, or a failure reason, to a listener in another
 * process over Binder. Calls go through Stub.asInterface, which yields either the in-process
 * object or a Proxy2. Proxy2 writes the descriptor and arguments into a Parcel and sends it
 * one-way as transaction 1 (onResult) or 2 (onFailure). On the receiving end, Stub.onTransact
 * checks the descriptor, reads the fields back and calls the method that matches the code.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultListenerEx extends IInterface {
    void onFailure(int reason) throws RemoteException;

    void onResult(String result, int ver) throws RemoteException;

    abstract class Stub extends Binder implements ResultListenerEx {
        public Stub() {
            attachInterface(this, "sg.bigo.xhalolib.sdk.service.IResultListenerEx");
        }

        /**
         * A binder from this process that implements the interface is returned directly; otherwise
         * a new Proxy2 wraps it, and a null binder gives null.
         */
        public static ResultListenerEx asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("sg.bigo.xhalolib.sdk.service.IResultListenerEx");
            if (iInterface == null || !(iInterface instanceof ResultListenerEx)) {
                return new Proxy2(obj);
            }
            return (ResultListenerEx) iInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 2) {
                    if (code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("sg.bigo.xhalolib.sdk.service.IResultListenerEx");
                    return true;
                }
                data.enforceInterface("sg.bigo.xhalolib.sdk.service.IResultListenerEx");
                onFailure(data.readInt());
                return true;
            }
            data.enforceInterface("sg.bigo.xhalolib.sdk.service.IResultListenerEx");
            // String first, then int, matching Proxy2.onResult: onResult("ok", 2) arrives as "ok"
            // then 2. A null string written by writeString comes back as null.
            onResult(data.readString(), data.readInt());
            return true;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        static final class Proxy2 implements ResultListenerEx {
            private IBinder mRemote;

            Proxy2(IBinder obj) {
                this.mRemote = obj;
            }

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override // sg.bigo.xhalolib.sdk.service.ResultListenerEx
            public final void onResult(String result, int ver) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.service.IResultListenerEx");
                    _data.writeString(result);
                    _data.writeInt(ver);
                    // Flag 1 makes the transaction one-way: no reply Parcel is passed, and the
                    // sender continues without learning whether onResult ran.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override // sg.bigo.xhalolib.sdk.service.ResultListenerEx
            public final void onFailure(int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.service.IResultListenerEx");
                    _data.writeInt(reason);
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    // Recycled in finally, so the pooled Parcel is returned even if transact
                    // throws RemoteException.
                    _data.recycle();
                }
            }
        }
    }
}
