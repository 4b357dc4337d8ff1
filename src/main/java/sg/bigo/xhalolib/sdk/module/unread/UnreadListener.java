package sg.bigo.xhalolib.sdk.module.unread;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told when unread counts change (code and the chat ids or counts) or are all reset.
 */
public interface UnreadListener extends IInterface {
    void onUnreadUpdate(int code, long[] values) throws RemoteException;

    void onUnreadReset() throws RemoteException;

    abstract class Stub extends Binder implements UnreadListener {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.unread.IUnreadListener";
        static final int TRANSACTION_onUnreadUpdate_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onUnreadReset_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static UnreadListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof UnreadListener) {
                return (UnreadListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onUnreadUpdate_1: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    long[] arg1 = data.createLongArray();
                    onUnreadUpdate(arg0, arg1);
                    return true;
                }
                case TRANSACTION_onUnreadReset_2: {
                    data.enforceInterface(DESCRIPTOR);
                    onUnreadReset();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements UnreadListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onUnreadUpdate(int code, long[] values) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeLongArray(values);
                    remote.transact(TRANSACTION_onUnreadUpdate_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onUnreadReset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onUnreadReset_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
