/*
 * Carries a result code and a token string back to the process that registered the callback.
 * Proxy2 wraps a remote binder and sends onResult as transaction 1. The Stub on the receiving side
 * checks the interface token, reads the same two values and calls its own onResult.
 */
package sg.bigo.talriria.external;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RequestCallBack extends IInterface {
    void onResult(int code, String token) throws RemoteException;
    abstract class Stub extends Binder implements RequestCallBack {

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the int before the string, the order Proxy2.onResult writes them;
                    // changing the order on either side would misread the parcel.
                    onResult(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        static final class Proxy2 implements RequestCallBack {
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return mRemote;
            }

            @Override
            public final void onResult(int code, String token) throws RemoteException {
                // Both parcels come from the shared pool and go back in the finally block, even
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(token);
                    // Flags 0 makes this a blocking two-way call, so the reply carries any
                    // exception the receiver wrote; readException rethrows it here.
                    mRemote.transact(TRANSACTION_onResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

    }

    static final String DESCRIPTOR = "sg.bigo.talriria.external.RequestCallBack";
    static final int TRANSACTION_onResult = 1;
}
