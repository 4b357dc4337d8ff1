/*
 * Returns the outcome of a user-info fetch across a Binder boundary: uids with matching
 * AppUserInfoMap entries, or one failure code. asInterface turns a received IBinder into a usable
 * listener. When the binder lives in this process it yields the stub itself; otherwise it yields a
 * proxy that writes each call into a Parcel and sends it as one-way transaction 1 or 2. The stub's
 * onTransact undoes that packing and dispatches to the subclass's onFetchSucceed or onFetchFailed.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

public interface AppUserInfoListener extends IInterface {
    void onFetchFailed(int resCode) throws RemoteException;

    void onFetchSucceed(int[] uids, AppUserInfoMap[] userInfos) throws RemoteException;

    public static abstract class AppUserInfoListenerStub extends Binder implements AppUserInfoListener {
        /**
         * A null binder yields null, so callers must check the result before use.
         */
        public static AppUserInfoListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds the object registered by the stub constructor only when
            // the binder belongs to this process.
            IInterface iin = obj.queryLocalInterface("sg.bigo.xhalolib.sdk.module.userinfo.IAppUserInfoListener");
            // No local object, or one of another type under the same descriptor, falls back to a
            // proxy that marshals every call.
            if (iin == null || !(iin instanceof AppUserInfoListener)) {
                return new AppUserInfoListenerProxy(obj);
            }
            // Same-process case: calls go straight to the stub with no Parcel, so its methods
            // receive the caller's own arrays.
            return (AppUserInfoListener) iin;
        }

        public AppUserInfoListenerStub() {
            attachInterface(this, "sg.bigo.xhalolib.sdk.module.userinfo.IAppUserInfoListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (i == 1) {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.userinfo.IAppUserInfoListener");
                // Int array first, then the typed array rebuilt with AppUserInfoMap.CREATOR, the
                // same order the proxy writes.
                onFetchSucceed(data.createIntArray(), data.createTypedArray(AppUserInfoMap.CREATOR));
                return true;
            } else if (i == 2) {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.userinfo.IAppUserInfoListener");
                onFetchFailed(data.readInt());
                return true;
            } else if (i != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(i, data, reply, flags);
            } else {
                reply.writeString("sg.bigo.xhalolib.sdk.module.userinfo.IAppUserInfoListener");
                return true;
            }
        }

        static final class AppUserInfoListenerProxy implements AppUserInfoListener {
            private IBinder remote;

            AppUserInfoListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onFetchSucceed(int[] uids, AppUserInfoMap[] userInfos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.userinfo.IAppUserInfoListener");
                    _data.writeIntArray(uids);
                    // writeTypedArray writes the length and then a per-element null marker before
                    // each element, so null entries survive the trip.
                    _data.writeTypedArray(userInfos, 0);
                    // One-way: returns once the data is handed to Binder; exceptions thrown by the
                    // receiver never reach here.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void onFetchFailed(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.userinfo.IAppUserInfoListener");
                    _data.writeInt(resCode);
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
