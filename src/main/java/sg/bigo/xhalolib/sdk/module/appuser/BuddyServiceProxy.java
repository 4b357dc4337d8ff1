/*
 * Defines a binder interface for buddy operations: blocked uids and the black list, adding,
 * answering and deleting buddies, introductions, contact import and relation queries, and
 * neighbour search. It also holds a Stub, which unpacks incoming transactions and calls the
 * implementing object, and a Proxy, which packs arguments for a remote binder. A caller gets an
 * implementation through Stub.asInterface. Calls on a Proxy travel as parcels that start with
 * DESCRIPTOR and carry one of the TRANSACTION_ codes, and the receiving Stub's onTransact reads
 * them back in the same order and invokes the matching abstract method. Every method returns void
 * and the reply holds only the exception header, so any result has to come back through the
 * listener binder passed in. A change to a method's argument order must be made in both its Proxy
 * method and its onTransact case.
 */
package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.module.contact.NeighborListener;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListener;

/**
 * Binder contract of the buddy service as the user service outlets call it: buddy requests, black
 * list, contact relations and neighbour search. AppBuddyManager, the binder
 * IYYClient.getAppBuddyModule hands out, extends this contract: its Stub hands the codes of this
 * interface on to BuddyServiceProxy.Stub and its proxy inherits the calls below, so one binder
 * answers both. The codes here therefore start above the ones AppBuddyManager uses for itself.
 */
public interface BuddyServiceProxy extends IInterface {

    /**
     * The int[] arguments may be null: writeIntArray writes a length of -1 for null, and
     * createIntArray on the receiving side turns that back into null.
     */
    void addBlockedUid(int[] list, ResultListener listener) throws RemoteException;

    void addBlockedUidBatch(int[] uids, ResultListener listener) throws RemoteException;

    void addBlockedUidRaw(int[] uids, ResultListener listener) throws RemoteException;

    void cancelFindNeighbors() throws RemoteException;

    /**
     * unBindPhone and the other byte arguments travel through writeByte and readByte, which store
     * each byte in a full int slot of the parcel.
     */
    void deleteBuddy(int uid, byte unBindPhone, ResultListener listener) throws RemoteException;

    void fetchBlockedUidList(ResultListener listener) throws RemoteException;

    void getBlackList(ResultListener listener) throws RemoteException;

    void getContactsSyncFlag(IntResultListener listener) throws RemoteException;

    /**
     * delPhoneMaps is a raw Map sent with writeMap. On the receiving side it is rebuilt by
     * readHashMap, so the implementation gets a new HashMap whatever Map class the caller used,
     * and it should not rely on the caller's ordering or type.
     */
    void importContactsDelta(long[] addUids, long version, Map delPhoneMaps, AppUpdateContactsListener listener) throws RemoteException;

    /**
     * Here isLazysync goes into the parcel after the listener binder, while in updateBlackList the
     * boolean comes before it. Each onTransact case mirrors its own proxy's order.
     */
    void queryContactRelations(Map contacts, long asyncSeq, ResultListener listener, boolean isLazysync) throws RemoteException;

    void removeBlockedUid(int[] uids, ResultListener listener) throws RemoteException;

    void replyAddMeReq(int uid, byte accepted, String rmkNameForApper, String rmkNameForDst, int note, int src, ResultListener listener) throws RemoteException;

    void requestAddBuddy(int uid, String phone, String inviteRemark, String dstRemark, byte type, ResultListener listener) throws RemoteException;

    void requestCommonBuddyList(int uid, ResultListener listener) throws RemoteException;

    void sendIntroduceBuddyRequest(int srcUid, int targetUid, ResultListener listener) throws RemoteException;

    void sendIntroduceBuddyResult(int targetUid, byte type, ResultListener listener) throws RemoteException;

    void sendIntroduceWishRequest(int targetUid, int nFunc, ResultListener listener) throws RemoteException;

    /**
     * setCurrentFriendRequestChatUId and cancelFindNeighbors are the two methods without a
     * listener. Like the rest, they are still sent as blocking two-way calls.
     */
    void setCurrentFriendRequestChatUId(int uid) throws RemoteException;

    void startFindNeighbors(int searchType, int searchSex, NeighborListener listener) throws RemoteException;

    void updateBlackList(int[] uids, boolean isBlacked, ResultListener listener) throws RemoteException;

