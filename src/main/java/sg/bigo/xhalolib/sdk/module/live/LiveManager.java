/*
 * Defines the binder interface to the live module: registering and unregistering a
 * CallbackWrapper, and sending a barrage. A Stub decodes the transactions and a Proxy encodes
 * them. The listener calls take effect only for a wrapper that lives in the service's own process.
 * For any other binder, onTransact drops it and still replies without error.
 */
package sg.bigo.xhalolib.sdk.module.live;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The service's live module, as handed out by the service.
 */
public interface LiveManager extends IInterface {
    abstract class Stub extends Binder implements LiveManager {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.live.ILiveManager";

        /**
         * Three codes count up from FIRST_CALL_TRANSACTION; the Proxy sends the same constants, so
         * both sides stay in step.
         */
        static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterListener = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_sendBarrage = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Makes asInterface return this object directly to callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        private static IInterface asLocal(IBinder binder) {
            // queryLocalInterface returns the attached CallbackWrapper for a binder of this
            // process and null for a binder proxy, so the instanceof check below filters out
            // remote listeners.
            return binder == null ? null : binder.queryLocalInterface(CallbackWrapper.DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static LiveManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof LiveManager) {
                return (LiveManager) iin;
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
                case TRANSACTION_registerListener:
                // Both listener codes share one body, and the code decides which method receives
                // the wrapper.
                case TRANSACTION_unregisterListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // Only a wrapper of this process can be called back; any other binder is ignored.
                    IInterface local = asLocal(data.readStrongBinder());
                    if (local instanceof CallbackWrapper) {
                        if (code == TRANSACTION_registerListener) {
                            registerListener((CallbackWrapper) local);
                        } else {
                            unregisterListener((CallbackWrapper) local);
                        }
                    }
                    // The reply reports success even when the binder was dropped, so the caller
                    // cannot tell the registration failed.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendBarrage:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates the arguments left to right, so they are read as int, long,
                    // string, the same order Proxy.sendBarrage writes them.
                    sendBarrage(data.readInt(), data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Encodes calls for a LiveManager reached through a binder that is not local.
         */
        public static final class Proxy implements LiveManager {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerListener(CallbackWrapper listener) throws RemoteException {
                // Both listener methods go through call(), and only the transaction code differs.
                call(TRANSACTION_registerListener, listener);
            }

            @Override
            public void unregisterListener(CallbackWrapper listener) throws RemoteException {
                call(TRANSACTION_unregisterListener, listener);
            }

            @Override
            public void sendBarrage(int uid, long roomId, String text) throws RemoteException {
                // Parcels are taken from the pool and recycled in finally, even when transact
                // throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(uid);
                    data.writeLong(roomId);
                    data.writeString(text);
                    // Flag 0 makes this a synchronous call; readException then rethrows anything
                    // the service reported.
                    remote.transact(TRANSACTION_sendBarrage, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private void call(int code, CallbackWrapper listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder, and asLocal turns that into null,
                    // so the Stub ignores it.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /** The live screen's notices (barrages, end time...) go to this wrapper until unregistered. */
    void registerListener(CallbackWrapper listener) throws RemoteException;

    /**
     * The Stub passes the local object through as it is, so this must receive the same wrapper
     * object that was registered.
     */
    void unregisterListener(CallbackWrapper listener) throws RemoteException;

    /** Sends uid's barrage text into live room roomId; the answer and the room's barrages go to the registered wrappers. */
    void sendBarrage(int uid, long roomId, String text) throws RemoteException;
}
