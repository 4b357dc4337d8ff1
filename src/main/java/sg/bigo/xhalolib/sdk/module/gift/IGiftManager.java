/*
 * Declares the gift service's binder interface and the Binder code that carries its calls between
 * processes. A caller gets an IGiftManager from Stub.asInterface. In the same process that is the
 * Stub object itself. Otherwise it is a Proxy that writes each argument into a Parcel, sends it
 * under a transaction code, and rethrows any exception the other side wrote back. On the serving
 * side, Stub.onTransact checks the interface token, reads the arguments back in the same order,
 * calls the method a subclass implements and writes the reply. Only getGiftNames returns data
 * directly; the other methods return nothing and most take an IGiftResult binder as their last
 * argument.
 */
package sg.bigo.xhalolib.sdk.module.gift;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Every method can throw RemoteException because a Proxy call fails when the transaction fails or
 * the remote process is gone.
 */
public interface IGiftManager extends IInterface {
    /**
     * Server-side base class: a subclass implements the eleven abstract methods and hands this
     * object out as an IBinder. onTransact turns each incoming transaction into a call on one of
     * those methods.
     */
    public static abstract class Stub extends Binder implements IGiftManager {
        /**
         * Interface token. The Proxy writes it first in every request, and onTransact refuses a
         * request whose token differs, so both sides must use the same text.
         */
        private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.gift.IGiftManager";

        /**
         * The Proxy passes bare numbers to transact, and cases 1 to 6 in onTransact use literals.
         * A code therefore changes only if this constant, the Proxy's literal and the case label
         * are all edited together.
         */
        static final int TRANSACTION_getGiftCount = 2;
        static final int TRANSACTION_getGiftNames = 9;
        static final int TRANSACTION_registerListener = 1;
        static final int TRANSACTION_removeListener = 10;
        static final int TRANSACTION_reportGift = 7;
        static final int TRANSACTION_reset = 8;
        static final int TRANSACTION_sendGift = 3;
        static final int TRANSACTION_sendGiftAsync = 4;
        static final int TRANSACTION_sendGiftBatch = 5;
        static final int TRANSACTION_sendGiftBatchAsync = 6;
        static final int TRANSACTION_sendGiftsToUsers = 11;

        private static class Proxy implements IGiftManager {
            /**
             * The remote binder every call goes through. asBinder returns it, so the proxy can
             * itself be written into another Parcel.
             */
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void getGiftCount(int type, int flag, IGiftResult callback) throws RemoteException {
                // Both parcels come from Android's pool and are recycled in finally, so they go
                // back even when transact or readException throws; neither may be touched after
                // recycle.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.gift.IGiftManager");
                    data.writeInt(type);
                    data.writeInt(flag);
                    // A null callback is sent as a null binder, and IGiftResult.Stub.asInterface
                    // on the server turns it back into null.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Code 2 must match the case in onTransact that reads two ints and then a
                    // binder, in this order.
                    this.mRemote.transact(2, data, reply, 0);
                    // Rethrows an exception the service wrote instead of writeNoException; on a
                    // clean reply it only consumes the header. Nothing else is read, so no result
                    // comes back from this call itself.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public List<String> getGiftNames() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.gift.IGiftManager");
                    // The reply starts with the exception header, so readException must run before
                    // the list is read.
                    this.mRemote.transact(9, data, reply, 0);
                    reply.readException();
                    // Reads what onTransact wrote with writeStringList; a null list comes back as
                    // null and an empty list as an empty ArrayList.
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return "sg.bigo.xhalolib.sdk.module.gift.IGiftManager";
            }

