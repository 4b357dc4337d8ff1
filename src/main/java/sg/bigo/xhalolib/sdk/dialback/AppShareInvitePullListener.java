/*
 * Defines a binder interface for paged invite pull results: success carries a list and two ints,
 * and failure a single error code. The proxy writes these into a one-way transaction, code 1 for
 * success and 2 for failure. The stub's onTransact reads them back in the same order before
 * calling the matching method.
 */
package sg.bigo.xhalolib.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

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
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.dialback.IAppShareInvitePullListener");
                    // writeList writes each element by its own type, so every element must be a
                    // value Parcel can write, and a null list is sent as null and read back as
                    // null.
                    data.writeList(list);
                    data.writeInt(i);
                    data.writeInt(i2);
                    // This is a one-way call (flag 1), hence the null reply parcel.
                    this.mRemote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void onPullInviteFail(int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.dialback.IAppShareInvitePullListener");
                    data.writeInt(errorCode);
                    this.mRemote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }

        public AppShareInvitePullStub() {
            // Lets queryLocalInterface with this descriptor return the stub itself to callers in
            // the same process.
            attachInterface(this, "sg.bigo.xhalolib.sdk.dialback.IAppShareInvitePullListener");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 2) {
                    // Unknown codes go to Binder's default handling, while 1598968902 gets the
                    // descriptor written into reply.
                    if (code != 1598968902) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("sg.bigo.xhalolib.sdk.dialback.IAppShareInvitePullListener");
                    return true;
                }
                data.enforceInterface("sg.bigo.xhalolib.sdk.dialback.IAppShareInvitePullListener");
                onPullInviteFail(data.readInt());
                return true;
            }
            data.enforceInterface("sg.bigo.xhalolib.sdk.dialback.IAppShareInvitePullListener");
            // The list is rebuilt as an ArrayList whose element classes load through the stub's
            // own class loader. It is read before the two ints because the proxy wrote it first.
            onPullInviteSuccess(data.readArrayList(getClass().getClassLoader()), data.readInt(), data.readInt());
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onPullInviteFail(int errorCode) throws RemoteException;

    void onPullInviteSuccess(List list, int i, int i2) throws RemoteException;
}
