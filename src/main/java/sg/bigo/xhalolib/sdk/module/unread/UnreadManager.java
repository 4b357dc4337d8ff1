package sg.bigo.xhalolib.sdk.module.unread;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The service's unread counts of chats: a chat's unread flag, a batch of them, all cleared,
 * and the listener told of changes.
 */
public interface UnreadManager extends IInterface {
    void registerListener(UnreadListener listener) throws RemoteException;

    void setUnread(long chatId, boolean unread) throws RemoteException;

    void setUnreadBatch(long[] chatIds, boolean unread) throws RemoteException;

    void clearAll() throws RemoteException;

    abstract class UnreadManagerStub extends Binder implements UnreadManager {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.unread.IUnreadManager";
        static final int TRANSACTION_registerListener_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setUnread_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setUnreadBatch_3 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_clearAll_4 = IBinder.FIRST_CALL_TRANSACTION + 3;

        public UnreadManagerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static UnreadManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof UnreadManager) {
                return (UnreadManager) iin;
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
                case TRANSACTION_registerListener_1: {
                    data.enforceInterface(DESCRIPTOR);
                    UnreadListener arg0 = UnreadListener.Stub.asInterface(data.readStrongBinder());
                    registerListener(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUnread_2: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    boolean arg1 = data.readInt() != 0;
                    setUnread(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUnreadBatch_3: {
                    data.enforceInterface(DESCRIPTOR);
                    long[] arg0 = data.createLongArray();
                    boolean arg1 = data.readInt() != 0;
                    setUnreadBatch(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearAll_4: {
                    data.enforceInterface(DESCRIPTOR);
                    clearAll();
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements UnreadManager {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerListener(UnreadListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerListener_1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setUnread(long chatId, boolean unread) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(chatId);
                    _data.writeInt(unread ? 1 : 0);
                    remote.transact(TRANSACTION_setUnread_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setUnreadBatch(long[] chatIds, boolean unread) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLongArray(chatIds);
                    _data.writeInt(unread ? 1 : 0);
                    remote.transact(TRANSACTION_setUnreadBatch_3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_clearAll_4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
