/*
 * Binder interface for the outcome of a random room topic pull, with a local Stub that the
 * receiver subclasses and a Proxy that the sender wraps around a remote binder. The sender calls
 * onTopics or onResult on the Proxy, which writes DESCRIPTOR and then the argument and sends a
 * one-way transaction. onTransact checks the token, reads the argument in the same order and calls
 * the subclass.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * The recommended random room topics the service pulled, or the failure code of the pull.
 */
public interface RandomRoomRecmCallback extends IInterface {
    void onTopics(List topics) throws RemoteException;

    void onResult(int resCode) throws RemoteException;

    abstract class Stub extends Binder implements RandomRoomRecmCallback {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.IRandomRoomRecmCallback";
        static final int TRANSACTION_onTopics_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * onTopics is FIRST_CALL_TRANSACTION and onResult the one after; the Proxy and onTransact
         * share these constants, so the two sides stay in step.
         */
        static final int TRANSACTION_onResult_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static RandomRoomRecmCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RandomRoomRecmCallback) {
                return (RandomRoomRecmCallback) iin;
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
                case TRANSACTION_onTopics_1:
                    data.enforceInterface(DESCRIPTOR);
                    // readArrayList uses the concrete subclass's class loader, and the raw list
                    // comes back with whatever element types writeList wrote.
                    onTopics(data.readArrayList(getClass().getClassLoader()));
                    // No reply is written, since the Proxy sends these calls one-way with a null
                    // reply parcel.
                    return true;
                case TRANSACTION_onResult_2:
                    data.enforceInterface(DESCRIPTOR);
                    onResult(data.readInt());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements RandomRoomRecmCallback {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onTopics(List topics) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeList writes each element as a Parcel value, and an element type Parcel
                    // cannot write makes it throw before transact; the finally block still
                    // recycles the parcel.
                    _data.writeList(topics);
                    remote.transact(TRANSACTION_onTopics_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onResult(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resCode);
                    // One-way: this returns once the call is queued, without waiting for onResult
                    // to run on the other side.
                    remote.transact(TRANSACTION_onResult_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
