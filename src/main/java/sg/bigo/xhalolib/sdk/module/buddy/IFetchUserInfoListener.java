/*
 * Callback contract through which a user-info fetch reports back, with onUserInfo carrying three
 * ints and onResult a single result code. Proxy2 sends every call one-way with no reply Parcel, so
 * the sender does not wait for the receiver to run. For the same reason Stub.onTransact reads the
 * arguments and writes nothing back. IAppUserQuerier.Stub builds a Proxy2 from the listener binder
 * it receives.
 */
package sg.bigo.xhalolib.sdk.module.buddy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFetchUserInfoListener extends IInterface {

    void onUserInfo(int flag, int trigger, int e) throws RemoteException;

    void onResult(int result) throws RemoteException;

    abstract class Stub extends Binder implements IFetchUserInfoListener {
        /**
         * Public, and must equal the literal that IAppUserQuerier.Stub passes to
         * queryLocalInterface when it resolves this listener.
         */
        public static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.friend.IFetchUserInfoListener";

        private static final int TRANSACTION_onUserInfo = FIRST_CALL_TRANSACTION;
        private static final int TRANSACTION_onResult = FIRST_CALL_TRANSACTION + 1;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onUserInfo:
                    data.enforceInterface(DESCRIPTOR);
                    // The three reads run left to right, which matches the flag, trigger, e order
                    // that Proxy2 writes.
                    this.onUserInfo(data.readInt(), data.readInt(), data.readInt());
                    // No reply is written because the call arrives one-way with no reply parcel to
                    // fill.
                    return true;
                case TRANSACTION_onResult:
                    data.enforceInterface(DESCRIPTOR);
                    this.onResult(data.readInt());
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        static final class Proxy2 implements IFetchUserInfoListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onUserInfo(int flag, int trigger, int e) throws RemoteException {
                Parcel p = Parcel.obtain();
                try {
                    p.writeInterfaceToken(DESCRIPTOR);
                    p.writeInt(flag);
                    p.writeInt(trigger);
                    p.writeInt(e);
                    // With FLAG_ONEWAY and a null reply, transact returns once the parcel is
                    // queued, and an exception thrown by the receiver never reaches this caller.
                    this.remote.transact(TRANSACTION_onUserInfo, p, null, FLAG_ONEWAY);
                } finally {
                    p.recycle();
                }
            }

            @Override
            public void onResult(int result) throws RemoteException {
                Parcel p = Parcel.obtain();
                try {
                    p.writeInterfaceToken(DESCRIPTOR);
                    p.writeInt(result);
                    this.remote.transact(TRANSACTION_onResult, p, null, FLAG_ONEWAY);
                } finally {
                    p.recycle();
                }
            }
        }
    }
}
