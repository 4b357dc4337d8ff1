/*
 * Sends red packet requests from a client to the service over binder. Each request except
 * registerRedPacketListener carries a callback binder. The client wraps the service binder with
 * asInterface and calls through the Proxy. Each call blocks until the service's onTransact has
 * read the arguments, run the method and written a no-exception reply. That reply carries only the
 * exception status, so any result has to come back through the callback binder. On the service
 * side, each received binder is turned back into a callback object; a binder from the service's
 * own process is used directly.
 */
package sg.bigo.xhalolib.sdk.module.redpacket;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.ResultWithResInfoListener;

/**
 * Red packets: ask for one's token, read one, open one, read the notifications, and listen for pushes.
 */
public interface IRedPacketManager extends IInterface {
    /**
     * The four ints travel in the order type, amount, count, videoTime, and the Stub reads them
     * back by position. Reordering these parameters changes the wire layout unless the Proxy and
     * onTransact change with it.
     */
    void fetchRedPacketToken(long sessionId, int type, int amount, int count, int videoTime, String desc, GenerateRedPacketCallback callback) throws RemoteException;

    void queryRedPacketDetail(long tokenId, String token, RedPacketInfoCallback callback) throws RemoteException;

    /**
     * Unlike the other calls, this one takes a ResultWithResInfoListener, and the Stub rebuilds it
     * without an asInterface method; see the case in onTransact.
     */
    void openRedPacketWithCallback(long tokenId, String content, ResultWithResInfoListener callback) throws RemoteException;

    void fetchRedPacketNotifications(long fromTime, RoomRedPacketInfoCallback callback) throws RemoteException;

    /**
     * The listener is sent as a binder, and the service receives it wrapped by
     * RedPacketNotifyListener.Stub.asInterface.
     */
    void registerRedPacketListener(RedPacketNotifyListener listener) throws RemoteException;

    abstract class BinderStub extends Binder implements IRedPacketManager {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.redpacket.IRedPacketManager";
        /**
         * Codes follow the declaration order of the five methods, starting at
         * FIRST_CALL_TRANSACTION; the number after the underscore is that position. Client and
         * service must share the same table.
         */
        static final int TRANSACTION_fetchRedPacketToken_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_queryRedPacketDetail_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_openRedPacketWithCallback_3 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_fetchRedPacketNotifications_4 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_registerRedPacketListener_5 = IBinder.FIRST_CALL_TRANSACTION + 4;

        public BinderStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static IRedPacketManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from this process that attached this DESCRIPTOR is returned as itself, so
            // its calls skip parcelling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRedPacketManager) {
                return (IRedPacketManager) iin;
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
                case TRANSACTION_fetchRedPacketToken_1: {
                    // enforceInterface throws if the parcel was written with another interface's
                    // token, so a caller of a different interface never reaches
                    // fetchRedPacketToken.
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    int arg3 = data.readInt();
                    int arg4 = data.readInt();
                    String arg5 = data.readString();
                    // asInterface turns a null binder into a null callback, so fetchRedPacketToken
                    // can receive null here when the client sent no callback.
                    GenerateRedPacketCallback arg6 = GenerateRedPacketCallback.Stub.asInterface(data.readStrongBinder());
                    fetchRedPacketToken(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
                    // The reply holds only the no-exception marker, which the caller's
                    // readException consumes before returning.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryRedPacketDetail_2: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    String arg1 = data.readString();
                    // Arguments are read in the Proxy's write order: token id, token string, then
                    // the callback binder.
                    RedPacketInfoCallback arg2 = RedPacketInfoCallback.Stub.asInterface(data.readStrongBinder());
                    queryRedPacketDetail(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openRedPacketWithCallback_3: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    String arg1 = data.readString();
                    IBinder b2 = data.readStrongBinder();
                    // This case wraps the binder inline instead of calling asInterface. A null
                    // binder stays null, a binder object that already implements the listener is
                    // cast, and any other binder is wrapped in Proxy2. It does not check any
                    // descriptor.
                    ResultWithResInfoListener arg2 = b2 == null || b2 instanceof ResultWithResInfoListener ? (ResultWithResInfoListener) b2 : new ResultWithResInfoListener.Stub.Proxy2(b2);
                    openRedPacketWithCallback(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchRedPacketNotifications_4: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    // The long is the starting time the client sent, and the notifications
                    // callback follows it in the parcel.
                    RoomRedPacketInfoCallback arg1 = RoomRedPacketInfoCallback.Stub.asInterface(data.readStrongBinder());
                    fetchRedPacketNotifications(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerRedPacketListener_5: {
                    data.enforceInterface(DESCRIPTOR);
                    // The only argument is the listener binder, so a null listener from the client
                    // arrives as null.
                    RedPacketNotifyListener arg0 = RedPacketNotifyListener.Stub.asInterface(data.readStrongBinder());
                    registerRedPacketListener(arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder, which handles its own framework codes and
                    // returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements IRedPacketManager {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void fetchRedPacketToken(long sessionId, int type, int amount, int count, int videoTime, String desc, GenerateRedPacketCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(sessionId);
                    _data.writeInt(type);
                    _data.writeInt(amount);
                    _data.writeInt(count);
                    _data.writeInt(videoTime);
                    _data.writeString(desc);
                    // A null callback is sent as a null binder, which the Stub side turns back
                    // into a null callback.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flag 0 blocks the client thread until the service's onTransact returns, so
                    // this should not run where blocking matters.
                    remote.transact(TRANSACTION_fetchRedPacketToken_1, _data, _reply, 0);
                    // readException rethrows on this thread an exception the service recorded, and
                    // returns quietly after writeNoException.
                    _reply.readException();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryRedPacketDetail(long tokenId, String token, RedPacketInfoCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(tokenId);
                    // The token string follows its numeric id, matching the Stub's readLong then
                    // readString.
                    _data.writeString(token);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_queryRedPacketDetail_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void openRedPacketWithCallback(long tokenId, String content, ResultWithResInfoListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(tokenId);
                    _data.writeString(content);
                    // The listener's own binder is sent, and the service rebuilds it with the
                    // inline cast-or-Proxy2 step.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_openRedPacketWithCallback_3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchRedPacketNotifications(long fromTime, RoomRedPacketInfoCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(fromTime);
                    // Only the start time and the callback binder are sent for this call.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_fetchRedPacketNotifications_4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerRedPacketListener(RedPacketNotifyListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The listener's binder goes to the service; the call waits for the reply, so
                    // a failure reported by the service reaches the caller as an exception.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerRedPacketListener_5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
