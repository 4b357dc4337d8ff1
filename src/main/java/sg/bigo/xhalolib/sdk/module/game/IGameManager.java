/*
 * Lets a client call the game group service across a Binder: the Proxy packs each request's
 * arguments plus a callback binder into a parcel, and the service's Stub subclass reads them back
 * in the same order in onTransact and runs its own implementation. Every method returns void and
 * the reply carries only an exception marker, so any result has to travel through the callback
 * binder passed with the request. sendGroupMessageAsync is the only one-way call: its caller is
 * not blocked and sees no remote exception. Every other call blocks until the service's method
 * returns and rethrows any exception recorded in the reply.
 */
package sg.bigo.xhalolib.sdk.module.game;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Game group messages: send one (waiting or not), and read a group's history, members and status.
 */
public interface IGameManager extends IInterface {
    void sendGroupMessage(long cipher, long destUid, int serviceId, int msgType, int gameId, String xml, SendGroupMessageCallback callback) throws RemoteException;

    void sendGroupMessageAsync(long cipher, long destUid, int serviceId, int msgType, int gameId, String xml, SendGroupMessageCallback callback) throws RemoteException;

    void fetchGroupHistoryA(long cid, int gameId, GroupHistoryACallback callback) throws RemoteException;

    void fetchGroupHistoryB(long cid, int gameId, GroupHistoryBCallback callback) throws RemoteException;

    void fetchGroupMembers(long cipher, long destUid, int serviceId, GroupMembersCallback callback) throws RemoteException;

