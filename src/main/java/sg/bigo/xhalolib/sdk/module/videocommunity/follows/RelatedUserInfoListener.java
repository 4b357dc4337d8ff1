/*
 * Defines a cross-process callback that delivers a batch of FollowUserInfo results or an error
 * code, built on the Binder stub and proxy pattern. The receiving side subclasses
 * RelatedUserInfoStub, whose onTransact unpacks parcels into the two methods. A caller holding
 * only an IBinder gets a proxy from asInterface, which packs the arguments into parcels and
 * transacts. Stub and proxy must agree on DESCRIPTOR, both transaction codes, and the order and
 * types of every value written.
 */
package sg.bigo.xhalolib.sdk.module.videocommunity.follows;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.videocommunity.FollowUserInfo;

/**
 * 获取与登录者有关的用户信息的回调
 */
public interface RelatedUserInfoListener extends IInterface {
    /**
     * 获取与登录者有关的用户信息的回调
     */
    public void onUserInfos(int resCode, int seqId, int total, List<FollowUserInfo> infos, byte infoType) throws RemoteException;

    public void onError(int reason) throws RemoteException;

    /**
     * Binder 端实现
     */
    public abstract static class RelatedUserInfoStub extends Binder implements RelatedUserInfoListener {
        /**
         * Interface token checked by enforceInterface on every incoming call; both processes must
         * use the identical string.
         */
        private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.videocommunity.follows." +
                "IGetRelatedUserInfoListener";
        /**
         * These codes identify the target method in each transact call and must match on both
         * sides.
         */
        static final int TRANSACTION_onUserInfos = FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError = FIRST_CALL_TRANSACTION + 1;
        /**
         * attachInterface lets queryLocalInterface return this object when the caller and the stub
         * share a process.
         */
        public RelatedUserInfoStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local stub itself in the same process, and a new
         * proxy that marshals calls otherwise.
         */
        public static RelatedUserInfoListener asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return (iin != null && (iin instanceof RelatedUserInfoListener)) ? (RelatedUserInfoListener) iin :
                    new RelatedUserInfoProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case TRANSACTION_onUserInfos:
                    // Reads follow the order the proxy writes: three ints, the typed list, then
                    // one byte.
                    data.enforceInterface(DESCRIPTOR);
                    int _resCode = data.readInt();
                    int _seqId = data.readInt();
                    int _count = data.readInt();
                    // A null list written by the proxy arrives here as null.
                    List<FollowUserInfo> _uids = data.createTypedArrayList(FollowUserInfo.CREATOR);
                    byte _followType = data.readByte();
                    this.onUserInfos(_resCode, _seqId, _count, _uids, _followType);
                    // Writing no exception lets readException on the proxy side return normally.
                    reply.writeNoException();
                    return true;

                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    int _reason = data.readInt();
                    this.onError(_reason);
                    reply.writeNoException();
                    return true;

                // Answers descriptor queries sent to this binder.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

            }
            // Unknown codes fall through to the default handling in Binder.
            return super.onTransact(code, data, reply, flags);
        }

        private static class RelatedUserInfoProxy implements RelatedUserInfoListener {

            private IBinder binder;

            RelatedUserInfoProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onUserInfos(int resCode, int seqId, int count, List<FollowUserInfo> infos,
                                    byte followType) throws RemoteException {
                // Both parcels come from a pool and are recycled in finally, even if transact
                // throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resCode);
                    data.writeInt(seqId);
                    data.writeInt(count);
                    data.writeTypedList(infos);
                    data.writeByte(followType);
                    // Flags 0 makes the call synchronous, so transact waits until the stub has run
                    // onUserInfos and replied.
                    this.binder.transact(TRANSACTION_onUserInfos, data, reply, 0);

                    // Rethrows any exception the stub wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(int reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(reason);
                    this.binder.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
