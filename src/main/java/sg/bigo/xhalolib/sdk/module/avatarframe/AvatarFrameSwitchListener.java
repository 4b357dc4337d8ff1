/*
 * Defines a one-way Binder callback that reports an int category as enabled or disabled, with a
 * Stub that unpacks incoming calls and a Proxy2 that sends them. Each call carries the interface
 * token and then a single int. Proxy2 sends it with FLAG_ONEWAY, and Stub.onTransact checks the
 * token, reads the int and dispatches by transaction code to onEnabled or onDisabled. The
 * descriptor string is also hard-coded in MicSeatDecManager.Stub, where it resolves the listener
 * passed to setAvatarFrameSwitchListener.
 */
package sg.bigo.xhalolib.sdk.module.avatarframe;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AvatarFrameSwitchListener extends IInterface {
    public void onEnabled(int category) throws RemoteException;

    public void onDisabled(int category) throws RemoteException;

    /**
     * Abstract with no asBinder body, so a concrete subclass must supply asBinder along with the
     * two callbacks.
     */
    public static abstract class Stub extends Binder implements AvatarFrameSwitchListener {
        private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.micseatdec.IGetAvatarFrameSwtichListener";
        /**
         * Both codes are offsets from FIRST_CALL_TRANSACTION and must match the sender's
         * numbering.
         */
        static final int TRANSACTION_onEnabled = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onDisabled = IBinder.FIRST_CALL_TRANSACTION + 1;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code == TRANSACTION_onEnabled) {
                // Rejects a parcel whose token is not DESCRIPTOR with SecurityException, before
                // the category is read.
                data.enforceInterface(DESCRIPTOR);
                int _arg = data.readInt();
                onEnabled(_arg);
                return true;
            } else if (code == TRANSACTION_onDisabled) {
                data.enforceInterface(DESCRIPTOR);
                int _arg = data.readInt();
                onDisabled(_arg);
                return true;
            } else {
                // Codes other than the two calls and the interface query fall through to Binder's
                // default handling.
                return super.onTransact(code,data,reply,flag);
            }
        }

        /**
         * Sending side, used when the listener lives in another process.
         */
        static final class Proxy2 implements AvatarFrameSwitchListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onEnabled(int category) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The category is the only argument, so the receiving Stub reads exactly one
                    // int after the token.
                    data.writeInt(category);
                    // One-way: there is no reply parcel, and the caller does not wait for
                    // onEnabled to run remotely.
                    remote.transact(Stub.TRANSACTION_onEnabled,data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onDisabled(int category) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(category);
                    // Same layout as onEnabled; only the transaction code tells the receiver which
                    // of the two calls this is.
                    remote.transact(Stub.TRANSACTION_onDisabled,data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
