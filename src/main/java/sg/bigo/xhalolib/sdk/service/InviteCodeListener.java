/*
 * Defines the binder contract for the invite code answer, with its parceling written by hand. The
 * Proxy writes the interface token and the arguments into a parcel and sends a one-way
 * transaction. The Stub's onTransact checks the token, reads the arguments back in the same order
 * and calls the matching method. asInterface picks between the local Stub and a Proxy, so callers
 * use one type either way.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of the own invite code request: the code with how many uses remain (code 1), or
 * the failure's result code (code 2).
 */
public interface InviteCodeListener extends IInterface {
    void onInviteCode(String inviteCode, int remain) throws RemoteException;

    void onFailure(int resCode) throws RemoteException;

    abstract class Stub extends Binder implements InviteCodeListener {
        /**
         * The Proxy writes this string and the Stub checks it, so both sides must use the same
         * one. On a mismatch, enforceInterface throws instead of dispatching.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.service.IInviteCodeListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static InviteCodeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Finds the Stub attached in the constructor when the binder lives in this process, so
            // local calls skip parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof InviteCodeListener) {
                return (InviteCodeListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                // Reads the string before the int, the order the Proxy writes them. For example,
                // onInviteCode("ab12", 3) arrives here as code 1 and is called back with the same
                // two values.
                onInviteCode(data.readString(), data.readInt());
                return true;
            }
            if (code == 2) {
                data.enforceInterface(DESCRIPTOR);
                onFailure(data.readInt());
                return true;
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        static final class Proxy implements InviteCodeListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onInviteCode(String inviteCode, int remain) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(inviteCode);
                    data.writeInt(remain);
                    // One-way: the call returns without waiting for the Stub, so there is no reply
                    // parcel.
                    remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally, so the parcel goes back to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }

            @Override
            public void onFailure(int resCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resCode);
                    remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
