/*
 * Receives a callback registration from another process over Binder. The Stub's onTransact answers
 * INTERFACE_TRANSACTION with the descriptor. For transaction 1 it checks the interface token,
 * turns the incoming binder into a RequestCallBack and hands it to registerCallback. Any other
 * code falls through to Binder's default handling.
 */
package sg.bigo.talriria.external;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RequestBinder extends IInterface {
    void registerCallback(RequestCallBack callback);
    abstract class Stub extends Binder implements RequestBinder {

        public Stub() {
            // Attaching under DESCRIPTOR lets queryLocalInterface on this binder return the stub
            // itself to callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    RequestCallBack _arg0;
                    IBinder _arg0b = data.readStrongBinder();
                    // A null binder in the parcel registers a null callback. Otherwise the local
                    // object is used when queryLocalInterface finds one, and a Proxy2 forwards
                    // calls across the binder when it does not.
                    if (_arg0b == null) {
                        _arg0 = null;
                    } else {
                        IInterface iin = _arg0b.queryLocalInterface(RequestCallBack.DESCRIPTOR);
                        _arg0 = (iin != null && iin instanceof RequestCallBack)
                                ? (RequestCallBack) iin : new RequestCallBack.Stub.Proxy2(_arg0b);
                    }
                    registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

    }

    static final String DESCRIPTOR = "sg.bigo.talriria.external.RequestBinder";
    static final int TRANSACTION_registerCallback = 1;
}
