package sg.bigo.xhalolib.sdk.module.userinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.GetAuthTokenListener;
import sg.bigo.xhalolib.sdk.service.InviteCodeListener;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListenerEx;

/**
 * The signed-in user's account and user info requests: read users, update the profile, bind
 * accounts, change the password or phone, tokens, reports, coordinates and frozen states.
 */
public interface IAppUserManager extends IInterface {
    void fetchUserNames(int[] uids, String[] names, AppUserInfoListener listener) throws RemoteException;

    void fetchUsers(int[] uids, AppUserInfoListener listener) throws RemoteException;

    void submitStringPairs(String[] keys, String[] values, ResultListener listener) throws RemoteException;

    void fetchByName(String phoneNumber, AppUserInfoListener listener) throws RemoteException;

    void bindHuanjuId(String huanjuId, ResultListener listener) throws RemoteException;

    void removeDisplayName(String email, ResultListener listener) throws RemoteException;

    void submitEncryptedPair(byte[] oldPwd, byte[] newPwd, ResultListener listener) throws RemoteException;

    void uploadPayload(long phone, int pinCode, byte[] passwd, ResultListener listener) throws RemoteException;

    void registerCallback(ResultListener listener) throws RemoteException;

    /** Same request as fetchUserNames, without storing the answer. */
    void removeUserNames(int[] uids, String[] names, AppUserInfoListener listener) throws RemoteException;

    /** The official accounts' info under the given field names. */
    void fetchByNames(String[] names, AppUserInfoListener listener) throws RemoteException;

    /** The own buddy list (all fields), not stored. */
    void unregisterListener(AppUserInfoListener listener) throws RemoteException;

    void fetchInviteCode(InviteCodeListener listener) throws RemoteException;

    /** Marks the users' stored info as removed (their version field is fetched again). */
    void removeUsers(int[] uids, AppUserInfoListener listener) throws RemoteException;

    void registerPingCallback(long phone, ResultListenerEx listener) throws RemoteException;

    void reportTelephoneUpdate(long phone, int exId, byte phoneCount, UpdateTelephoneResultListener listener) throws RemoteException;

    void setUserNote(int uid, String notes, ResultListener listener) throws RemoteException;

    void registerAccountListener(GetAuthTokenListener listener) throws RemoteException;

    void bindAccount(String linkdId, String passwd, GetAuthTokenListener listener) throws RemoteException;

    void clearUserNames(int[] uids, String[] names, AppUserInfoListener listener) throws RemoteException;

    void queryUserAttributes(int uid, int type, String reason, int[] keys, String[] values, ResultListener listener) throws RemoteException;

    void queryUserStatus(int uid, int longitude, int latitude, ResultListener listener) throws RemoteException;

    void queryCoordinates(int longitude, int latitude, int[] uids, UserCoordinateListener listener) throws RemoteException;

