/*
 * Binder interface through which a failure code of a show room pull reaches a listener, with a
 * local Stub and a Proxy2 for a binder in another process. Unlike the one-way callbacks beside it,
 * onError is a two-way call. Proxy2 waits for the stub to run onError and write its reply, then
 * reads back any exception the stub reported.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Listener of the show rooms pulled by the group module, registered with it.
 */
public interface PullShowRoomListener extends IInterface {
    void onError(int code) throws RemoteException;

    abstract class Stub extends Binder implements PullShowRoomListener {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.IPullShowRoomListener";
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static PullShowRoomListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof PullShowRoomListener) {
                return (PullShowRoomListener) iin;
            }
            return new Proxy2(obj);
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
                case TRANSACTION_onError:
                    // The token check comes before readInt, so a parcel meant for another
                    // interface is refused before its data is read.
                    data.enforceInterface(DESCRIPTOR);
                    onError(data.readInt());
                    // This marks onError as finished without error; Proxy2 reads it with
                    // readException, which throws if the reply holds an exception instead.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy2 implements PullShowRoomListener {
            private final IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onError(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    // Flags 0 make the call synchronous: the calling thread blocks until the other
                    // side has run onError and replied.
                    remote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled whether transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
