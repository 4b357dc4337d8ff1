/*
 * Receives invited-fee results as binder calls. Stub.onTransact checks the interface token, then
 * decodes the call by its code. Code 1 is a failure code, and code 2 is a result code followed by
 * an array of channels and an array of fees. It then calls the matching method of the
 * implementation.
 */
package sg.bigo.xhalolib.sdk.module.relation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback that RelationOutlet registers with the service: the invited-fee results that its
 * caller (ShareToGainChargeActivity's InvitedFeeCallback) handles, a failure code or the fee per
 * invite channel.
 */
public interface RelationListener extends IInterface {
    void onGetInvitedFeeFailed(int rescode) throws RemoteException;

    void onGetSmsInvitedAllFee(int rescode, String[] channels, int[] allFee) throws RemoteException;

    abstract class Stub extends Binder implements RelationListener {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.relation.RelationListener";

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
            // Codes 1 and 2 equal FIRST_CALL_TRANSACTION and the code after it. Binder handles
            // every other code.
            if (code != 1 && code != 2) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            if (code == 1) {
                onGetInvitedFeeFailed(data.readInt());
            } else {
                // Java evaluates arguments left to right, so the int, the string array and the int
                // array are read in that order. The sender must write them in that same order.
                onGetSmsInvitedAllFee(data.readInt(), data.createStringArray(), data.createIntArray());
            }
            // Marks the reply as holding no exception, for a caller that reads one.
            reply.writeNoException();
            return true;
        }
    }
}