    void fetchGroupStatus(long gid, byte status, GroupStatusCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IGameManager {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.game.IGameManager";
        /**
         * Codes are offsets 0 to 5 from FIRST_CALL_TRANSACTION in declaration order; Proxy and
         * Stub both use these constants, so inserting a method means renumbering on both sides
         * together.
         */
        static final int TRANSACTION_sendGroupMessage_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_sendGroupMessageAsync_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_fetchGroupHistoryA_3 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_fetchGroupHistoryB_4 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_fetchGroupMembers_5 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_fetchGroupStatus_6 = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            // Attaching under DESCRIPTOR is what lets asInterface return this object directly to a
            // caller in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static IGameManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Finds a local object only when it was attached with this exact descriptor; otherwise
            // the binder is treated as remote.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IGameManager) {
                return (IGameManager) iin;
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
                    // Answers the system's descriptor query so callers can check which interface
                    // this binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_sendGroupMessage_1: {
                    // The token check makes a parcel built for another interface fail here instead
                    // of being misread as message fields.
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    long arg1 = data.readLong();
                    int arg2 = data.readInt();
                    int arg3 = data.readInt();
                    int arg4 = data.readInt();
                    String arg5 = data.readString();
                    // A null callback sent by the Proxy arrives as a null binder, and asInterface
                    // turns that back into a null callback.
                    SendGroupMessageCallback arg6 = SendGroupMessageCallback.Stub.asInterface(data.readStrongBinder());
                    sendGroupMessage(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
                    // Writing the no-exception marker lets the Proxy's readException return
                    // normally; it is written only after sendGroupMessage returns.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendGroupMessageAsync_2: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    long arg1 = data.readLong();
                    int arg2 = data.readInt();
                    int arg3 = data.readInt();
                    int arg4 = data.readInt();
                    String arg5 = data.readString();
                    SendGroupMessageCallback arg6 = SendGroupMessageCallback.Stub.asInterface(data.readStrongBinder());
                    sendGroupMessageAsync(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
                    // No reply marker: the Proxy sends this code one-way with a null reply parcel,
                    // so there is nothing to write into.
                    return true;
                }
                case TRANSACTION_fetchGroupHistoryA_3: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    int arg1 = data.readInt();
                    // The callback binder is resolved through its own Stub, so a callback from
                    // this same process comes back as the original object and one from elsewhere
                    // as a Proxy.
                    GroupHistoryACallback arg2 = GroupHistoryACallback.Stub.asInterface(data.readStrongBinder());
                    fetchGroupHistoryA(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchGroupHistoryB_4: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    int arg1 = data.readInt();
                    GroupHistoryBCallback arg2 = GroupHistoryBCallback.Stub.asInterface(data.readStrongBinder());
                    fetchGroupHistoryB(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchGroupMembers_5: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    long arg1 = data.readLong();
                    int arg2 = data.readInt();
                    GroupMembersCallback arg3 = GroupMembersCallback.Stub.asInterface(data.readStrongBinder());
                    fetchGroupMembers(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchGroupStatus_6: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    // The Proxy widened the status byte with writeInt; the cast restores it, for
                    // example -1 goes out as int -1 and comes back as byte -1.
                    byte arg1 = (byte) data.readInt();
                    GroupStatusCallback arg2 = GroupStatusCallback.Stub.asInterface(data.readStrongBinder());
                    fetchGroupStatus(arg0, arg1, arg2);
                    // The marker goes out after fetchGroupStatus returns, which is what lets the
                    // blocked Proxy call continue.
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Any other code goes to Binder's default handling, which reports unknown
                    // codes as unhandled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements IGameManager {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendGroupMessage(long cipher, long destUid, int serviceId, int msgType, int gameId, String xml, SendGroupMessageCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                // A reply parcel is needed here, unlike the async variant, because the blocking
                // call reads the exception marker from it.
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(cipher);
                    _data.writeLong(destUid);
                    _data.writeInt(serviceId);
                    _data.writeInt(msgType);
                    _data.writeInt(gameId);
                    _data.writeString(xml);
                    // A null callback is sent as a null binder rather than failing on asBinder;
                    // the Stub side turns it back into null.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 make this a blocking transaction: the calling thread waits until the
                    // service's sendGroupMessage has returned and the reply is filled.
                    remote.transact(TRANSACTION_sendGroupMessage_1, _data, _reply, 0);
                    // Rethrows an exception the service side recorded in the reply; with the
                    // no-exception marker it simply returns.
                    _reply.readException();
                } finally {
                    // Both parcels are recycled in finally so neither leaks from the pool when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendGroupMessageAsync(long cipher, long destUid, int serviceId, int msgType, int gameId, String xml, SendGroupMessageCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(cipher);
                    _data.writeLong(destUid);
                    _data.writeInt(serviceId);
                    _data.writeInt(msgType);
                    _data.writeInt(gameId);
                    _data.writeString(xml);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // FLAG_ONEWAY with a null reply: this only queues the request, so the caller
                    // neither waits for the service nor sees an exception from it.
                    remote.transact(TRANSACTION_sendGroupMessageAsync_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void fetchGroupHistoryA(long cid, int gameId, GroupHistoryACallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(cid);
                    _data.writeInt(gameId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Blocks until the service's fetchGroupHistoryA returns; the history itself
                    // comes later through the callback, not in this reply.
                    remote.transact(TRANSACTION_fetchGroupHistoryA_3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchGroupHistoryB(long cid, int gameId, GroupHistoryBCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(cid);
                    _data.writeInt(gameId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Same blocking pattern as the public-history fetch, with its own transaction
                    // code and callback type.
                    remote.transact(TRANSACTION_fetchGroupHistoryB_4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchGroupMembers(long cipher, long destUid, int serviceId, GroupMembersCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(cipher);
                    _data.writeLong(destUid);
                    _data.writeInt(serviceId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Blocks until the service's fetchGroupMembers returns; the member XML is
                    // delivered only through the callback.
                    remote.transact(TRANSACTION_fetchGroupMembers_5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchGroupStatus(long gid, byte status, GroupStatusCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    // The byte is sign-extended to an int for the parcel; the Stub's cast back to
                    // byte recovers the value.
                    _data.writeInt(status);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_fetchGroupStatus_6, _data, _reply, 0);
                    // Surfaces any exception the service recorded while handling the status
                    // request; a normal return means only that the request was accepted.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