    /**
     * Base class for the implementing side. A subclass supplies the twenty abstract methods, and
     * onTransact routes each incoming code to one of them.
     */
    abstract class Stub extends Binder implements BuddyServiceProxy {
        /**
         * Proxy writes this token first and the Stub checks it with enforceInterface, which throws
         * a SecurityException on a mismatch. Both processes must therefore use the identical
         * string.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.appuser.BuddyServiceProxy";

        /**
         * FIRST_CALL_TRANSACTION is 1, so the codes run from 1001 for addBlockedUid up to 1020 for
         * updateBlackList. Each offset must stay distinct and the same on both ends, because a
         * code with no case here falls through to the default branch.
         */
        static final int TRANSACTION_addBlockedUid = FIRST_CALL_TRANSACTION + 1000;
        static final int TRANSACTION_addBlockedUidBatch = FIRST_CALL_TRANSACTION + 1001;
        static final int TRANSACTION_addBlockedUidRaw = FIRST_CALL_TRANSACTION + 1002;
        static final int TRANSACTION_cancelFindNeighbors = FIRST_CALL_TRANSACTION + 1003;
        static final int TRANSACTION_deleteBuddy = FIRST_CALL_TRANSACTION + 1004;
        static final int TRANSACTION_fetchBlockedUidList = FIRST_CALL_TRANSACTION + 1005;
        static final int TRANSACTION_getBlackList = FIRST_CALL_TRANSACTION + 1006;
        static final int TRANSACTION_getContactsSyncFlag = FIRST_CALL_TRANSACTION + 1007;
        static final int TRANSACTION_importContactsDelta = FIRST_CALL_TRANSACTION + 1008;
        static final int TRANSACTION_queryContactRelations = FIRST_CALL_TRANSACTION + 1009;
        static final int TRANSACTION_removeBlockedUid = FIRST_CALL_TRANSACTION + 1010;
        static final int TRANSACTION_replyAddMeReq = FIRST_CALL_TRANSACTION + 1011;
        static final int TRANSACTION_requestAddBuddy = FIRST_CALL_TRANSACTION + 1012;
        static final int TRANSACTION_requestCommonBuddyList = FIRST_CALL_TRANSACTION + 1013;
        static final int TRANSACTION_sendIntroduceBuddyRequest = FIRST_CALL_TRANSACTION + 1014;
        static final int TRANSACTION_sendIntroduceBuddyResult = FIRST_CALL_TRANSACTION + 1015;
        static final int TRANSACTION_sendIntroduceWishRequest = FIRST_CALL_TRANSACTION + 1016;
        static final int TRANSACTION_setCurrentFriendRequestChatUId = FIRST_CALL_TRANSACTION + 1017;
        static final int TRANSACTION_startFindNeighbors = FIRST_CALL_TRANSACTION + 1018;
        static final int TRANSACTION_updateBlackList = FIRST_CALL_TRANSACTION + 1019;

