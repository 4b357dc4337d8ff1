package sg.bigo.xhalolib.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Code 1 carries a list and two ints; code 2 carries one int. The proxy and onTransact must agree
 * on both layouts.
 */
public interface AppShareInvitePullListener extends IInterface {
    public static abstract class AppShareInvitePullStub extends Binder implements AppShareInvitePullListener {

        static final class AppShareInvitePullProxy implements AppShareInvitePullListener {
            private IBinder mRemote;

            AppShareInvitePullProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final void onPullInviteSuccess(List list, int i, int i2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.xhalolib.sdk.dialback.IAppShareInvitePullListener");
                    // writeList writes each element by its runtime type. An element Parcel cannot
                    // write makes the call throw before anything is sent.
                    obtain.writeList(list);
                    obtain.writeInt(i);
                    obtain.writeInt(i2);
                    // This is a one-way transaction. It returns at once, and failures on the
                    // receiving side are not reported back here.
                    this.mRemote.transact(1, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public final void onPullInviteFail(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.xhalolib.sdk.dialback.IAppShareInvitePullListener");
                    obtain.writeInt(i);
                    this.mRemote.transact(2, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }
        }

        public AppShareInvitePullStub() {
            attachInterface(this, "sg.bigo.xhalolib.sdk.dialback.IAppShareInvitePullListener");
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                if (i != 2) {
                    if (i != 1598968902) {
                        return super.onTransact(i, parcel, parcel2, i2);
                    }
                    parcel2.writeString("sg.bigo.xhalolib.sdk.dialback.IAppShareInvitePullListener");
                    return true;
                }
                parcel.enforceInterface("sg.bigo.xhalolib.sdk.dialback.IAppShareInvitePullListener");
                onPullInviteFail(parcel.readInt());
                return true;
            }
            parcel.enforceInterface("sg.bigo.xhalolib.sdk.dialback.IAppShareInvitePullListener");
            // readArrayList uses this class's loader, so custom element types must be loadable
            // from it. The two ints follow the list, as written.
            onPullInviteSuccess(parcel.readArrayList(getClass().getClassLoader()), parcel.readInt(), parcel.readInt());
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onPullInviteFail(int i) throws RemoteException;

    void onPullInviteSuccess(List list, int i, int i2) throws RemoteException;
}
