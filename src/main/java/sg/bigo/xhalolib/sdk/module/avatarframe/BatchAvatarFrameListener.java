/*
 * Declares a one-way Binder callback that returns either a raw Map of results or an int error
 * code, plus the Stub and Proxy2 that move those calls between processes. Proxy2 flattens the map
 * with Parcel.writeMap after the interface token and sends it one-way. Stub.onTransact verifies
 * the token, rebuilds a HashMap and hands it to onResult. Because the map is untyped, its keys and
 * values must be types Parcel can write, and the receiving side must be able to load their
 * classes.
 */
package sg.bigo.xhalolib.sdk.module.avatarframe;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * 批量查询Avatar Frame监听器
 */
public interface BatchAvatarFrameListener extends IInterface {
    /**
     * Avatar frame查询结果返回
     *
     * @param avatarFrameMap 查询结果映射
     */
    void onResult(Map avatarFrameMap) throws RemoteException;

    /**
     * Avatar frame查询失败
     *
     * @param errorCode 错误码
     */
    void onError(int errorCode) throws RemoteException;

    abstract class Stub extends android.os.Binder implements sg.bigo.xhalolib.sdk.module.avatarframe.BatchAvatarFrameListener {
        /**
         * Checked on every incoming call and also repeated as a literal in MicSeatDecManager.Stub;
         * the two strings must stay equal.
         */
        private static final java.lang.String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.micseatdec.IBatchGetUserAvatarFrameListener";
        static final int TRANSACTION_onResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            // Attaching lets a same-process queryLocalInterface return this object rather than
            // wrapping it in Proxy2.
            this.attachInterface(this, DESCRIPTOR);
        }

        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            if (code == android.os.IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;

            } else if (code == TRANSACTION_onResult) {
                data.enforceInterface(DESCRIPTOR);
                // The concrete Stub subclass's class loader is what resolves the class names of
                // any Parcelable or Serializable values stored in the map.
                java.util.Map _arg0 = data.readHashMap(getClass().getClassLoader());
                this.onResult(_arg0);
                return true;

            } else if (code == TRANSACTION_onError) {
                data.enforceInterface(DESCRIPTOR);
                int _arg = data.readInt();
                this.onError(_arg);
                return true;

            } else {
                // Anything else is left to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Used when the listener object lives in another process.
         */
        static final class Proxy2 implements sg.bigo.xhalolib.sdk.module.avatarframe.BatchAvatarFrameListener {
            private android.os.IBinder remote;

            Proxy2(android.os.IBinder remote) {
                this.remote = remote;
            }

            public android.os.IBinder asBinder() {
                return remote;
            }

            public void onResult(java.util.Map avatarFrameMap) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeMap accepts only value types Parcel knows how to write; any other type
                    // throws here, before anything is sent.
                    data.writeMap(avatarFrameMap);
                    // One-way send: it returns once queued, without a reply.
                    remote.transact(TRANSACTION_onResult, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onError(int errorCode) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Error calls carry only the code after the token.
                    data.writeInt(errorCode);
                    remote.transact(TRANSACTION_onError, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