    void fetchFrozenStatus(int[] uids, FrozenStatusListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IAppUserManager {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.userinfo.IAppUserManager";
        static final int TRANSACTION_fetchUserNames_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_fetchUsers_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_submitStringPairs_3 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_fetchByName_4 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_bindHuanjuId_5 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_removeDisplayName_6 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_submitEncryptedPair_7 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_uploadPayload_8 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_registerCallback_9 = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_removeUserNames_10 = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_fetchByNames_11 = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_registerPingCallback_12 = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_reportTelephoneUpdate_13 = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_setUserNote_14 = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_registerAccountListener_15 = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_bindAccount_16 = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_clearUserNames_17 = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_queryUserAttributes_18 = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_queryUserStatus_19 = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_queryCoordinates_20 = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_fetchFrozenStatus_21 = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_unregisterListener_22 = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_fetchInviteCode_23 = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_removeUsers_24 = IBinder.FIRST_CALL_TRANSACTION + 23;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static IAppUserManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAppUserManager) {
                return (IAppUserManager) iin;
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
                case TRANSACTION_fetchUserNames_1: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] arg0 = data.createIntArray();
                    String[] arg1 = data.createStringArray();
                    AppUserInfoListener arg2 = AppUserInfoListener.AppUserInfoListenerStub.asInterface(data.readStrongBinder());
                    fetchUserNames(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchUsers_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] arg0 = data.createIntArray();
                    AppUserInfoListener arg1 = AppUserInfoListener.AppUserInfoListenerStub.asInterface(data.readStrongBinder());
                    fetchUsers(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_submitStringPairs_3: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] arg0 = data.createStringArray();
                    String[] arg1 = data.createStringArray();
                    ResultListener arg2 = ResultListener.Stub.asInterface(data.readStrongBinder());
                    submitStringPairs(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchByName_4: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    AppUserInfoListener arg1 = AppUserInfoListener.AppUserInfoListenerStub.asInterface(data.readStrongBinder());
                    fetchByName(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_bindHuanjuId_5: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    ResultListener arg1 = ResultListener.Stub.asInterface(data.readStrongBinder());
                    bindHuanjuId(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeDisplayName_6: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    ResultListener arg1 = ResultListener.Stub.asInterface(data.readStrongBinder());
                    removeDisplayName(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_submitEncryptedPair_7: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] arg0 = data.createByteArray();
                    byte[] arg1 = data.createByteArray();
                    ResultListener arg2 = ResultListener.Stub.asInterface(data.readStrongBinder());
                    submitEncryptedPair(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_uploadPayload_8: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    int arg1 = data.readInt();
                    byte[] arg2 = data.createByteArray();
                    ResultListener arg3 = ResultListener.Stub.asInterface(data.readStrongBinder());
                    uploadPayload(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback_9: {
                    data.enforceInterface(DESCRIPTOR);
                    ResultListener arg0 = ResultListener.Stub.asInterface(data.readStrongBinder());
                    registerCallback(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeUserNames_10: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] arg0 = data.createIntArray();
                    String[] arg1 = data.createStringArray();
                    removeUserNames(arg0, arg1, AppUserInfoListener.AppUserInfoListenerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchByNames_11: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] arg0 = data.createStringArray();
                    fetchByNames(arg0, AppUserInfoListener.AppUserInfoListenerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterListener_22: {
                    data.enforceInterface(DESCRIPTOR);
                    unregisterListener(AppUserInfoListener.AppUserInfoListenerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchInviteCode_23: {
                    data.enforceInterface(DESCRIPTOR);
                    fetchInviteCode(InviteCodeListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeUsers_24: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] arg0 = data.createIntArray();
                    removeUsers(arg0, AppUserInfoListener.AppUserInfoListenerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerPingCallback_12: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    ResultListenerEx arg1 = ResultListenerEx.Stub.asInterface(data.readStrongBinder());
                    registerPingCallback(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportTelephoneUpdate_13: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    int arg1 = data.readInt();
                    byte arg2 = (byte) data.readInt();
                    UpdateTelephoneResultListener arg3 = (UpdateTelephoneResultListener) data.readStrongBinder();
                    reportTelephoneUpdate(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUserNote_14: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    ResultListener arg2 = ResultListener.Stub.asInterface(data.readStrongBinder());
                    setUserNote(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerAccountListener_15: {
                    data.enforceInterface(DESCRIPTOR);
                    GetAuthTokenListener arg0 = GetAuthTokenListener.Stub.asInterface(data.readStrongBinder());
                    registerAccountListener(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_bindAccount_16: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    GetAuthTokenListener arg2 = GetAuthTokenListener.Stub.asInterface(data.readStrongBinder());
                    bindAccount(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearUserNames_17: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] arg0 = data.createIntArray();
                    String[] arg1 = data.createStringArray();
                    AppUserInfoListener arg2 = AppUserInfoListener.AppUserInfoListenerStub.asInterface(data.readStrongBinder());
                    clearUserNames(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryUserAttributes_18: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    String arg2 = data.readString();
                    int[] arg3 = data.createIntArray();
                    String[] arg4 = data.createStringArray();
                    ResultListener arg5 = ResultListener.Stub.asInterface(data.readStrongBinder());
                    queryUserAttributes(arg0, arg1, arg2, arg3, arg4, arg5);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryUserStatus_19: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    ResultListener arg3 = ResultListener.Stub.asInterface(data.readStrongBinder());
                    queryUserStatus(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryCoordinates_20: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    int[] arg2 = data.createIntArray();
                    UserCoordinateListener arg3 = (UserCoordinateListener) data.readStrongBinder();
                    queryCoordinates(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchFrozenStatus_21: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] arg0 = data.createIntArray();
                    FrozenStatusListener arg1 = (FrozenStatusListener) data.readStrongBinder();
                    fetchFrozenStatus(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements IAppUserManager {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void fetchUserNames(int[] uids, String[] names, AppUserInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStringArray(names);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_fetchUserNames_1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchUsers(int[] uids, AppUserInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_fetchUsers_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void submitStringPairs(String[] keys, String[] values, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(keys);
                    _data.writeStringArray(values);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_submitStringPairs_3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchByName(String phoneNumber, AppUserInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(phoneNumber);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_fetchByName_4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void bindHuanjuId(String huanjuId, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(huanjuId);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_bindHuanjuId_5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeDisplayName(String email, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(email);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_removeDisplayName_6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void submitEncryptedPair(byte[] oldPwd, byte[] newPwd, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(oldPwd);
                    _data.writeByteArray(newPwd);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_submitEncryptedPair_7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void uploadPayload(long phone, int pinCode, byte[] passwd, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(phone);
                    _data.writeInt(pinCode);
                    _data.writeByteArray(passwd);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_uploadPayload_8, _data, _reply, 0);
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
                    remote.transact(TRANSACTION_registerCallback_9, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeUserNames(int[] uids, String[] names, AppUserInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStringArray(names);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_removeUserNames_10, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchByNames(String[] names, AppUserInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(names);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_fetchByNames_11, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterListener(AppUserInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterListener_22, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchInviteCode(InviteCodeListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_fetchInviteCode_23, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeUsers(int[] uids, AppUserInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_removeUsers_24, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerPingCallback(long phone, ResultListenerEx listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(phone);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerPingCallback_12, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reportTelephoneUpdate(long phone, int exId, byte phoneCount, UpdateTelephoneResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(phone);
                    _data.writeInt(exId);
                    _data.writeInt(phoneCount);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_reportTelephoneUpdate_13, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setUserNote(int uid, String notes, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeString(notes);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_setUserNote_14, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerAccountListener(GetAuthTokenListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerAccountListener_15, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void bindAccount(String linkdId, String passwd, GetAuthTokenListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(linkdId);
                    _data.writeString(passwd);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_bindAccount_16, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearUserNames(int[] uids, String[] names, AppUserInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStringArray(names);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_clearUserNames_17, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryUserAttributes(int uid, int type, String reason, int[] keys, String[] values, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeInt(type);
                    _data.writeString(reason);
                    _data.writeIntArray(keys);
                    _data.writeStringArray(values);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_queryUserAttributes_18, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryUserStatus(int uid, int longitude, int latitude, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeInt(longitude);
                    _data.writeInt(latitude);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_queryUserStatus_19, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryCoordinates(int longitude, int latitude, int[] uids, UserCoordinateListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(longitude);
                    _data.writeInt(latitude);
                    _data.writeIntArray(uids);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_queryCoordinates_20, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchFrozenStatus(int[] uids, FrozenStatusListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_fetchFrozenStatus_21, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
