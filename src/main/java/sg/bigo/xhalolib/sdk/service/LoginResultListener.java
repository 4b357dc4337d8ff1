/*
 * Reports the outcome of a login to a listener in another process over Binder: onSuccess with a
 * uid, a type string and two ints, or onFailure with a message. Unlike the one-way listeners
 * beside it, every call here is synchronous. Proxy2 sends with flags 0, blocks until the
 * receiver's onTransact has run, and reads the reply, so an exception written there is rethrown in
 * the caller. Transaction 1 carries onFailure and 2 carries onSuccess, the reverse of
 * ResultListener's numbering, so both ends must use this same mapping.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LoginResultListener extends IInterface {
    void onSuccess(int uid, String type, int code, int ipVersion) throws RemoteException;

    void onFailure(String message) throws RemoteException;

    abstract class Stub extends Binder implements LoginResultListener {
        public Stub() {
            attachInterface(this, "sg.bigo.xhalolib.sdk.service.ILoginResultListener");
        }

        /**
         * Returns the in-process implementation directly when one exists, so a local callback runs
         * on the caller's thread; a remote binder is wrapped in Proxy2.
         */
        public static LoginResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("sg.bigo.xhalolib.sdk.service.ILoginResultListener");
            if (iInterface == null || !(iInterface instanceof LoginResultListener)) {
                return new Proxy2(obj);
            }
            return (LoginResultListener) iInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 2) {
                    if (code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("sg.bigo.xhalolib.sdk.service.ILoginResultListener");
                    return true;
                }
                data.enforceInterface("sg.bigo.xhalolib.sdk.service.ILoginResultListener");
                // Fields are read in the order Proxy2.onSuccess writes them: onSuccess(42, "t", 5,
                // 6) is read back as 42, "t", 5, 6.
                onSuccess(data.readInt(), data.readString(), data.readInt(), data.readInt());
                // Written only after the callback returns; Proxy2's readException consumes this
                // marker, and if the callback throws, this line is skipped.
                reply.writeNoException();
                return true;
            }
            data.enforceInterface("sg.bigo.xhalolib.sdk.service.ILoginResultListener");
            onFailure(data.readString());
            reply.writeNoException();
            return true;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        static final class Proxy2 implements LoginResultListener {
            private IBinder mRemote;

            Proxy2(IBinder obj) {
                this.mRemote = obj;
            }

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override // sg.bigo.xhalolib.sdk.service.LoginResultListener
            public final void onFailure(String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.service.ILoginResultListener");
                    _data.writeString(message);
                    // Flags 0 makes this a blocking call: the thread stays in transact until the
                    // receiver's onFailure finishes, so a slow listener stalls the sender.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // Rethrows an exception that the receiving side wrote into the reply; after
                    // writeNoException it simply returns.
                    _reply.readException();
                } finally {
                    // Both Parcels are recycled in finally, whether or not transact or
                    // readException threw.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // sg.bigo.xhalolib.sdk.service.LoginResultListener
            public final void onSuccess(int uid, String type, int code, int ipVersion) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.service.ILoginResultListener");
                    _data.writeInt(uid);
                    _data.writeString(type);
                    _data.writeInt(code);
                    _data.writeInt(ipVersion);
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