            public void registerListener(IGiftResult callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.gift.IGiftManager");
                    // Only the callback's binder crosses the process. The service receives a fresh
                    // IGiftResult Proxy for it, not the caller's object.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * onTransact wraps the incoming binder in a new Proxy on every call. The
             * implementation can therefore match this callback to a registered one only by
             * comparing asBinder() results, not the proxy objects.
             */
            public void removeListener(int type, IGiftResult callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.gift.IGiftManager");
                    data.writeInt(type);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(10, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void reportGift(String message, int type, String url, int flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.gift.IGiftManager");
                    // Strings and ints alternate, and case 7 reads them back as string, int,
                    // string, int; reordering either side scrambles all four. Null strings arrive
                    // as null.
                    data.writeString(message);
                    data.writeInt(type);
                    data.writeString(url);
                    data.writeInt(flag);
                    this.mRemote.transact(7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void reset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.gift.IGiftManager");
                    // No arguments, only the token; the call still waits for the reply and any
                    // exception.
                    this.mRemote.transact(8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void sendGift(int flag, long flag2, IGiftResult callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.gift.IGiftManager");
                    data.writeInt(flag);
                    // The long takes 8 bytes in the Parcel. If the server read it as an int, every
                    // later read, including the callback binder, would be shifted.
                    data.writeLong(flag2);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same layout as sendGift (int, long, binder) but under code 4. The proxy call still
             * blocks until the service returns, because flags is 0 and not FLAG_ONEWAY.
             */
            public void sendGiftAsync(int type, long count, IGiftResult callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.gift.IGiftManager");
                    data.writeInt(type);
                    data.writeLong(count);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void sendGiftBatch(int type, int flag, int count, int flag2, int flag3, long extra, IGiftResult callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.gift.IGiftManager");
                    // Five ints, then a long, then the binder. onTransact reads them in that order
                    // because Java evaluates call arguments left to right.
                    data.writeInt(type);
                    data.writeInt(flag);
                    data.writeInt(count);
                    data.writeInt(flag2);
                    data.writeInt(flag3);
                    data.writeLong(extra);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void sendGiftBatchAsync(int type, int flag, int count, int flag2, int flag3, long extra, IGiftResult callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.gift.IGiftManager");
                    data.writeInt(type);
                    data.writeInt(flag);
                    data.writeInt(count);
                    data.writeInt(flag2);
                    data.writeInt(flag3);
                    data.writeLong(extra);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Layout identical to sendGiftBatch; only code 6 tells the server which of the
                    // two methods to call.
                    this.mRemote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void sendGiftsToUsers(int flag, int[] users, int type, long extra, IGiftResult callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.gift.IGiftManager");
                    data.writeInt(flag);
                    // writeIntArray stores the length first (-1 for null). createIntArray on the
                    // server builds a new array, so a null users arrives as null, and changes the
                    // service makes never reach the caller's array.
                    data.writeIntArray(users);
                    data.writeInt(type);
                    data.writeLong(extra);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds
            // it and same-process callers skip the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when the binder is a Stub in this
         * process, and otherwise a new Proxy. A new Proxy is made on every call, so two results
         * for one remote binder are different objects.
         */
        public static IGiftManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iin = iBinder.queryLocalInterface(DESCRIPTOR);
            // If the object registered under this descriptor does not implement IGiftManager, the
            // code falls back to a Proxy instead of failing the cast.
            return (iin == null || !(iin instanceof IGiftManager))
                    ? new Proxy(iBinder)
                    : (IGiftManager) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs on a binder thread for each incoming call. A known code is handled and returns
         * true. Any other code goes to Binder.onTransact, which deals with the framework's own
         * codes and returns false for the rest.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled = true;
            switch (code) {
                case 1:
                    // Reads the token the Proxy wrote first and throws SecurityException on a
                    // mismatch, so every case must call it before reading any arguments.
                    data.enforceInterface(DESCRIPTOR);
                    registerListener(sg.bigo.xhalolib.sdk.module.gift.IGiftResult.Stub.asInterface(data.readStrongBinder()));
                    // If the implementation throws, this line is skipped. Binder then sends the
                    // exception back, and the Proxy's readException rethrows it for the exception
                    // types Parcel supports.
                    reply.writeNoException();
                    break;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // Argument order must mirror the Proxy. Left-to-right evaluation makes the
                    // first readInt the type and the second the flag.
                    getGiftCount(data.readInt(), data.readInt(), sg.bigo.xhalolib.sdk.module.gift.IGiftResult.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    sendGift(data.readInt(), data.readLong(), sg.bigo.xhalolib.sdk.module.gift.IGiftResult.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    sendGiftAsync(data.readInt(), data.readLong(), sg.bigo.xhalolib.sdk.module.gift.IGiftResult.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    sendGiftBatch(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readLong(), sg.bigo.xhalolib.sdk.module.gift.IGiftResult.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    sendGiftBatchAsync(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readLong(), sg.bigo.xhalolib.sdk.module.gift.IGiftResult.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case TRANSACTION_reportGift /*7*/:
                    data.enforceInterface(DESCRIPTOR);
                    reportGift(data.readString(), data.readInt(), data.readString(), data.readInt());
                    reply.writeNoException();
                    break;
                case TRANSACTION_reset /*8*/:
                    data.enforceInterface(DESCRIPTOR);
                    reset();
                    reply.writeNoException();
                    break;
                case TRANSACTION_getGiftNames /*9*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The list is written after writeNoException, matching the Proxy's order of
                    // readException and then createStringArrayList.
                    List<String> _result = getGiftNames();
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    break;
                case TRANSACTION_removeListener /*10*/:
                    data.enforceInterface(DESCRIPTOR);
                    removeListener(data.readInt(), sg.bigo.xhalolib.sdk.module.gift.IGiftResult.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case TRANSACTION_sendGiftsToUsers /*11*/:
                    data.enforceInterface(DESCRIPTOR);
                    // createIntArray returns null when the Proxy wrote a null array.
                    sendGiftsToUsers(data.readInt(), data.createIntArray(), data.readInt(), data.readLong(), sg.bigo.xhalolib.sdk.module.gift.IGiftResult.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                // Answered without enforceInterface because this query carries no token; it
                // returns the descriptor.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            return handled;
        }
    }

    /**
     * The operations a service implements. Where a callback is taken, it is always the last
     * argument.
     */
    void getGiftCount(int type, int flag, IGiftResult callback) throws RemoteException;

    List<String> getGiftNames() throws RemoteException;

    void registerListener(IGiftResult callback) throws RemoteException;

    void removeListener(int type, IGiftResult callback) throws RemoteException;

    void reportGift(String message, int type, String url, int flag) throws RemoteException;

    void reset() throws RemoteException;

    void sendGift(int flag, long flag2, IGiftResult callback) throws RemoteException;

    void sendGiftAsync(int type, long count, IGiftResult callback) throws RemoteException;

    void sendGiftBatch(int type, int flag, int count, int flag2, int flag3, long extra, IGiftResult callback) throws RemoteException;

    void sendGiftBatchAsync(int type, int flag, int count, int flag2, int flag3, long extra, IGiftResult callback) throws RemoteException;

    void sendGiftsToUsers(int flag, int[] users, int type, long extra, IGiftResult callback) throws RemoteException;
}
