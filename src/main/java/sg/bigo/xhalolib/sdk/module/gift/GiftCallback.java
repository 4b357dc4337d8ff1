/*
 * Declares the binder contract through which the gift module reports results and pushes, and
 * provides both ends of the transport. Proxy writes each call's arguments into a Parcel and sends
 * it one-way to the remote binder. Stub.onTransact reads them back in the same order and calls the
 * matching method on the receiving object. Arrays travel as typed arrays built through each
 * element type's CREATOR, the notification as a Parcelable and the map as a raw HashMap. The ten
 * transaction codes, the descriptor and each method's write order form the wire format that both
 * processes must share.
 */
package sg.bigo.xhalolib.sdk.module.gift;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.PackageInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.PremiumInfo;

/**
 * Answers of the gift module: gift groups (all, or the limited ones of a room), gift texts and
 * maps, face packets, packages, premium infos, the result of a gift sent, pushed gift
 * notifications, or a failure code with its text.
 */
public interface GiftCallback extends IInterface {
    /**
     * Proxy sends every method one-way, so a RemoteException here can only report a failure to
     * send, never an error raised by the receiver.
     */
    void onFailed(int code, String message) throws RemoteException;

    void onGiveGiftNotification(GiveGiftNotification notification) throws RemoteException;

    /**
     * A null array passed to Proxy is written as a null marker and arrives as null, so receivers
     * must handle null as well as an empty array.
     */
    void onGetPackages(int code, PackageInfo[] packages) throws RemoteException;

    void onGetFacePackets(int code, FacePacketInfo[] facePackets) throws RemoteException;

    void onResult(int code, String result) throws RemoteException;

    void onGetGiftGroups(int code, int version, VGiftGroupInfoV3[] giftGroups) throws RemoteException;

    /**
     * Unlike onGetGiftGroups, a long and two ints sit between the code and the array, and
     * onTransact reads them as int, long, int, int, then the array.
     */
    void onGetLimitedGiftByGroupAck(int code, long id, int first, int second, VGiftGroupInfoV3[] giftGroups) throws RemoteException;

    /**
     * The long comes first here, before the code; the other methods that carry a code put that
     * code first.
     */
    void onGiftAck(long id, int code, int value) throws RemoteException;

    /**
     * A raw Map: its keys and values must be types Parcel.writeMap can write, and the receiver
     * gets them back in a HashMap built by readHashMap.
     */
    void onGetGiftMap(int code, Map map) throws RemoteException;

    void onGetPremiumInfo(int code, PremiumInfo[] premiumInfos) throws RemoteException;

    abstract class Stub extends Binder implements GiftCallback {
        /**
         * Must be the same on both sides, or enforceInterface rejects the transaction.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.gift.IGiftCallback";
        /**
         * In declaration order the codes run from 1 to 10, since FIRST_CALL_TRANSACTION is 1.
         * Inserting a method in the middle renumbers every later code and breaks any peer built
         * with the old numbering.
         */
        static final int TRANSACTION_onFailed_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onGiveGiftNotification_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onGetPackages_3 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onGetFacePackets_4 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onResult_5 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onGetGiftGroups_6 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onGetLimitedGiftByGroupAck_7 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onGiftAck_8 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onGetGiftMap_9 = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onGetPremiumInfo_10 = IBinder.FIRST_CALL_TRANSACTION + 9;

