/*
 * Decodes unread-content transactions for a subclass. Transaction 1 brings one batch of content
 * change events along with a code, a sequence id, a count, an index and a finished flag;
 * transaction 2 brings only a reset. The Stub passes each batch on as it arrives and keeps nothing
 * between calls.
 */
package sg.bigo.xhalolib.sdk.module.videocommunity.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.videocommunity.snsmsg.PCS_KKContentChangeEvent;

/**
 * Binder callback of unread community content: one page of content change events, or a reset.
 */
public interface UnreadNotifyCallback extends IInterface {
    void onUnreadChanged(int code, long seqId, int count, int index, boolean finished, PCS_KKContentChangeEvent[] events) throws RemoteException;

    void onUnreadReset() throws RemoteException;

    abstract class Stub extends Binder implements UnreadNotifyCallback {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.videocommunity.callback.UnreadNotifyCallback";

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
            data.enforceInterface(DESCRIPTOR);
            if (code == 1) {
                // Reads run left to right as int, long, int, int, int, typed array, which must
                // match how the sender wrote them; the fifth value is true for any nonzero int.
                onUnreadChanged(data.readInt(), data.readLong(), data.readInt(), data.readInt(), data.readInt() != 0,
                        data.createTypedArray(PCS_KKContentChangeEvent.CREATOR));
            } else {
                onUnreadReset();
            }
            reply.writeNoException();
            return true;
        }
    }
}
