/*
 * Passes one page of a follow list, or an error code, from the service to a listener in another
 * process. The Proxy writes type, start, valid, the FollowUserInfo list, the flag and the version
 * into a Parcel and sends it one way. Stub.onTransact reads them back in that order and calls
 * onRelatedUserInfo. The list goes through writeList and readArrayList, so each FollowUserInfo
 * must be a type Parcel can write, and the receiving class loader must be able to find it.
 */
package sg.bigo.xhalolib.sdk.module.follows;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.follows.FollowUserInfo;

/**
 * One page of followed or following users, or an error code.
 */
public interface GetRelatedUserInfoListener extends IInterface {
    void onRelatedUserInfo(int type, int start, int valid, List<FollowUserInfo> infos, byte flag, long version) throws RemoteException;

    void onError(int code) throws RemoteException;

    abstract class Stub extends Binder implements GetRelatedUserInfoListener {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.follows.IGetRelatedUserInfoListener";
        static final int TRANSACTION_onRelatedUserInfo_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static GetRelatedUserInfoListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof GetRelatedUserInfoListener) {
                return (GetRelatedUserInfoListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onRelatedUserInfo_1: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    // The Stub's own class loader is used to rebuild list elements written as
                    // Parcelable or Serializable. The list comes back as an ArrayList whatever
                    // list type was sent, or as null when the sender passed null.
                    List<FollowUserInfo> arg3 = data.readArrayList(getClass().getClassLoader());
                    // The flag travels as an int and is cast back, so every byte value survives:
                    // -128 goes out as the int -128 and returns as the byte -128.
                    byte arg4 = (byte) data.readInt();
                    long arg5 = data.readLong();
                    onRelatedUserInfo(arg0, arg1, arg2, arg3, arg4, arg5);
                    return true;
                }
                case TRANSACTION_onError_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    onError(arg0);
                    return true;
                }
                default:
                    // Codes other than the two methods and INTERFACE_TRANSACTION fall through to
                    // Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements GetRelatedUserInfoListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onRelatedUserInfo(int type, int start, int valid, List<FollowUserInfo> infos, byte flag, long version) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(start);
                    _data.writeInt(valid);
                    _data.writeList(infos);
                    _data.writeInt(flag);
                    // The long version is written after the flag, and the Stub must read these two
                    // in the same order.
                    _data.writeLong(version);
                    // One way, so the service does not wait for the listener to finish handling
                    // the page.
                    remote.transact(TRANSACTION_onRelatedUserInfo_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onError(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    remote.transact(TRANSACTION_onError_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled Parcel is returned even if transact
                    // throws.
                    _data.recycle();
                }
            }
        }
    }
}
