/*
 * Reports resolved types for a batch of app uids across processes. One call carries the uids with
 * two int arrays of types and sub-types; the other carries a single error code. The descriptor
 * string set in the stub constructor is also the token the proxy writes and the stub checks with
 * enforceInterface, so all these copies must stay identical. Calls are one-way, so the proxy
 * returns before the receiver runs and learns nothing of its failures.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AppUidTypeListener extends IInterface {
    void onError(int i) throws RemoteException;

    /**
     * The three arrays are written and read in the order appUids, types, subTypes; nothing here
     * checks that their lengths agree.
     */
    void onUidTypesResolved(long[] appUids, int[] types, int[] subTypes) throws RemoteException;

    public static abstract class AppUidTypeListenerStub extends Binder implements AppUidTypeListener {
        public AppUidTypeListenerStub() {
            attachInterface(this, "sg.bigo.xhalolib.sdk.module.userinfo.IQueryAppUidTypeByPhoneListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (i == 1) {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.userinfo.IQueryAppUidTypeByPhoneListener");
                // Java evaluates arguments left to right, so the Parcel is consumed in the same
                // order the proxy wrote it.
                onUidTypesResolved(data.createLongArray(), data.createIntArray(), data.createIntArray());
                return true;
            } else if (i == 2) {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.userinfo.IQueryAppUidTypeByPhoneListener");
                onError(data.readInt());
                return true;
            } else if (i != IBinder.INTERFACE_TRANSACTION) {
                // Unrecognised codes are left to Binder's default handling.
                return super.onTransact(i, data, reply, flags);
            } else {
                reply.writeString("sg.bigo.xhalolib.sdk.module.userinfo.IQueryAppUidTypeByPhoneListener");
                return true;
            }
        }

        public static final class AppUidTypeListenerProxy implements AppUidTypeListener {
            private IBinder remote;

            public AppUidTypeListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onUidTypesResolved(long[] appUids, int[] types, int[] subTypes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.userinfo.IQueryAppUidTypeByPhoneListener");
                    _data.writeLongArray(appUids);
                    _data.writeIntArray(types);
                    _data.writeIntArray(subTypes);
                    // One-way transaction 1 with no reply Parcel; a dead remote can still surface
                    // here as a RemoteException.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void onError(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.userinfo.IQueryAppUidTypeByPhoneListener");
                    _data.writeInt(resCode);
                    // Code 2 routes to onError on the stub side.
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
