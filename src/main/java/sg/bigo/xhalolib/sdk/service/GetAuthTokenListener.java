/*
 * Carries the outcome of an auth-token request across a Binder boundary: a success with a code, a
 * token string and a timeout, or a failure with a code. The sender wraps the receiver's IBinder
 * with Stub.asInterface. The Proxy2 it gets packs each call into a Parcel and sends it one-way as
 * transaction 1 (onSuccess) or 2 (onFailure). The receiver subclasses Stub, whose onTransact
 * checks the descriptor, reads the arguments in the order they were written and calls the matching
 * method, so both ends must agree on descriptor, codes and field order.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GetAuthTokenListener extends IInterface {
    void onFailure(int tpCode) throws RemoteException;

    void onSuccess(int tpCode, String token, int timeout) throws RemoteException;

    abstract class Stub extends Binder implements GetAuthTokenListener {
        public Stub() {
            attachInterface(this, "sg.bigo.xhalolib.sdk.service.IGetAuthTokenListener");
        }

        /**
         * A binder from this process that already implements the interface is returned as is, so
         * calls skip parceling; any other binder is wrapped in Proxy2, and null yields null.
         */
        public static GetAuthTokenListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("sg.bigo.xhalolib.sdk.service.IGetAuthTokenListener");
            if (iInterface == null || !(iInterface instanceof GetAuthTokenListener)) {
                return new Proxy2(obj);
            }
            return (GetAuthTokenListener) iInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is onSuccess and 2 is onFailure. IBinder.INTERFACE_TRANSACTION
            // which is answered with the descriptor.
            if (code != 1) {
                if (code != 2) {
                    if (code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("sg.bigo.xhalolib.sdk.service.IGetAuthTokenListener");
                    return true;
                }
                // Throws SecurityException if the Parcel does not start with this exact
                // descriptor, so a call meant for another interface is rejected before any field
                // is read.
                data.enforceInterface("sg.bigo.xhalolib.sdk.service.IGetAuthTokenListener");
                onFailure(data.readInt());
                return true;
            }
            data.enforceInterface("sg.bigo.xhalolib.sdk.service.IGetAuthTokenListener");
            // Reads mirror the writes in Proxy2.onSuccess: onSuccess(7, "abc", 300) arrives as 7,
            // then "abc", then 300.
            onSuccess(data.readInt(), data.readString(), data.readInt());
            return true;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        static final class Proxy2 implements GetAuthTokenListener {
            private IBinder mRemote;

            Proxy2(IBinder obj) {
                this.mRemote = obj;
            }

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override // sg.bigo.xhalolib.sdk.service.GetAuthTokenListener
            public final void onSuccess(int tpCode, String token, int timeout) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.service.IGetAuthTokenListener");
                    _data.writeInt(tpCode);
                    _data.writeString(token);
                    _data.writeInt(timeout);
                    // Flag 1 is FLAG_ONEWAY with no reply Parcel, so transact returns without
                    // waiting and an exception thrown by the receiver never reaches this caller.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override // sg.bigo.xhalolib.sdk.service.GetAuthTokenListener
            public final void onFailure(int errCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.service.IGetAuthTokenListener");
                    _data.writeInt(errCode);
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
