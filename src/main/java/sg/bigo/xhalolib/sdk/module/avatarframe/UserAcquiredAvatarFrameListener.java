/*
 * Declares a one-way Binder callback that returns one optional AFInfo plus a list of AFInfo
 * records, or an int error, with the Stub and Proxy2 that carry it between processes. Proxy2
 * writes the token, a presence flag and the single record, then the list, and sends them one-way.
 * Stub.onTransact checks the token and reads the same sequence back before calling onAcquired. The
 * flag is what lets a null single record cross the process boundary.
 */
package sg.bigo.xhalolib.sdk.module.avatarframe;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.micseatdec.AFInfo;

public interface UserAcquiredAvatarFrameListener extends IInterface {
    public void onAcquired(AFInfo arg1, List<AFInfo> arg2) throws RemoteException;

    public void onError(int arg1) throws RemoteException;

    public static abstract class Stub extends Binder implements UserAcquiredAvatarFrameListener {
        /**
         * Also hard-coded in MicSeatDecManager.Stub when it resolves this listener; the two
         * strings must stay equal.
         */
        private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.micseatdec.IGetUserAcquiredAFListener";
        static final int TRANSACTION_onAcquired = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code == TRANSACTION_onAcquired) {
                data.enforceInterface(DESCRIPTOR);
                AFInfo _arg0;
                // A non-zero flag means a record follows. For a null afInfo the proxy writes 0 and
                // nothing else, so the next data is already the list.
                if (data.readInt() != 0) {
                    _arg0 = AFInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                // Read after the optional record; a null list from the proxy arrives as null.
                List<AFInfo> _arg1 = data.createTypedArrayList(AFInfo.CREATOR);
                onAcquired(_arg0, _arg1);
                return true;
            } else if (code == TRANSACTION_onError) {
                data.enforceInterface(DESCRIPTOR);
                int _arg = data.readInt();
                onError(_arg);
                return true;
            } else {
                // Unknown codes are left to Binder's default handling.
                return super.onTransact(code, data, reply, flag);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Sending side, used for a listener living in another process.
         */
        static final class Proxy2 implements UserAcquiredAvatarFrameListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onAcquired(AFInfo afInfo, List<AFInfo> frame) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (afInfo != null) {
                        // Writes flag 1, then the record's own fields with no write flags.
                        data.writeInt(1);
                        afInfo.writeToParcel(data, 0);
                    } else {
                        // A 0 on its own marks null, and the Stub then skips createFromParcel.
                        data.writeInt(0);
                    }
                    data.writeTypedList(frame);
                    // One-way: there is no reply, and the caller does not wait.
                    remote.transact(Stub.TRANSACTION_onAcquired, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onError(int error) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(error);
                    remote.transact(Stub.TRANSACTION_onError, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
