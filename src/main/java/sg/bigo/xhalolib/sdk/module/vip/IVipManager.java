/*
 * Defines the binder contract for VIP requests and both ends of it. A client calls asInterface on
 * the service's binder and gets either the Stub object itself, within one process, or a Proxy. The
 * Proxy writes the interface token and each call's arguments into a Parcel and sends it with a
 * fixed transaction code. On the service side onTransact checks the token, reads the arguments in
 * the same order and calls the matching abstract method of a Stub subclass. Every call is
 * synchronous, carries its listener as a binder, and gets back nothing but the exception status.
 */
package sg.bigo.xhalolib.sdk.module.vip;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * VIP requests: update the user's VIP data, read VIP infos of uids, config and status, and listen for changes.
 */
public interface IVipManager extends IInterface {
    /**
     * Sends the login status, the user id and five strings; the listener goes as its binder, or as
     * null when none is given.
     */
    void updateVipInfo(int loginStatus, int userId, String imsi, String imsi2, String callerCountry, String fromPhoneNumber, String curNumber, GetPurchaseOrderResultListener listener) throws RemoteException;

    /**
     * uids may be empty; a null array crosses as null.
     */
    void fetchVipInfo(int[] uids, GetUserVipQueryResultListener listener) throws RemoteException;

    void fetchVipConfig(String mobList, VerifyPurchaseResultListener listener) throws RemoteException;

    void fetchVipStatus(String mobList, CancelPurchaseOrderResultListener listener) throws RemoteException;

    void registerVipListener(GetGiftRechargeInfoListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IVipManager {
        /**
         * The Proxy writes this first into every request and onTransact checks it with
         * enforceInterface, so both ends must use this exact string.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.vip.IVipManager";
        /**
         * Codes start at FIRST_CALL_TRANSACTION and follow declaration order; Stub and Proxy share
         * these constants, so a changed value must change on both ends together.
         */
        static final int TRANSACTION_updateVipInfo_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_fetchVipInfo_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_fetchVipConfig_3 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_fetchVipStatus_4 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_registerVipListener_5 = IBinder.FIRST_CALL_TRANSACTION + 4;

        /**
         * attachInterface records this object under DESCRIPTOR, so queryLocalInterface in
         * asInterface finds it when client and service share a process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static IVipManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IVipManager) {
                return (IVipManager) iin;
            }
            // Each call with a remote binder builds a new Proxy; a Proxy holds nothing but the
            // binder, so separate proxies for one binder behave the same.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, while a Proxy returns the remote binder it wraps.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_updateVipInfo_1: {
                    // Throws SecurityException when the first value is not this DESCRIPTOR, before
                    // any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads mirror the Proxy's writes exactly: two ints, five strings, then the
                    // listener binder; one read out of order shifts every value after it.
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    String arg2 = data.readString();
                    String arg3 = data.readString();
                    String arg4 = data.readString();
                    String arg5 = data.readString();
                    String arg6 = data.readString();
                    GetPurchaseOrderResultListener arg7 = (GetPurchaseOrderResultListener) data.readStrongBinder();
                    updateVipInfo(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
                    // The Proxy's readException expects this marker at the start of the reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchVipInfo_2: {
                    data.enforceInterface(DESCRIPTOR);
                    // createIntArray returns null when the Proxy wrote a null array.
                    int[] arg0 = data.createIntArray();
                    GetUserVipQueryResultListener arg1 = (GetUserVipQueryResultListener) data.readStrongBinder();
                    fetchVipInfo(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchVipConfig_3: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    VerifyPurchaseResultListener arg1 = (VerifyPurchaseResultListener) data.readStrongBinder();
                    fetchVipConfig(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchVipStatus_4: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    CancelPurchaseOrderResultListener arg1 = (CancelPurchaseOrderResultListener) data.readStrongBinder();
                    fetchVipStatus(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerVipListener_5: {
                    data.enforceInterface(DESCRIPTOR);
                    GetGiftRechargeInfoListener arg0 = (GetGiftRechargeInfoListener) data.readStrongBinder();
                    registerVipListener(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Unknown codes go to Binder.onTransact, which returns false for codes it does not
                // handle.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements IVipManager {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void updateVipInfo(int loginStatus, int userId, String imsi, String imsi2, String callerCountry, String fromPhoneNumber, String curNumber, GetPurchaseOrderResultListener listener) throws RemoteException {
                // Both parcels come from the framework's pool and go back in the finally block, so
                // they are returned even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(loginStatus);
                    _data.writeInt(userId);
                    _data.writeString(imsi);
                    _data.writeString(imsi2);
                    _data.writeString(callerCountry);
                    _data.writeString(fromPhoneNumber);
                    _data.writeString(curNumber);
                    // A null listener is written as a null binder, and the service side's
                    // readStrongBinder then reads null.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flag 0 makes the call synchronous, so this thread waits for the service's
                    // reply.
                    remote.transact(TRANSACTION_updateVipInfo_1, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply; a normal reply holds
                    // only the no-exception marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchVipInfo(int[] uids, GetUserVipQueryResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeIntArray writes the length, then the elements; for a null array it
                    // writes -1, which createIntArray on the other side reads back as null.
                    _data.writeIntArray(uids);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_fetchVipInfo_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchVipConfig(String mobList, VerifyPurchaseResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(mobList);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_fetchVipConfig_3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchVipStatus(String mobList, CancelPurchaseOrderResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Packed the same way as fetchVipConfig, as token, string and listener binder;
                    // only the transaction code differs.
                    _data.writeString(mobList);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_fetchVipStatus_4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerVipListener(GetGiftRechargeInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The request carries nothing but the token and the listener binder.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerVipListener_5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
