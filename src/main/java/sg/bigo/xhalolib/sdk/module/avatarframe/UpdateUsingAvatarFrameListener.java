/*
 * Binder callback that delivers the outcome of changing the avatar frame in use, possibly to
 * another process: either the updated AFInfo list or an int error. Stub decodes incoming
 * transactions and dispatches them to onUpdated or onError. Proxy2 encodes the same two calls for
 * a remote binder. Both proxy methods are one-way, so a caller never waits for the listener to
 * run.
 */
package sg.bigo.xhalolib.sdk.module.avatarframe;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.micseatdec.AFInfo;

/**
 * Answer of a change of the avatar frame in use.
 */
public interface UpdateUsingAvatarFrameListener extends IInterface {
    void onUpdated(List<AFInfo> updated) throws RemoteException;

    void onError(int error) throws RemoteException;

    abstract class Stub extends Binder implements UpdateUsingAvatarFrameListener {
        /**
         * Proxy2 writes this token and enforceInterface checks it, so the exact string must be the
         * same in both processes.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.micseatdec.IUpdateUsingAvatarFrameListener";
        /**
         * Positional codes: onUpdated is FIRST_CALL_TRANSACTION and onError is the next, and
         * swapping them would route each call to the other method.
         */
        static final int TRANSACTION_onUpdated = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static UpdateUsingAvatarFrameListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof UpdateUsingAvatarFrameListener) {
                return (UpdateUsingAvatarFrameListener) iin;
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
                case TRANSACTION_onUpdated:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the count-prefixed layout that writeTypedList produces; a null list
                    // sent by Proxy2 arrives as null, not as an empty list.
                    onUpdated(data.createTypedArrayList(AFInfo.CREATOR));
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    onError(data.readInt());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy2 implements UpdateUsingAvatarFrameListener {
            private final IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onUpdated(List<AFInfo> updated) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes an element count and then each element through its own writeToParcel,
                    // the form that createTypedArrayList expects on the receiving side.
                    data.writeTypedList(updated);
                    // One-way: the call returns once it is queued and there is no reply to read,
                    // so a failure inside onUpdated is not seen here.
                    remote.transact(TRANSACTION_onUpdated, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled parcel is returned even when transact
                    // throws.
                    data.recycle();
                }
            }

            @Override
            public void onError(int error) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(error);
                    remote.transact(TRANSACTION_onError, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
