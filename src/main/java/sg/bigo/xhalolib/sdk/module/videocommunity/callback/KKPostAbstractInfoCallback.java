/*
 * Decodes the answer to a post abstract query for a subclass that implements the two callbacks.
 * onTransact answers the descriptor query itself, then checks the interface token. It reads
 * transaction 1 as a user id array and an abstract array, or transaction 2 as one result code, and
 * calls the matching method. The reply holds only the no-exception marker.
 */
package sg.bigo.xhalolib.sdk.module.videocommunity.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.videocommunity.snsmsg.KKPostAbstractInfo;

/**
 * Binder callback of a post abstract query: the users and their post abstracts, or a result code.
 */
public interface KKPostAbstractInfoCallback extends IInterface {
    void onAbstractInfos(long[] userIds, KKPostAbstractInfo[] infos) throws RemoteException;

    void onResultCode(int resultCode) throws RemoteException;

    abstract class Stub extends Binder implements KKPostAbstractInfoCallback {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.videocommunity.callback.KKPostAbstractInfoCallback";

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
            // 1 is FIRST_CALL_TRANSACTION; any other code goes to Binder.onTransact, which returns
            // false for codes it does not handle.
            if (code != 1 && code != 2) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            if (code == 1) {
                // Java evaluates arguments left to right, so the long array is read first,
                // matching the sender's write order; a null array written by the sender arrives as
                // null.
                onAbstractInfos(data.createLongArray(), data.createTypedArray(KKPostAbstractInfo.CREATOR));
            } else {
                onResultCode(data.readInt());
            }
            reply.writeNoException();
            return true;
        }
    }
}
