/*
 * Declares a one-way Binder callback that delivers a long together with a list of AFInfo records,
 * or an int error, along with the Stub and Proxy2 that carry it across processes. Proxy2 writes
 * the token, then the long, then the typed list, and sends them with FLAG_ONEWAY. Stub.onTransact
 * checks the token and reads the fields back in that same order before calling
 * onLatestAvatarFrames. Changing the write order or the read order on only one side would make the
 * receiver misread the long as list data.
 */
package sg.bigo.xhalolib.sdk.module.avatarframe;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.micseatdec.AFInfo;

public interface LatestAvatarFrameListListener extends IInterface {
    public void onLatestAvatarFrames(long ts, List<AFInfo> list) throws RemoteException;

    public void onError3(int error) throws RemoteException;

    public static abstract class Stub extends Binder implements LatestAvatarFrameListListener {
        /**
         * Token for every call; MicSeatDecManager.Stub repeats this literal when it resolves the
         * listener passed to getLatestAvatarFrames.
         */
        private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.micseatdec.IGetLatestAFListListener";
        static final int TRANSACTION_onLatestAvatarFrames = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * Second code after FIRST_CALL_TRANSACTION; this numbering must match the peer's.
         */
        static final int TRANSACTION_onError3 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code == TRANSACTION_onLatestAvatarFrames) {
                data.enforceInterface(DESCRIPTOR);
                // The long is read first because Proxy2 writes it before the list. For example, a
                // call with ts 5 and two records is read back as 5, then the two-record list.
                long _arg0 = data.readLong();
                // A null list sent by the proxy comes back as null here.
                List<AFInfo> _arg1 = data.createTypedArrayList(AFInfo.CREATOR);
                this.onLatestAvatarFrames(_arg0, _arg1);
                return true;
            } else if (code == TRANSACTION_onError3) {
                data.enforceInterface(DESCRIPTOR);
                int error = data.readInt();
                this.onError3(error);
                return true;
            } else {
                // Unknown codes are left to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static final class Proxy2 implements LatestAvatarFrameListListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onLatestAvatarFrames(long ts, List<AFInfo> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Must come before the list to match the Stub's read order.
                    data.writeLong(ts);
                    data.writeTypedList(list);
                    // One-way: there is no reply, and failures inside the remote callback are not
                    // seen by this caller.
                    remote.transact(Stub.TRANSACTION_onLatestAvatarFrames, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onError3(int error) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(error);
                    remote.transact(Stub.TRANSACTION_onError3, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
