/*
 * Carries the result of an invite-code confirmation across processes, either as a success with two
 * ints or as a failure with one reason int. The sending side holds a Proxy2 around the receiver's
 * IBinder and calls one of the two methods. Proxy2 writes the interface token and the ints into a
 * Parcel and sends them under code 1 or 2. In the receiving process, Stub.onTransact checks the
 * token, reads the ints back in the same order and passes them to the subclass's implementation,
 * so codes and argument order must stay identical on both sides.
 */
package sg.bigo.xhalolib.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IConfirmInviteCodeListener extends IInterface {

    void onConfirmInviteCodeSuccess(int domesticCode, int result) throws RemoteException;

    void onConfirmInviteCodeFail(int reason) throws RemoteException;

    public static abstract class Stub extends Binder implements IConfirmInviteCodeListener
    {
        private static final String DESCRIPTOR="sg.bigo.xhalolib.sdk.dialback.IConfirmInviteCodeListener";
        /**
         * These codes are shared by onTransact and Proxy2, but Proxy2's success call sends the
         * literal 1, so renumbering has to touch that call as well.
         */
        private static final int TRANSACTION_onConfirmInviteCodeSuccess=1;
        private static final int TRANSACTION_onConfirmInviteCodeFail=2;

        public Stub(){
            // Registering under DESCRIPTOR lets queryLocalInterface in the same process return
            // this object itself, which callers cast directly instead of wrapping it in Proxy2.
            attachInterface(this,DESCRIPTOR);
        }
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException{
            switch(code){
                case INTERFACE_TRANSACTION:{
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onConfirmInviteCodeSuccess:{
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order Proxy2 writes them, domestic code first and
                    // result second; swapping the reads would silently exchange the two values.
                    onConfirmInviteCodeSuccess(data.readInt(),data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onConfirmInviteCodeFail:{
                    data.enforceInterface(DESCRIPTOR);
                    onConfirmInviteCodeFail(data.readInt());
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code,data,reply,flags);
        }
        @Override
        public IBinder asBinder(){
            return this;
        }

        static final class Proxy2 implements IConfirmInviteCodeListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override // sg.bigo.xhalolib.sdk.dialback.IConfirmInviteCodeListener
            public final void onConfirmInviteCodeSuccess(int domestic_code, int result) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel_r = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(domestic_code);
                    parcel.writeInt(result);
                    // Flag 0 makes this a blocking two-way call. readException rethrows any
                    // exception the receiver reported, and the finally block recycles both parcels
                    // whether the call returns or throws.
                    this.remote.transact(1, parcel, parcel_r, 0);
                    parcel_r.readException();
                } finally {
                    parcel_r.recycle();
                    parcel.recycle();
                }
            }

            @Override // sg.bigo.xhalolib.sdk.dialback.IConfirmInviteCodeListener
            public final void onConfirmInviteCodeFail(int reason) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel_r = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(reason);
                    this.remote.transact(TRANSACTION_onConfirmInviteCodeFail, parcel, parcel_r, 0);
                    parcel_r.readException();
                } finally {
                    parcel_r.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