        /**
         * attachInterface registers this object under DESCRIPTOR, so queryLocalInterface on it
         * returns the object itself. Without this step, asInterface would wrap even a same-process
         * Stub in a Proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, and the local object when the binder lives in this
         * process and implements this interface. Otherwise it returns a new Proxy. In the local
         * case calls are plain Java calls with no parceling, so arrays and maps reach the
         * implementation as the same objects the caller holds.
         */
        public static BuddyServiceProxy asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof BuddyServiceProxy) {
                return (BuddyServiceProxy) iin;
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
                // This is the framework's descriptor query. It carries no interface token, so it
                // is answered with DESCRIPTOR without calling enforceInterface.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_addBlockedUid: {
                    // enforceInterface consumes the token the proxy wrote first. It must run
                    // before any argument is read, or the reads would start at the token.
                    data.enforceInterface(DESCRIPTOR);
                    // The arguments are read inside the call's parameter list, and Java evaluates
                    // them left to right. That keeps the read order equal to the write order in
                    // Proxy.addBlockedUid: the array first, then the listener binder.
                    addBlockedUid(data.createIntArray(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    // writeNoException writes the success header that the proxy's readException
                    // consumes. It is written only after the implementation returns, so a remote
                    // caller stays blocked for the whole of the implementation's method.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addBlockedUidBatch: {
                    data.enforceInterface(DESCRIPTOR);
                    addBlockedUidBatch(data.createIntArray(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addBlockedUidRaw: {
                    data.enforceInterface(DESCRIPTOR);
                    addBlockedUidRaw(data.createIntArray(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelFindNeighbors: {
                    data.enforceInterface(DESCRIPTOR);
                    cancelFindNeighbors();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteBuddy: {
                    data.enforceInterface(DESCRIPTOR);
                    // The read order is uid, then the byte, then the listener, as
                    // Proxy.deleteBuddy writes them.
                    deleteBuddy(data.readInt(), data.readByte(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchBlockedUidList: {
                    data.enforceInterface(DESCRIPTOR);
                    fetchBlockedUidList(ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBlackList: {
                    data.enforceInterface(DESCRIPTOR);
                    getBlackList(ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getContactsSyncFlag: {
                    data.enforceInterface(DESCRIPTOR);
                    // The listener is unpacked through IntResultListener.Stub, because this is the
                    // only method whose parameter has that type.
                    getContactsSyncFlag(IntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_importContactsDelta: {
                    data.enforceInterface(DESCRIPTOR);
                    // The order is the long array, version, the map and the listener. readHashMap
                    // resolves any Parcelable or Serializable classes inside the map with the
                    // class loader of the runtime Stub subclass. A value class that this loader
                    // cannot find makes the read fail.
                    importContactsDelta(data.createLongArray(), data.readLong(), data.readHashMap(getClass().getClassLoader()), AppUpdateContactsListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryContactRelations: {
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean is read last, after the listener, because
                    // Proxy.queryContactRelations writes isLazysync after the binder. Any nonzero
                    // int reads as true.
                    queryContactRelations(data.readHashMap(getClass().getClassLoader()), data.readLong(), ResultListener.Stub.asInterface(data.readStrongBinder()), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeBlockedUid: {
                    data.enforceInterface(DESCRIPTOR);
                    removeBlockedUid(data.createIntArray(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_replyAddMeReq: {
                    data.enforceInterface(DESCRIPTOR);
                    // Seven values are read in the order uid, accepted byte, two remark strings,
                    // note, src and listener. A null string written by writeString comes back as
                    // null from readString.
                    replyAddMeReq(data.readInt(), data.readByte(), data.readString(), data.readString(), data.readInt(), data.readInt(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestAddBuddy: {
                    data.enforceInterface(DESCRIPTOR);
                    // Here the type byte follows the three strings. In deleteBuddy and
                    // sendIntroduceBuddyResult the byte comes right after the uid instead.
                    requestAddBuddy(data.readInt(), data.readString(), data.readString(), data.readString(), data.readByte(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestCommonBuddyList: {
                    data.enforceInterface(DESCRIPTOR);
                    requestCommonBuddyList(data.readInt(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendIntroduceBuddyRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    sendIntroduceBuddyRequest(data.readInt(), data.readInt(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendIntroduceBuddyResult: {
                    data.enforceInterface(DESCRIPTOR);
                    sendIntroduceBuddyResult(data.readInt(), data.readByte(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendIntroduceWishRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    sendIntroduceWishRequest(data.readInt(), data.readInt(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCurrentFriendRequestChatUId: {
                    data.enforceInterface(DESCRIPTOR);
                    setCurrentFriendRequestChatUId(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startFindNeighbors: {
                    data.enforceInterface(DESCRIPTOR);
                    // The listener is rebuilt through NeighborListener.Stub, matching
                    // startFindNeighbors' parameter type rather than ResultListener.
                    startFindNeighbors(data.readInt(), data.readInt(), NeighborListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateBlackList: {
                    data.enforceInterface(DESCRIPTOR);
                    // The order is the array, the boolean as an int, then the listener. For
                    // example, isBlacked true is written as 1, and 1 != 0 gives true here.
                    updateBlackList(data.createIntArray(), data.readInt() != 0, ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes with no case here go to Binder.onTransact, which serves the
                    // framework's built-in codes and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side wrapper around a remote binder. Each method obtains two parcels, writes the
         * token and then its arguments in the Stub's read order, makes a blocking transact and
         * checks the reply header.
         */
        public static class Proxy implements BuddyServiceProxy {
            private final IBinder remote;

            /**
             * Because the constructor is protected, code outside this package and outside
             * subclasses gets instances only through Stub.asInterface.
             */
            protected Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, so handing this proxy to another binder call
                // passes the original binder on.
                return remote;
            }

            @Override
            public void addBlockedUid(int[] list, ResultListener listener) throws RemoteException {
                // Parcels come from a pool through obtain and must go back through recycle. The
                // finally block returns both even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must be the first item in the parcel, because the Stub's
                    // enforceInterface reads it before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(list);
                    // A null listener is written as a null binder instead of failing here. A
                    // non-null one is sent as its binder, so callbacks the other side makes on it
                    // go back to that binder.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flag 0 makes this a two-way call. The calling thread waits until the remote
                    // onTransact has written its reply, so calling from a UI thread stalls that
                    // thread for the whole remote method.
                    remote.transact(Stub.TRANSACTION_addBlockedUid, _data, _reply, 0);
                    // readException rethrows any exception the remote side reported in place of
                    // the success header. On success it only consumes the header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addBlockedUidBatch(int[] uids, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_addBlockedUidBatch, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addBlockedUidRaw(int[] uids, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_addBlockedUidRaw, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelFindNeighbors() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The parcel holds only the interface token, since this method takes no
                    // arguments.
                    remote.transact(Stub.TRANSACTION_cancelFindNeighbors, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteBuddy(int uid, byte unBindPhone, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    // The byte goes between the uid and the listener, the order the
                    // TRANSACTION_deleteBuddy case reads them.
                    _data.writeByte(unBindPhone);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_deleteBuddy, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchBlockedUidList(ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_fetchBlockedUidList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getBlackList(ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // This parcel is built the same way as fetchBlockedUidList's, with the token
                    // and the listener only. The two calls differ only in their codes, 1007 here
                    // against 1006.
                    remote.transact(Stub.TRANSACTION_getBlackList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getContactsSyncFlag(IntResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_getContactsSyncFlag, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void importContactsDelta(long[] addUids, long version, Map delPhoneMaps, AppUpdateContactsListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLongArray(addUids);
                    _data.writeLong(version);
                    // writeMap writes the size and then each key and value through writeValue. An
                    // entry of a type Parcel cannot marshal throws a RuntimeException here, before
                    // transact is reached, and the finally block still recycles both parcels.
                    _data.writeMap(delPhoneMaps);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_importContactsDelta, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryContactRelations(Map contacts, long asyncSeq, ResultListener listener, boolean isLazysync) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The contacts map goes first and asyncSeq follows it as a long. The same
                    // writeMap rules apply, so every key and value must be a type Parcel can
                    // marshal.
                    _data.writeMap(contacts);
                    _data.writeLong(asyncSeq);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // The boolean travels as 1 or 0 after the binder, which is why the Stub reads
                    // it last.
                    _data.writeInt(isLazysync ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_queryContactRelations, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeBlockedUid(int[] uids, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_removeBlockedUid, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void replyAddMeReq(int uid, byte accepted, String rmkNameForApper, String rmkNameForDst, int note, int src, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    // accepted is a byte. The two remark strings that follow may be null, and they
                    // are written in the order the Stub reads them back.
                    _data.writeByte(accepted);
                    _data.writeString(rmkNameForApper);
                    _data.writeString(rmkNameForDst);
                    _data.writeInt(note);
                    _data.writeInt(src);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_replyAddMeReq, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestAddBuddy(int uid, String phone, String inviteRemark, String dstRemark, byte type, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeString(phone);
                    _data.writeString(inviteRemark);
                    _data.writeString(dstRemark);
                    // type is written after the three strings and just before the binder, matching
                    // the requestAddBuddy case in onTransact.
                    _data.writeByte(type);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_requestAddBuddy, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestCommonBuddyList(int uid, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_requestCommonBuddyList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendIntroduceBuddyRequest(int srcUid, int targetUid, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(srcUid);
                    _data.writeInt(targetUid);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_sendIntroduceBuddyRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendIntroduceBuddyResult(int targetUid, byte type, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(targetUid);
                    _data.writeByte(type);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_sendIntroduceBuddyResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendIntroduceWishRequest(int targetUid, int nFunc, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(targetUid);
                    // nFunc goes as a plain int after targetUid, the same layout as
                    // sendIntroduceBuddyRequest's two ints, though under a different code.
                    _data.writeInt(nFunc);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_sendIntroduceWishRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCurrentFriendRequestChatUId(int uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    // There is no listener, but the call is still two-way. The caller waits for
                    // the remote method to finish even though the reply holds nothing except the
                    // header.
                    remote.transact(Stub.TRANSACTION_setCurrentFriendRequestChatUId, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startFindNeighbors(int searchType, int searchSex, NeighborListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(searchType);
                    _data.writeInt(searchSex);
                    // searchType and searchSex come before the NeighborListener binder, as the
                    // startFindNeighbors case reads them.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_startFindNeighbors, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateBlackList(int[] uids, boolean isBlacked, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    // isBlacked is encoded as 1 or 0, and the receiver treats any nonzero value as
                    // true.
                    _data.writeInt(isBlacked ? 1 : 0);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_updateBlackList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
