/*
 * Defines a binder interface for pulled invite results, given as a long array paired with an int
 * array, or as an error code on failure. The proxy sends each as a one-way transaction, 1 for
 * results and 2 for failure. onTransact reads the fields back in the same order before calling the
 * matching method.
 */
package sg.bigo.xhalolib.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CallbackPullInviteResListener extends IInterface {
    public static abstract class CallbackPullInviteResStub extends Binder implements CallbackPullInviteResListener {

        static final class CallbackPullInviteResProxy implements CallbackPullInviteResListener {
            private IBinder mRemote;

            CallbackPullInviteResProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final void onPullInviteRes(long[] jArr, int[] iArr) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.dialback.ICallbackPullInviteResListener");
                    // Each array is written as its length followed by its elements, and a null
                    // array is written as length -1 and comes back as null from createLongArray or
                    // createIntArray. For example, {5, 6} and {1} travel as 2, 5, 6, 1, 1.
                    data.writeLongArray(jArr);
                    data.writeIntArray(iArr);
                    // Flag 1 makes this one-way, so no reply parcel is given.
                    this.mRemote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void onPullInviteFail(int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.dialback.ICallbackPullInviteResListener");
                    data.writeInt(errorCode);
                    this.mRemote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface("sg.bigo.xhalolib.sdk.dialback.ICallbackPullInviteResListener");
                // The long array is created first because the proxy wrote it first. The two
                // lengths are independent, and nothing here checks that they match.
                onPullInviteRes(data.createLongArray(), data.createIntArray());
                return true;
            } else if (code == 2) {
                data.enforceInterface("sg.bigo.xhalolib.sdk.dialback.ICallbackPullInviteResListener");
                onPullInviteFail(data.readInt());
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString("sg.bigo.xhalolib.sdk.dialback.ICallbackPullInviteResListener");
                return true;
            }
        }
    }

    void onPullInviteFail(int errorCode) throws RemoteException;

    void onPullInviteRes(long[] jArr, int[] iArr) throws RemoteException;
}
