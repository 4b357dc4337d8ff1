/*
 * Delivers a game group's status and history starting points, or a failure code, from the service
 * to the caller across a Binder. The service holds a Proxy that writes the interface token and ten
 * fields into a parcel in a fixed order and sends them one-way. The caller's Stub subclass checks
 * the token, reads the ten fields back in that same order and calls its own onStatus or onFailure.
 * The status byte travels as an int on the wire and is narrowed back on arrival. Neither call
 * waits for or returns a reply.
 */
package sg.bigo.xhalolib.sdk.module.game;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A game group's status and history ranges, or a failure code.
 */
public interface GroupStatusCallback extends IInterface {
    void onStatus(long replyGid, byte replyStatus, long clientCID, int groupid, int appid, int expire, long nPubSeqBegin, int nPubCnt, long nPrivSeqBegin, String groupname) throws RemoteException;

    void onFailure(int code) throws RemoteException;

    abstract class Stub extends Binder implements GroupStatusCallback {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.game.IGroupStatusCallback";
        /**
         * Each method's transaction code is its offset from FIRST_CALL_TRANSACTION; Proxy and Stub
         * both read these constants, so they have to stay in step.
         */
        static final int TRANSACTION_onStatus_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onFailure_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object, so a
            // same-process caller gets it from asInterface without a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static GroupStatusCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof GroupStatusCallback) {
                return (GroupStatusCallback) iin;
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
                case TRANSACTION_onStatus_1: {
                    // Rejects the parcel before the ten reads if its interface token is not
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    // The Proxy widens the byte with writeInt, so the cast recovers it exactly: a
                    // status of -1 is written as int -1 and casting gives byte -1 again; 100 stays
                    // 100.
                    byte arg1 = (byte) data.readInt();
                    long arg2 = data.readLong();
                    int arg3 = data.readInt();
                    int arg4 = data.readInt();
                    int arg5 = data.readInt();
                    long arg6 = data.readLong();
                    int arg7 = data.readInt();
                    long arg8 = data.readLong();
                    String arg9 = data.readString();
                    // The ten reads follow the Proxy's write order exactly; adding or moving a
                    // field on only one side shifts every later value, for example putting the
                    // expire int where appid was read.
                    onStatus(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9);
                    return true;
                }
                case TRANSACTION_onFailure_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    onFailure(arg0);
                    return true;
                }
                default:
                    // Other codes are left to Binder, which handles its system transactions and
                    // reports unknown codes as unhandled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements GroupStatusCallback {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onStatus(long replyGid, byte replyStatus, long clientCID, int groupid, int appid, int expire, long nPubSeqBegin, int nPubCnt, long nPrivSeqBegin, String groupname) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(replyGid);
                    // Parcel has no single-byte write used here, so the byte is sign-extended to
                    // an int; the Stub's cast back to byte restores the original value.
                    _data.writeInt(replyStatus);
                    _data.writeLong(clientCID);
                    _data.writeInt(groupid);
                    _data.writeInt(appid);
                    _data.writeInt(expire);
                    _data.writeLong(nPubSeqBegin);
                    _data.writeInt(nPubCnt);
                    _data.writeLong(nPrivSeqBegin);
                    _data.writeString(groupname);
                    // Sent one-way with no reply parcel, so this returns once the message is
                    // handed off, and errors inside the receiver's onStatus are not reported back.
                    remote.transact(TRANSACTION_onStatus_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onFailure(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    remote.transact(TRANSACTION_onFailure_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }
        }
    }
}
