/*
 * A hand-written Binder interface with a single call, pushData. BaseLetProxy writes the arguments
 * into a Parcel and sends them over the remote IBinder. BaseLetStub, on the receiving side, reads
 * the same fields in the same order and calls its own pushData. Both sides share DESCRIPTOR and
 * TRANSACTION_pushData, so a change on one side must be made on the other too.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface BaseLetCallback extends IInterface {
    public void pushData(int direction, byte[] data, boolean withGZip) throws RemoteException;
    abstract public static class BaseLetStub extends Binder implements BaseLetCallback {
        /**
         * The proxy writes this token and the stub enforces it; enforceInterface throws a
         * SecurityException if they differ.
         */
        private final static String DESCRIPTOR = "sg.bigo.xhalolib.iheima.outlets.IBBSTBaseLet";
        public BaseLetStub() {
            this.attachInterface(this, DESCRIPTOR);
        }
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_pushData: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads in the proxy's write order: int, byte array, then the flag as an int,
                    // where any non-zero value is true.
                    this.pushData(data.readInt(), data.createByteArray(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
        public static final class BaseLetProxy implements BaseLetCallback {
            private IBinder remote;
            public BaseLetProxy(IBinder remote) {
                this.remote = remote;
            }
            @Override
            public final IBinder asBinder() {
                return remote;
            }
            @Override
            public final void pushData(int direction, byte[] data, boolean withGZip) throws RemoteException {
                Parcel p_data = Parcel.obtain();
                Parcel p_reply = Parcel.obtain();
                try {
                    p_data.writeInterfaceToken(DESCRIPTOR);
                    p_data.writeInt(direction);
                    p_data.writeByteArray(data);
                    p_data.writeInt(withGZip ? 1 : 0);
                    // Flags 0 makes this a blocking call. readException rethrows an exception the
                    // stub side wrote into the reply.
                    remote.transact(TRANSACTION_pushData, p_data, p_reply, 0);
                    p_reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    p_reply.recycle();
                    p_data.recycle();
                }
            }
        }
        @Override
        public IBinder asBinder() {
            return this;
        }
        /**
         * The only user transaction code; the stub's switch and the proxy's transact must agree on
         * it.
         */
        static final int TRANSACTION_pushData = IBinder.FIRST_CALL_TRANSACTION + 0;
    }
}
