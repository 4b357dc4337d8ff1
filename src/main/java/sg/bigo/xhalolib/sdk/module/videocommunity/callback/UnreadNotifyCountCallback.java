/*
 * Decodes unread count transactions for a subclass: transaction 1 delivers a code, a map of counts
 * and a flag, transaction 2 a reset. The Stub keeps no state, and each transaction becomes one
 * call.
 */
package sg.bigo.xhalolib.sdk.module.videocommunity.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder callback of the community's unread counts: a code, the count map and a flag, or a reset.
 */
public interface UnreadNotifyCountCallback extends IInterface {
    void onUnreadCountChanged(int code, Map map, boolean flag) throws RemoteException;

    void onUnreadCountReset() throws RemoteException;

    abstract class Stub extends Binder implements UnreadNotifyCountCallback {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.videocommunity.callback.UnreadNotifyCountCallback";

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
                // readHashMap rebuilds the map with this Stub's class loader, so Parcelable values
                // in it must be loadable there; the raw Map leaves key and value types to the
                // receiver. A nonzero third int reads as true.
                onUnreadCountChanged(data.readInt(), data.readHashMap(getClass().getClassLoader()), data.readInt() != 0);
            } else {
                onUnreadCountReset();
            }
            reply.writeNoException();
            return true;
        }
    }
}
