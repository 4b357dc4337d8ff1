/*
 * Declares the income requests a client hands to the service and the binder plumbing that carries
 * them. Each request takes a listener, and three of them also take a month, a page and a page
 * limit. asInterface picks the route: a caller in the same process gets the Stub subclass
 * directly, while any other caller gets a Proxy. The Proxy flattens each call into a Parcel,
 * transacts it under a fixed code and waits for the reply. On the serving side onTransact reads
 * the same fields in the same order and calls the abstract method that a subclass implements.
 */
package sg.bigo.xhalolib.sdk.module.income;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Income requests: remaining blue diamonds, their records, the members' incomes and withdrawals.
 */
public interface IncomeManager extends IInterface {
    /**
     * Every method returns void, so any answer must reach the caller through the listener passed
     * in.
     */
    void registerRemainBlueDiamondListener(GetUserRemainBlueDiamondListener listener) throws RemoteException;

    /**
     * month, page and pageLimit travel as three plain ints, and nothing here checks their ranges.
     */
    void registerBlueDiamondDetailsListener(int month, int page, int pageLimit, GetUserBlueDiamondDetailsListener listener) throws RemoteException;

    void registerMembersIncomeListener(int month, int page, int pageLimit, GetMembersIncomeListener listener) throws RemoteException;

    void registerWithdrawDetailsListener(int month, int page, int pageLimit, GetUserWithdrawDetailsListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IncomeManager {
        /**
         * Each Proxy call writes this token and each Stub case enforces it, so both processes must
         * use this exact string or enforceInterface throws SecurityException.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.income.IIncomeManager";
        /**
         * The codes count up from FIRST_CALL_TRANSACTION and must match on both sides; reordering
         * them would route one call into another call's case.
         */
        static final int TRANSACTION_registerRemainBlueDiamondListener_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_registerBlueDiamondDetailsListener_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerMembersIncomeListener_3 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_registerWithdrawDetailsListener_4 = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // attachInterface makes queryLocalInterface(DESCRIPTOR) return this object, which is
            // how asInterface recognises a same-process stub and skips the Parcel round trip.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static IncomeManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // For a binder from another process queryLocalInterface finds nothing, so the
            // instanceof test fails and a Proxy wraps the binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IncomeManager) {
                return (IncomeManager) iin;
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
                // Answers the framework's descriptor query with DESCRIPTOR.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerRemainBlueDiamondListener_1: {
                    // Each case first checks the token and then reads the arguments in exactly the
                    // order Proxy wrote them; reading them in another order would swap the values.
                    data.enforceInterface(DESCRIPTOR);
                    // The listener arrives as a raw binder and is typed by its own Stub; a null
                    // listener from the caller is read back as a null binder.
                    GetUserRemainBlueDiamondListener arg0 = GetUserRemainBlueDiamondListener.Stub.asInterface(data.readStrongBinder());
                    registerRemainBlueDiamondListener(arg0);
                    // The no-exception marker is written only after the call returns, and Proxy's
                    // readException expects it first in the reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerBlueDiamondDetailsListener_2: {
                    data.enforceInterface(DESCRIPTOR);
                    // Example: a Proxy call with month 3, page 0 and pageLimit 20 yields arg0=3,
                    // arg1=0 and arg2=20 here.
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    GetUserBlueDiamondDetailsListener arg3 = GetUserBlueDiamondDetailsListener.Stub.asInterface(data.readStrongBinder());
                    registerBlueDiamondDetailsListener(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerMembersIncomeListener_3: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    GetMembersIncomeListener arg3 = GetMembersIncomeListener.Stub.asInterface(data.readStrongBinder());
                    registerMembersIncomeListener(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerWithdrawDetailsListener_4: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    GetUserWithdrawDetailsListener arg3 = GetUserWithdrawDetailsListener.Stub.asInterface(data.readStrongBinder());
                    registerWithdrawDetailsListener(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Binder handles the framework's own codes and reports any other code as
                    // unhandled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side for a service in another process; it holds only the remote binder and keeps
         * no state between calls.
         */
        public static final class Proxy implements IncomeManager {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerRemainBlueDiamondListener(GetUserRemainBlueDiamondListener listener) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, so they go back
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder instead of failing here.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flag 0 makes the call synchronous: this thread blocks until the service's
                    // onTransact has finished and filled the reply.
                    remote.transact(TRANSACTION_registerRemainBlueDiamondListener_1, _data, _reply, 0);
                    // Rethrows here any exception the service wrote into the reply; otherwise it
                    // consumes the no-exception marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerBlueDiamondDetailsListener(int month, int page, int pageLimit, GetUserBlueDiamondDetailsListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The order of the writes must match the readInt order in the Stub case for
                    // this code.
                    _data.writeInt(month);
                    _data.writeInt(page);
                    _data.writeInt(pageLimit);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerBlueDiamondDetailsListener_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerMembersIncomeListener(int month, int page, int pageLimit, GetMembersIncomeListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(month);
                    _data.writeInt(page);
                    _data.writeInt(pageLimit);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerMembersIncomeListener_3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerWithdrawDetailsListener(int month, int page, int pageLimit, GetUserWithdrawDetailsListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(month);
                    _data.writeInt(page);
                    _data.writeInt(pageLimit);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerWithdrawDetailsListener_4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
