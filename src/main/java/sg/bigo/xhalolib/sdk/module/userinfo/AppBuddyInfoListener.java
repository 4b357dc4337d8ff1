/*
 * Carries the result of a buddy user-info fetch across a Binder boundary: success delivers uids,
 * their AppUserInfoMap entries and two result codes, failure delivers one code. The proxy writes
 * the interface token and the arguments into a Parcel and sends them as one-way transaction 1
 * (success) or 2 (failure). The stub checks the token, reads the fields back in the same order and
 * calls the matching method. Writer and reader must keep the same field order and descriptor
 * string, or the receiver reads the wrong values.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

public interface AppBuddyInfoListener extends IInterface {
    void onFetchFailed(int resCode) throws RemoteException;

    /**
     * uids and userInfos travel as two separate arrays; the dispatcher in this package fills them
     * from one map's keys and values so entries pair by index.
     */
    void onFetchSucceed(int[] uids, AppUserInfoMap[] userInfos, int phoneRes, int cloudRes) throws RemoteException;

    public static abstract class AppBuddyInfoListenerStub extends Binder implements AppBuddyInfoListener {
        @Override
        public boolean onTransact(int i, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Read order here (int array, typed array, phoneRes, cloudRes) mirrors the write order
            // in the proxy's onFetchSucceed.
            if (i == 1) {
                // A token other than this descriptor makes enforceInterface throw
                // SecurityException before anything is read.
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.userinfo.IAppBuddyInfoListener");
                onFetchSucceed(data.createIntArray(), data.createTypedArray(AppUserInfoMap.CREATOR), data.readInt(), data.readInt());
                return true;
            } else if (i == 2) {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.userinfo.IAppBuddyInfoListener");
                onFetchFailed(data.readInt());
                return true;
            } else if (i != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(i, data, reply, flags);
            } else {
                reply.writeString("sg.bigo.xhalolib.sdk.module.userinfo.IAppBuddyInfoListener");
                return true;
            }
        }

        static final class AppBuddyInfoListenerProxy implements AppBuddyInfoListener {
            private IBinder remote;

            AppBuddyInfoListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onFetchSucceed(int[] uids, AppUserInfoMap[] userInfos, int phoneRes, int cloudRes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.userinfo.IAppBuddyInfoListener");
                    _data.writeIntArray(uids);
                    _data.writeTypedArray(userInfos, 0);
                    _data.writeInt(phoneRes);
                    _data.writeInt(cloudRes);
                    // Flag 1 is FLAG_ONEWAY: transact returns without waiting for the receiver, no
                    // reply Parcel is used, and exceptions thrown by the receiver never reach this
                    // caller.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public final void onFetchFailed(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.userinfo.IAppBuddyInfoListener");
                    _data.writeInt(resCode);
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
