/*
 * One-way binder callback that carries one user's rank between processes. asInterface gives the
 * local Stub itself when one is registered in this process, or else a Proxy. Proxy.onResult
 * parcels the token, seqId, uid and rank and sends them without waiting. Stub.onTransact checks
 * the token, reads the three values back and calls the subclass's onResult.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One user's rank, answered under the request's seqId.
 */
public interface UserRankListener extends IInterface {
    void onResult(int seqId, long uid, int rank) throws RemoteException;

    abstract class Stub extends Binder implements UserRankListener {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.group.IUserRankListener";
        /**
         * The one call of this interface takes the first user transaction code; sender and
         * receiver must use the same value.
         */
        static final int TRANSACTION_onResult_1 = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static UserRankListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof UserRankListener) {
                return (UserRankListener) iin;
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
                case TRANSACTION_onResult_1: {
                    // A parcel whose token is not this DESCRIPTOR makes this throw
                    // SecurityException before anything is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Read order must match the Proxy: int seqId, long uid, int rank. A mismatch
                    // would shift every later field.
                    onResult(data.readInt(), data.readLong(), data.readInt());
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements UserRankListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(int seqId, long uid, int rank) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeLong(uid);
                    _data.writeInt(rank);
                    // FLAG_ONEWAY with a null reply: the sender does not block, and a failure in
                    // the receiver's onResult does not reach it.
                    remote.transact(TRANSACTION_onResult_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally, so the parcel is returned even if transact throws.
                    _data.recycle();
                }
            }
        }
    }
}
