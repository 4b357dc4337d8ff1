package sg.bigo.xhalolib.sdk.connection;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receives the packets of one type that the connection service pushes from the server.
 */
public interface ConnectionCallback extends IInterface {
    void onPushData(int type, byte[] data, boolean isReliable) throws RemoteException;

    abstract class Stub extends Binder implements ConnectionCallback {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.connection.IConnectionCallback";
        static final int TRANSACTION_onPushData = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Reads type, data and the reliable flag (an int) in the order a proxy writes them. */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onPushData) {
                data.enforceInterface(DESCRIPTOR);
                onPushData(data.readInt(), data.createByteArray(), data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
