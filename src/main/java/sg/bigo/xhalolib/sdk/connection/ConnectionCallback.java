/*
 * Delivers one pushed packet across processes with Binder: its type, its bytes and a reliable
 * flag. A sender holding a remote callback uses Proxy, which writes the token, the type, the byte
 * array and the flag as an int, then waits for the reply. The receiving Stub's onTransact reads
 * the values back in that same order and calls onPushData. asInterface returns the local object
 * when the binder lives in this process.
 */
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
        /**
         * This is the only code handled here; any other code falls through to Binder's default
         * handling.
         */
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
                // Java evaluates the arguments left to right, which keeps the reads in the written
                // order: int, byte array, int.
                onPushData(data.readInt(), data.createByteArray(), data.readInt() != 0);
                // This empty reply lets Proxy's readException return normally.
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static ConnectionCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ConnectionCallback ? (ConnectionCallback) iin : new Proxy(obj);
        }

        static final class Proxy implements ConnectionCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPushData(int type, byte[] data, boolean isReliable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeByteArray(data);
                    _data.writeInt(isReliable ? 1 : 0);
                    // Flags of 0 make this a blocking call, so the sender waits until the
                    // receiver's onPushData has returned.
                    remote.transact(TRANSACTION_onPushData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
