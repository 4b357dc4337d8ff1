/*
 * Binder interface for the signed-in user's buddy and block-list requests, layered on
 * BuddyServiceProxy. Stub handles seven transaction codes of its own and passes any other code to
 * the BuddyServiceProxy.Stub it extends. Proxy extends BuddyServiceProxy.Stub.Proxy, so one object
 * also carries the parent's calls. Each request hands a ResultListener across as a binder, and the
 * service side rebuilds it into a ResultListener before calling the implementation. Unlike one-way
 * listeners, every call here is synchronous: the Proxy waits for the service to return and then
 * rethrows any exception reported in the reply.
 */
package sg.bigo.xhalolib.sdk.module.buddy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.appuser.BuddyServiceProxy;
import sg.bigo.xhalolib.sdk.service.ResultListener;

/**
 * Buddy and block list requests of the signed-in user.
 */
public interface AppBuddyManager extends BuddyServiceProxy {
    void sendGreeting(int uid, String phone, String email, String greeting, byte countryRes, ResultListener listener) throws RemoteException;

    void setBuddies(int[] uids, boolean add, ResultListener listener) throws RemoteException;

    void registerCallback(ResultListener listener) throws RemoteException;

    void checkBuddies(int[] uids, ResultListener listener) throws RemoteException;

    void refreshBuddies(int[] uids, ResultListener listener) throws RemoteException;

    void deleteBuddies(int[] uids, ResultListener listener) throws RemoteException;

    void unregisterCallback(ResultListener listener) throws RemoteException;

    abstract class Stub extends BuddyServiceProxy.Stub implements AppBuddyManager {
        /**
         * Token for this interface's own transactions; Proxy writes it first in every call, and
         * enforceInterface rejects a parcel that carries another.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.buddy.IAppBuddyManager";
        /**
         * Seven codes are numbered from FIRST_CALL_TRANSACTION in this order, and Proxy and
         * onTransact must use the same numbers; a code outside them is handed to the parent Stub.
         */
        static final int TRANSACTION_sendGreeting_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setBuddies_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerCallback_3 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_checkBuddies_4 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_refreshBuddies_5 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_deleteBuddies_6 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_unregisterCallback_7 = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            // Registers under this interface's DESCRIPTOR so that asInterface in the same process
            // returns this object directly instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static AppBuddyManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof AppBuddyManager) {
                return (AppBuddyManager) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every case reads its fields in exactly the order and types the matching Proxy method
            // wrote them, then writes a no-exception header that the Proxy's readException
            // consumes.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_sendGreeting_1: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    String arg3 = data.readString();
                    // countryRes travels as an int: the Proxy widens the byte with its sign and
                    // this cast keeps the low eight bits, so for example -3 goes out as the int -3
                    // and comes back as the byte -3.
                    byte arg4 = (byte) data.readInt();
                    // The listener arrives as a raw binder and is turned back into a
                    // ResultListener; a null listener was sent as a null binder.
                    ResultListener arg5 = ResultListener.Stub.asInterface(data.readStrongBinder());
                    sendGreeting(arg0, arg1, arg2, arg3, arg4, arg5);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setBuddies_2: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null uid array written by the Proxy comes back as null here rather than as
                    // an empty array.
                    int[] arg0 = data.createIntArray();
                    // Any nonzero int counts as true, although the Proxy only sends 1 or 0.
                    boolean arg1 = data.readInt() != 0;
                    ResultListener arg2 = ResultListener.Stub.asInterface(data.readStrongBinder());
                    setBuddies(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback_3: {
                    data.enforceInterface(DESCRIPTOR);
                    ResultListener arg0 = ResultListener.Stub.asInterface(data.readStrongBinder());
                    registerCallback(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkBuddies_4: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] arg0 = data.createIntArray();
                    ResultListener arg1 = ResultListener.Stub.asInterface(data.readStrongBinder());
                    checkBuddies(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_refreshBuddies_5: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] arg0 = data.createIntArray();
                    ResultListener arg1 = ResultListener.Stub.asInterface(data.readStrongBinder());
                    refreshBuddies(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteBuddies_6: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] arg0 = data.createIntArray();
                    ResultListener arg1 = ResultListener.Stub.asInterface(data.readStrongBinder());
                    deleteBuddies(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback_7: {
                    data.enforceInterface(DESCRIPTOR);
                    ResultListener arg0 = ResultListener.Stub.asInterface(data.readStrongBinder());
                    unregisterCallback(arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes not handled here go to BuddyServiceProxy.Stub's onTransact.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy extends BuddyServiceProxy.Stub.Proxy implements AppBuddyManager {
            /**
             * Kept alongside the copy given to the parent Proxy, so this class's calls and
             * asBinder use the same binder.
             */
            private final IBinder remote;

            public Proxy(IBinder remote) {
                // The parent Proxy gets the same binder, so the inherited BuddyServiceProxy calls
                // reach the same remote object.
                super(remote);
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendGreeting(int uid, String phone, String email, String greeting, byte countryRes, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeString(phone);
                    _data.writeString(email);
                    _data.writeString(greeting);
                    // The byte is widened to an int with its sign, which matches the readInt and
                    // byte cast on the Stub side.
                    _data.writeInt(countryRes);
                    // A null listener is written as a null binder rather than failing on asBinder.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flag 0 makes this a blocking call that waits until the service has finished
                    // its handler.
                    remote.transact(TRANSACTION_sendGreeting_1, _data, _reply, 0);
                    // Rethrows an exception the service side wrote into the reply; when the Stub
                    // wrote writeNoException, it returns normally.
                    _reply.readException();
                } finally {
                    // Both pooled parcels are recycled even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setBuddies(int[] uids, boolean add, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    // The boolean travels as 1 or 0 because the Stub reads it back as an int.
                    _data.writeInt(add ? 1 : 0);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_setBuddies_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Only the listener binder is sent; onTransact hands the rebuilt listener to
                    // the implementation.
                    remote.transact(TRANSACTION_registerCallback_3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void checkBuddies(int[] uids, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as refreshBuddies and deleteBuddies (token, uid array, listener
                    // binder), so only the transaction code tells the three apart.
                    _data.writeIntArray(uids);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_checkBuddies_4, _data, _reply, 0);
                    // The reply carries only the exception header, so no result comes back through
                    // it.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void refreshBuddies(int[] uids, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_refreshBuddies_5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteBuddies(int[] uids, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_deleteBuddies_6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Sends the listener binder in the same form as registerCallback does.
                    remote.transact(TRANSACTION_unregisterCallback_7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