        public Stub() {
            // Registers this object under DESCRIPTOR, so asInterface returns it directly to
            // callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static GiftCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof GiftCallback) {
                return (GiftCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case checks the token, reads the arguments in Proxy's write order, calls the
            // method and returns true. Nothing is written to reply because every call is one-way.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the framework's query for the interface name.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onFailed_1: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    onFailed(arg0, arg1);
                    return true;
                }
                case TRANSACTION_onGiveGiftNotification_2: {
                    data.enforceInterface(DESCRIPTOR);
                    // The notification's class is resolved through this class's loader, which must
                    // be able to load GiveGiftNotification.
                    GiveGiftNotification arg0 = (GiveGiftNotification) data.readParcelable(getClass().getClassLoader());
                    onGiveGiftNotification(arg0);
                    return true;
                }
                case TRANSACTION_onGetPackages_3: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    // createTypedArray reads the length and builds each element through CREATOR. A
                    // length of -1, written for a null array, gives null.
                    PackageInfo[] arg1 = data.createTypedArray(PackageInfo.CREATOR);
                    onGetPackages(arg0, arg1);
                    return true;
                }
                case TRANSACTION_onGetFacePackets_4: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    FacePacketInfo[] arg1 = data.createTypedArray(FacePacketInfo.CREATOR);
                    onGetFacePackets(arg0, arg1);
                    return true;
                }
                case TRANSACTION_onResult_5: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    onResult(arg0, arg1);
                    return true;
                }
                case TRANSACTION_onGetGiftGroups_6: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    // The version sits between the code and the array, matching the two writeInt
                    // calls in Proxy.onGetGiftGroups.
                    VGiftGroupInfoV3[] arg2 = data.createTypedArray(VGiftGroupInfoV3.CREATOR);
                    onGetGiftGroups(arg0, arg1, arg2);
                    return true;
                }
                case TRANSACTION_onGetLimitedGiftByGroupAck_7: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    // readLong takes eight bytes here. Reading an int in its place would misalign
                    // every value after it in this call.
                    long arg1 = data.readLong();
                    int arg2 = data.readInt();
                    int arg3 = data.readInt();
                    VGiftGroupInfoV3[] arg4 = data.createTypedArray(VGiftGroupInfoV3.CREATOR);
                    onGetLimitedGiftByGroupAck(arg0, arg1, arg2, arg3, arg4);
                    return true;
                }
                case TRANSACTION_onGiftAck_8: {
                    data.enforceInterface(DESCRIPTOR);
                    // The id is read before the code because Proxy.onGiftAck writes the long
                    // first.
                    long arg0 = data.readLong();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    onGiftAck(arg0, arg1, arg2);
                    return true;
                }
                case TRANSACTION_onGetGiftMap_9: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    // readHashMap rebuilds the entries written by writeMap and loads the value
                    // classes through this class's loader.
                    Map arg1 = data.readHashMap(getClass().getClassLoader());
                    onGetGiftMap(arg0, arg1);
                    return true;
                }
                case TRANSACTION_onGetPremiumInfo_10: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    PremiumInfo[] arg1 = data.createTypedArray(PremiumInfo.CREATOR);
                    onGetPremiumInfo(arg0, arg1);
                    return true;
                }
                default:
                    // Codes not handled here go to Binder, which returns false for codes it does
                    // not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements GiftCallback {
            /**
             * The binder of the receiving process; every method of this Proxy transacts on it.
             */
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onFailed(int code, String message) throws RemoteException {
                // A pooled Parcel: the finally block recycles it whether transact succeeds or
                // throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(message);
                    // With a null reply and FLAG_ONEWAY, transact returns once the call is queued,
                    // and no result or remote exception comes back.
                    remote.transact(TRANSACTION_onFailed_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGiveGiftNotification(GiveGiftNotification notification) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeParcelable with flags 0 writes the class name and then the object's own
                    // fields; a null notification is written as a null marker.
                    _data.writeParcelable(notification, 0);
                    remote.transact(TRANSACTION_onGiveGiftNotification_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGetPackages(int code, PackageInfo[] packages) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    // With flags 0 each element is written whole; a null array is marked so that
                    // the Stub rebuilds null.
                    _data.writeTypedArray(packages, 0);
                    remote.transact(TRANSACTION_onGetPackages_3, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGetFacePackets(int code, FacePacketInfo[] facePackets) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeTypedArray(facePackets, 0);
                    remote.transact(TRANSACTION_onGetFacePackets_4, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onResult(int code, String result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(result);
                    remote.transact(TRANSACTION_onResult_5, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGetGiftGroups(int code, int version, VGiftGroupInfoV3[] giftGroups) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeInt(version);
                    _data.writeTypedArray(giftGroups, 0);
                    remote.transact(TRANSACTION_onGetGiftGroups_6, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGetLimitedGiftByGroupAck(int code, long id, int first, int second, VGiftGroupInfoV3[] giftGroups) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    // The order is int, long, int, int, then the array, and it must stay in step
                    // with the reads in onTransact for code 7.
                    _data.writeLong(id);
                    _data.writeInt(first);
                    _data.writeInt(second);
                    _data.writeTypedArray(giftGroups, 0);
                    remote.transact(TRANSACTION_onGetLimitedGiftByGroupAck_7, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGiftAck(long id, int code, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The id is written before the code, mirroring the readLong then readInt in
                    // onTransact.
                    _data.writeLong(id);
                    _data.writeInt(code);
                    _data.writeInt(value);
                    remote.transact(TRANSACTION_onGiftAck_8, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGetGiftMap(int code, Map map) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    // writeMap writes the entry count and then each key and value through
                    // writeValue.
                    _data.writeMap(map);
                    remote.transact(TRANSACTION_onGetGiftMap_9, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGetPremiumInfo(int code, PremiumInfo[] premiumInfos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeTypedArray(premiumInfos, 0);
                    remote.transact(TRANSACTION_onGetPremiumInfo_10, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
