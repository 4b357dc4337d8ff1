/*
 * Binder interface that carries the outcome of a chat room list query, with a local stub
 * (RoomInfoCallback) and a Proxy for a binder in another process. The receiver subclasses
 * RoomInfoCallback and passes on its binder. The sender wraps that binder with asInterface and
 * calls onResult or onFailure. The Proxy sends each call as a one-way transaction, and onTransact
 * reads it back and dispatches it to the subclass, so both sides must agree on DESCRIPTOR and the
 * two transaction codes.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * The rooms found (room id to info), or a failure code.
 */
public interface ChatRoomListListener extends IInterface {
    void onResult(Map info) throws RemoteException;

    void onFailure(int err) throws RemoteException;

    abstract class RoomInfoCallback extends Binder implements ChatRoomListListener {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.IChatRoomListListener";
        /**
         * These codes decide which method a transaction means: onResult is FIRST_CALL_TRANSACTION
         * and onFailure the next, and the Proxy and onTransact both use these constants.
         */
        static final int TRANSACTION_onResult_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onFailure_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public RoomInfoCallback() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it, so callers in the same process skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static ChatRoomListListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ChatRoomListListener) {
                return (ChatRoomListListener) iin;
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
                case TRANSACTION_onResult_1: {
                    // A parcel whose interface token is not DESCRIPTOR is rejected before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Map values are read with the class loader of the concrete subclass, so any
                    // Parcelable in the map must be loadable from it.
                    Map arg0 = data.readHashMap(getClass().getClassLoader());
                    onResult(arg0);
                    return true;
                }
                case TRANSACTION_onFailure_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    onFailure(arg0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements ChatRoomListListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(Map info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(info);
                    // FLAG_ONEWAY with no reply parcel makes transact return without waiting for
                    // onResult to run on the other side.
                    remote.transact(TRANSACTION_onResult_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when writeMap or
                    // transact throws.
                    _data.recycle();
                }
            }

            @Override
            public void onFailure(int err) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(err);
                    remote.transact(TRANSACTION_onFailure_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
