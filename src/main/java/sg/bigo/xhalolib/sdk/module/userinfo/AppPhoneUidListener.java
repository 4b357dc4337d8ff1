/*
 * Delivers phone-lookup results across processes over Binder: an array of long uids with a
 * parallel int array of per-entry results, or a single error code. Unlike the one-way listeners in
 * this package, the proxy makes blocking two-way calls. It waits for the stub to run the method
 * and write a no-exception marker, then readException rethrows any exception the receiver
 * reported. The stub registers itself under its descriptor so same-process lookups reach it
 * directly instead of through a Parcel.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AppPhoneUidListener extends IInterface {
    void onError(int resCode) throws RemoteException;

    void onPhoneUids(long[] uids, int[] results) throws RemoteException;

    public static abstract class AppPhoneUidListenerStub extends Binder implements AppPhoneUidListener {
        public AppPhoneUidListenerStub() {
            // attachInterface lets queryLocalInterface on this Binder return the stub itself for
            // callers in the same process.
            attachInterface(this, "sg.bigo.xhalolib.sdk.module.userinfo.IAppPhoneUidListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (i == 1) {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.userinfo.IAppPhoneUidListener");
                // The long array is read before the int array, matching the proxy's write order.
                onPhoneUids(data.createLongArray(), data.createIntArray());
                // Written only after onPhoneUids returns normally; the proxy's readException
                // expects this marker at the head of the reply.
                reply.writeNoException();
                return true;
            } else if (i == 2) {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.userinfo.IAppPhoneUidListener");
                onError(data.readInt());
                reply.writeNoException();
                return true;
            } else if (i != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(i, data, reply, flags);
            } else {
                reply.writeString("sg.bigo.xhalolib.sdk.module.userinfo.IAppPhoneUidListener");
                return true;
            }
        }

        public static final class AppPhoneUidListenerProxy implements AppPhoneUidListener {
            private IBinder remote;

            public AppPhoneUidListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onPhoneUids(long[] uids, int[] results) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.userinfo.IAppPhoneUidListener");
                    _data.writeLongArray(uids);
                    _data.writeIntArray(results);
                    // Flag 0 makes this a synchronous call: the calling thread blocks until the
                    // receiver's onPhoneUids has finished.
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception recorded in the reply; with the marker from
                    // writeNoException it returns quietly.
                    _reply.readException();
                } finally {
                    // Both Parcels are recycled in finally, whether or not the transaction
                    // succeeded.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onError(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.userinfo.IAppPhoneUidListener");
                    _data.writeInt(resCode);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
