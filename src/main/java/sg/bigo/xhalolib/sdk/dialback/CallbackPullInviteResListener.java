package sg.bigo.xhalolib.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CallbackPullInviteResListener extends IInterface {
    /**
     * This stub does not implement asBinder, so concrete subclasses must supply it.
     */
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
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.xhalolib.sdk.dialback.ICallbackPullInviteResListener");
                    // writeLongArray also encodes a null array. createLongArray then returns null,
                    // so either array may arrive null.
                    obtain.writeLongArray(jArr);
                    obtain.writeIntArray(iArr);
                    // One-way call: it returns immediately and no reply parcel is used.
                    this.mRemote.transact(1, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public final void onPullInviteFail(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.xhalolib.sdk.dialback.ICallbackPullInviteResListener");
                    obtain.writeInt(i);
                    this.mRemote.transact(2, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i == 1) {
                parcel.enforceInterface("sg.bigo.xhalolib.sdk.dialback.ICallbackPullInviteResListener");
                // Arrays are read in write order, longs first and then ints. Nothing here ties
                // their lengths together.
                onPullInviteRes(parcel.createLongArray(), parcel.createIntArray());
                return true;
            } else if (i == 2) {
                parcel.enforceInterface("sg.bigo.xhalolib.sdk.dialback.ICallbackPullInviteResListener");
                onPullInviteFail(parcel.readInt());
                return true;
            } else if (i != 1598968902) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel2.writeString("sg.bigo.xhalolib.sdk.dialback.ICallbackPullInviteResListener");
                return true;
            }
        }
    }

    void onPullInviteFail(int i) throws RemoteException;

    void onPullInviteRes(long[] jArr, int[] iArr) throws RemoteException;
}
