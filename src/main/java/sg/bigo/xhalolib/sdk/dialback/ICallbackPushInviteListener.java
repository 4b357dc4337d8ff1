/*
 * Signals a dial-back invite push from one process to another as a one-way binder call with no
 * arguments. If the binder lives in this process, asInterface returns the local Stub subclass;
 * otherwise it wraps the binder in a Proxy. The Proxy's onPushInvite sends only the interface
 * token, and the receiving Stub checks that token in onTransact and calls its own onPushInvite.
 */
package sg.bigo.xhalolib.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told when the service receives a dial-back invite push.
 */
public interface ICallbackPushInviteListener extends IInterface {
    void onPushInvite() throws RemoteException;

    abstract class Stub extends Binder implements ICallbackPushInviteListener {
        /**
         * The Proxy writes this token, enforceInterface checks it, and attachInterface registers
         * it for same-process lookup.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.dialback.ICallbackPushInviteListener";
        static final int TRANSACTION_onPushInvite_1 = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static ICallbackPushInviteListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICallbackPushInviteListener) {
                return (ICallbackPushInviteListener) iin;
            }
            // A binder from another process has no local interface, so calls must go through
            // transact.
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
                case TRANSACTION_onPushInvite_1:
                    // Rejects a parcel carrying any other interface token.
                    data.enforceInterface(DESCRIPTOR);
                    onPushInvite();
                    // No reply is written, since the Proxy sends this call one-way with a null
                    // reply parcel.
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements ICallbackPushInviteListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPushInvite() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // With FLAG_ONEWAY and no reply parcel the call does not wait for the
                    // receiver. A RemoteException here can only come from the transport itself,
                    // not from the receiver's method.
                    remote.transact(TRANSACTION_onPushInvite_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled parcel goes back even if transact throws.
                    _data.recycle();
                }
            }
        }
    }
}
