/*
 * Returns user coordinates with last-ping data across a Binder boundary: an array of
 * UserCoordinateAndLastPing, or an error code. The proxy marshals either call into a Parcel under
 * the descriptor token and sends one-way transaction 1 or 2. The stub is registered under the same
 * descriptor in its constructor. It checks the token, rebuilds the array with the type's CREATOR
 * and calls the matching method. Because calls are one-way, the sender cannot see whether the
 * receiver handled them.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.userinfo.UserCoordinateAndLastPing;

public interface UserCoordinateListener extends IInterface {
    void onCoordinates(UserCoordinateAndLastPing[] coordinates) throws RemoteException;

    void onError(int i) throws RemoteException;

    public static abstract class UserCoordinateListenerStub extends Binder implements UserCoordinateListener {

        /**
         * Sender side, used when the receiving stub lives in another process; it holds only the
         * remote binder.
         */
        static final class UserCoordinateListenerProxy implements UserCoordinateListener {
            private IBinder remote;

            UserCoordinateListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onCoordinates(UserCoordinateAndLastPing[] coordinates) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.userinfo.IGetUserCoordinateAndLastPingListener");
                    // Writes the length, then each element behind a null marker; the stub's
                    // createTypedArray reads back this layout.
                    _data.writeTypedArray(coordinates, 0);
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void onError(int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.userinfo.IGetUserCoordinateAndLastPingListener");
                    _data.writeInt(errorCode);
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        public UserCoordinateListenerStub() {
            // attachInterface makes queryLocalInterface return this stub for same-process callers.
            attachInterface(this, "sg.bigo.xhalolib.sdk.module.userinfo.IGetUserCoordinateAndLastPingListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (i == 1) {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.userinfo.IGetUserCoordinateAndLastPingListener");
                // createTypedArray returns null when the sender wrote a null array.
                onCoordinates(data.createTypedArray(UserCoordinateAndLastPing.CREATOR));
                return true;
            } else if (i == 2) {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.userinfo.IGetUserCoordinateAndLastPingListener");
                onError(data.readInt());
                return true;
            } else if (i != IBinder.INTERFACE_TRANSACTION) {
                // Codes other than 1, 2 and the descriptor query are left to Binder's default
                // handling.
                return super.onTransact(i, data, reply, flags);
            } else {
                reply.writeString("sg.bigo.xhalolib.sdk.module.userinfo.IGetUserCoordinateAndLastPingListener");
                return true;
            }
        }
    }
}
