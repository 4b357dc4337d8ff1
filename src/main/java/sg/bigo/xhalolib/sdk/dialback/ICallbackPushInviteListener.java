package sg.bigo.xhalolib.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told when the server pushes a dialback invite.
 */
public interface ICallbackPushInviteListener extends IInterface {
    void onPushInvite() throws RemoteException;

    abstract class Stub extends Binder implements ICallbackPushInviteListener {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.dialback.ICallbackPushInviteListener";
        static final int TRANSACTION_onPushInvite = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onPushInvite) {
                data.enforceInterface(DESCRIPTOR);
                onPushInvite();
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
