/*
 * Defines a one-way Binder callback that carries either a list of AFInfo records or an int error
 * code, plus the two halves that move it between processes. Proxy2 packs each call into a Parcel
 * that starts with the interface token and sends it with FLAG_ONEWAY, so the sender never waits
 * and gets no reply. On the receiving side, Stub.onTransact checks the token, unpacks the same
 * fields in the same order and calls the matching method on the subclass. Both halves share
 * DESCRIPTOR and the transaction codes, which must agree with the process on the other end.
 */
package sg.bigo.xhalolib.sdk.module.avatarframe;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.micseatdec.AFInfo;

public interface AvatarFrameListListener extends IInterface {
    public void onAvatarFrameList(List<AFInfo> list) throws RemoteException;

    public void onError(int errorCode) throws RemoteException;

    public static abstract class Stub extends Binder implements AvatarFrameListListener {
        /**
         * Token written before every call's arguments and checked on receipt.
         * MicSeatDecManager.Stub also passes this same string to queryLocalInterface for this
         * listener, so both copies must change together.
         */
        private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.micseatdec.IGetAvatarFrameListListener";
        /**
         * Codes are positional offsets from FIRST_CALL_TRANSACTION. Reordering or inserting one
         * changes the meaning of calls from a peer built with the old numbering.
         */
        static final int TRANSACTION_onAvatarFrameList = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under DESCRIPTOR, so a queryLocalInterface with that string in
            // the same process returns this object directly instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Framework query for the interface name. This is the only branch that writes to
            // reply, because every other call here arrives one-way with no reply.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code == TRANSACTION_onAvatarFrameList) {
                // Throws SecurityException if the parcel's token is not DESCRIPTOR, before any
                // argument is read.
                data.enforceInterface(DESCRIPTOR);
                // A list the proxy wrote as null arrives as null, not empty, so implementations of
                // onAvatarFrameList must accept a null list.
                List<AFInfo> _arg0 = data.createTypedArrayList(AFInfo.CREATOR);
                this.onAvatarFrameList(_arg0);
                return true;
            } else if (code == TRANSACTION_onError) {
                data.enforceInterface(DESCRIPTOR);
                int error = data.readInt();
                this.onError(error);
                return true;
            } else {
                // Unknown codes go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static final class Proxy2 implements AvatarFrameListListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onAvatarFrameList(List<AFInfo> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Written right after the token, matching the position where the Stub reads it
                    // with createTypedArrayList.
                    data.writeTypedList(list);
                    // FLAG_ONEWAY with a null reply parcel means the call returns once queued, and
                    // an exception thrown inside the remote implementation is not reported back
                    // here.
                    remote.transact(Stub.TRANSACTION_onAvatarFrameList, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the pooled parcel even when transact throws
                    // RemoteException.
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
