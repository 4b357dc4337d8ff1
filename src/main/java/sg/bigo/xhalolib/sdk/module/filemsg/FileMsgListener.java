/*
 * Sends file message transfer progress from one process to a listener in another. A caller holding
 * a Proxy packs the state, progress, bytes done and total into a Parcel and sends it one-way. In
 * the listening process, the Stub checks the interface token, reads the four values back in the
 * same order and calls its onFileProgress.
 */
package sg.bigo.xhalolib.sdk.module.filemsg;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Progress of a file message transfer: state, percent, bytes done and total size.
 */
public interface FileMsgListener extends IInterface {
    void onFileProgress(int state, int progress, long done, long total) throws RemoteException;

    abstract class Stub extends Binder implements FileMsgListener {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.filemsg.IFileMsgListener";
        static final int TRANSACTION_onFileProgress_1 = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface find this object locally and skip the
            // Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static FileMsgListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof FileMsgListener) {
                return (FileMsgListener) iin;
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
                case TRANSACTION_onFileProgress_1:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads run int, int, long,
                    // long, matching the Proxy's write order. Swapping one read would misread the
                    // longs.
                    onFileProgress(data.readInt(), data.readInt(), data.readLong(), data.readLong());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements FileMsgListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onFileProgress(int state, int progress, long done, long total) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state);
                    _data.writeInt(progress);
                    _data.writeLong(done);
                    _data.writeLong(total);
                    // The call is one-way: the sender does not wait for onFileProgress to run and
                    // gets no reply, so an exception in the listener is not seen here.
                    remote.transact(TRANSACTION_onFileProgress_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The Parcel goes back to the pool even if transact throws.
                    _data.recycle();
                }
            }
        }
    }
}
