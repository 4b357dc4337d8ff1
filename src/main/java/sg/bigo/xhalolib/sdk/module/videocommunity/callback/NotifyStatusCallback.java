/*
 * Decodes notify status transactions for a subclass: transaction 1 carries a status, a sequence id
 * and a flag, transaction 2 a reset with no values after the interface token. Other codes fall
 * through to Binder.onTransact.
 */
package sg.bigo.xhalolib.sdk.module.videocommunity.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of the community's notify status: status, sequence id and flag, or a reset.
 */
public interface NotifyStatusCallback extends IInterface {
    void onNotifyStatus(int status, long seqId, boolean flag) throws RemoteException;

    void onNotifyReset() throws RemoteException;

    abstract class Stub extends Binder implements NotifyStatusCallback {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.videocommunity.callback.NotifyStatusCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code != 1 && code != 2) {
                return super.onTransact(code, data, reply, flags);
            }
            // Checked before any read, so a parcel carrying another token throws SecurityException
            // instead of being decoded.
            data.enforceInterface(DESCRIPTOR);
            if (code == 1) {
                // Arguments are evaluated left to right, so the reads run int, long, int; any
                // nonzero last int means true, e.g. 2 reads as true.
                onNotifyStatus(data.readInt(), data.readLong(), data.readInt() != 0);
            } else {
                onNotifyReset();
            }
            reply.writeNoException();
            return true;
        }
    }
}
