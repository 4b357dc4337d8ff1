/*
 * Declares a Binder service for avatar frame requests in which every call is one-way and results
 * come back through a listener object passed as the last argument. A client gets the interface
 * from Stub.asInterface, which returns the service object itself when it is in the same process
 * and a Proxy2 otherwise. Proxy2 writes the token, the plain arguments and the listener's binder,
 * then sends the call without waiting. On the service side, Stub.onTransact checks the token,
 * reads the arguments in the same order, turns each received binder back into a listener (the
 * local object or that listener's own Proxy2) and calls the abstract method. Replies therefore
 * travel as separate one-way calls on the listener interfaces.
 */
package sg.bigo.xhalolib.sdk.module.avatarframe;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MicSeatDecManager extends IInterface {
    /**
     * Returns nothing, so any result can only reach the caller later through the listener
     * argument.
     */
    public void getUserAcquiredAvatarFrames(long arg1, int arg2, UserAcquiredAvatarFrameListener arg3) throws RemoteException;

    /**
     * The int array is sent as given, so a null array reaches the service as null and an empty one
     * as empty.
     */
    public void batchGetUserAvatarFrames(int[] arg1, BatchAvatarFrameListener arg2) throws RemoteException;

    public void getAvatarFrameList(int arg1, AvatarFrameListListener arg2) throws RemoteException;

    /**
     * Takes only a listener; passing null sends a null binder, which the service receives as a
     * null listener.
     */
    public void setAvatarFrameSwitchListener(AvatarFrameSwitchListener arg1) throws RemoteException;

    public void getLatestAvatarFrames(long arg1, LatestAvatarFrameListListener arg2) throws RemoteException;

    /**
     * Arguments travel in the order int, int, long, listener; the proxy names them uid, frameId
     * and validTime.
     */
    public void updateUsingAvatarFrame2(int arg1, int arg2, long arg3, UpdateUsingAvatarFrameListener arg5) throws RemoteException;

    public static abstract class Stub extends Binder implements MicSeatDecManager {
        /**
         * Checked at the start of every call, and used by asInterface to find an implementation in
         * the same process.
         */
        private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.micseatdec.IMicSeatDecManager";
        /**
         * Six codes, numbered 0 to 5 from FIRST_CALL_TRANSACTION. The proxy and the service must
         * use the same table, so existing codes stay valid only if new calls are appended after
         * them.
         */
        static final int TRANSACTION_getUserAcquiredAvatarFrames = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_batchGetUserAvatarFrames = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getAvatarFrameList = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setAvatarFrameSwitchListener = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getLatestAvatarFrames = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_updateUsingAvatarFrame2 = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            // Makes asInterface in this process return this object instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * For example, a binder from a service in another process has no local interface under
         * DESCRIPTOR, so the caller gets a Proxy2; a binder that is this Stub gets itself back.
         */
        public static MicSeatDecManager asInterface(IBinder obj) {
            // A null binder yields a null manager rather than a proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check means a different local interface registered under the same
            // descriptor is not cast to this type.
            if (((iin != null) && (iin instanceof MicSeatDecManager))) {
                return (MicSeatDecManager) iin;
            }
            // Otherwise, each call on the returned object is marshalled into a one-way transaction
            // on obj.
            return new MicSeatDecManager.Stub.Proxy2(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            switch (code) {
                // Only case that writes to reply; the other calls are one-way and have no reply.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getUserAcquiredAvatarFrames: {
                    // Throws SecurityException if the caller's token is not DESCRIPTOR, before any
                    // arguments are read.
                    data.enforceInterface(DESCRIPTOR);
                    // Read order long, int, binder mirrors the write order in
                    // Proxy2.getUserAcquiredAvatarFrames.
                    long _arg0 = data.readLong();
                    int _arg1 = data.readInt();
                    UserAcquiredAvatarFrameListener _arg2 = null;
                    // The listener arrives as a bare binder, which may be null.
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        // This literal must equal UserAcquiredAvatarFrameListener's DESCRIPTOR. If
                        // they differed, a same-process listener would not be found and would be
                        // wrapped in a proxy instead.
                        IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.micseatdec.IGetUserAcquiredAFListener");
                        // A same-process listener is used directly; a remote one is wrapped, so
                        // calling it sends a one-way transaction back to the client.
                        _arg2 = (iin != null && iin instanceof UserAcquiredAvatarFrameListener)
                                ? (UserAcquiredAvatarFrameListener) iin
                                : new UserAcquiredAvatarFrameListener.Stub.Proxy2(binder);
                    }
                    // The listener passed on is null if the client sent none, so the
                    // implementation must allow for that.
                    getUserAcquiredAvatarFrames(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_batchGetUserAvatarFrames: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] _arg0;
                    // A null array written by the proxy comes back as null.
                    _arg0 = data.createIntArray();
                    BatchAvatarFrameListener _arg1 = null;
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        // Must match BatchAvatarFrameListener's DESCRIPTOR for the local lookup to
                        // succeed.
                        IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.micseatdec.IBatchGetUserAvatarFrameListener");
                        _arg1 = (iin != null && iin instanceof BatchAvatarFrameListener)
                                ? (BatchAvatarFrameListener) iin
                                : new BatchAvatarFrameListener.Stub.Proxy2(binder);
                    }
                    batchGetUserAvatarFrames(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_getAvatarFrameList: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    AvatarFrameListListener _arg1 = null;
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        // Must match AvatarFrameListListener's DESCRIPTOR for the local lookup to
                        // succeed.
                        IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.micseatdec.IGetAvatarFrameListListener");
                        _arg1 = (iin != null && iin instanceof AvatarFrameListListener)
                                ? (AvatarFrameListListener) iin
                                : new AvatarFrameListListener.Stub.Proxy2(binder);
                    }
                    getAvatarFrameList(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_setAvatarFrameSwitchListener: {
                    data.enforceInterface(DESCRIPTOR);
                    AvatarFrameSwitchListener _arg0 = null;
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        // Must match AvatarFrameSwitchListener's DESCRIPTOR exactly for a
                        // same-process listener to be used directly.
                        IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.micseatdec.IGetAvatarFrameSwtichListener");
                        _arg0 = (iin != null && iin instanceof AvatarFrameSwitchListener)
                                ? (AvatarFrameSwitchListener) iin
                                : new AvatarFrameSwitchListener.Stub.Proxy2(binder);
                    }
                    // A null binder is passed on as a null listener.
                    setAvatarFrameSwitchListener(_arg0);
                    return true;
                }
                case TRANSACTION_getLatestAvatarFrames: {
                    data.enforceInterface(DESCRIPTOR);
                    // The long is read first, matching Proxy2.getLatestAvatarFrames.
                    long _arg0 = data.readLong();
                    LatestAvatarFrameListListener _arg1 = null;
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.micseatdec.IGetLatestAFListListener");
                        _arg1 = (iin != null && iin instanceof LatestAvatarFrameListListener)
                                ? (LatestAvatarFrameListListener) iin
                                : new LatestAvatarFrameListListener.Stub.Proxy2(binder);
                    }
                    getLatestAvatarFrames(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_updateUsingAvatarFrame2: {
                    data.enforceInterface(DESCRIPTOR);
                    // Two ints then a long: for example, uid 1001, frameId 3 and validTime 86400
                    // from the proxy are read back in exactly that order.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    long _arg2 = data.readLong();
                    UpdateUsingAvatarFrameListener _arg3 = null;
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        // Must match UpdateUsingAvatarFrameListener's descriptor for the local
                        // lookup to succeed.
                        IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.micseatdec.IUpdateUsingAvatarFrameListener");
                        _arg3 = (iin != null && iin instanceof UpdateUsingAvatarFrameListener)
                                ? (UpdateUsingAvatarFrameListener) iin
                                : new UpdateUsingAvatarFrameListener.Stub.Proxy2(binder);
                    }
                    updateUsingAvatarFrame2(_arg0, _arg1, _arg2, _arg3);
                    return true;
                }

            }
            // Codes that match no case in the switch are handed to Binder's default handling.
            return super.onTransact(code, data, reply, flag);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client half, used when the service runs in another process; no method here waits for the
         * service or reads a reply.
         */
        static final class Proxy2 implements MicSeatDecManager {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void getUserAcquiredAvatarFrames(long arg1, int arg2, UserAcquiredAvatarFrameListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeLong(arg1);
                    data.writeInt(arg2);
                    // Sends the listener's binder so the service can call back into this process;
                    // a null listener sends a null binder.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // FLAG_ONEWAY with no reply parcel: this returns once the call is queued, and
                    // any result arrives later on the listener.
                    remote.transact(Stub.TRANSACTION_getUserAcquiredAvatarFrames, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally, so the pooled parcel is returned even if transact
                    // throws.
                    data.recycle();
                }
            }

            @Override
            public void batchGetUserAvatarFrames(int[] arg1, BatchAvatarFrameListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // writeIntArray records the length first, so the service can tell a null array
                    // from an empty one.
                    data.writeIntArray(arg1);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_batchGetUserAvatarFrames, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void getAvatarFrameList(int arg1, AvatarFrameListListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(arg1);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_getAvatarFrameList, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void setAvatarFrameSwitchListener(AvatarFrameSwitchListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_setAvatarFrameSwitchListener, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void getLatestAvatarFrames(long ts, LatestAvatarFrameListListener aflistener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeLong(ts);
                    data.writeStrongBinder(aflistener != null ? aflistener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_getLatestAvatarFrames, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void updateUsingAvatarFrame2(int uid, int frameId, long validTime, UpdateUsingAvatarFrameListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The write order int, int, long must match the service's read order; swapping
                    // frameId and validTime would misread both values.
                    data.writeInt(uid);
                    data.writeInt(frameId);
                    data.writeLong(validTime);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_updateUsingAvatarFrame2, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
