/*
 * Declares the callback interface through which a gift service reports back to a client, with the
 * same Binder plumbing as IGiftManager running the other way. A client subclasses Stub and passes
 * it to an IGiftManager method. The service then holds it as a Proxy from Stub.asInterface and
 * calls these methods. Each call writes its arguments, blocks on a transaction, and rethrows any
 * exception the client's implementation wrote back. Arrays of records travel with writeTypedArray
 * and createTypedArray, and the single notification object travels behind an explicit null marker.
 * The timeout tasks in this package call four of these methods on a pending request's callback.
 */
package sg.bigo.xhalolib.sdk.module.gift;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;

public interface IGiftResult extends IInterface {
    /**
     * Client-side base class. Implement the seven callbacks and pass this object to an
     * IGiftManager method so the service can reach it.
     */
    public static abstract class Stub extends Binder implements IGiftResult {
        /**
         * Differs from IGiftManager's descriptor, so a transaction meant for one interface is
         * refused by the other's enforceInterface.
         */
        private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.gift.IGiftResult";

        /**
         * Cases 1 to 6 in onTransact and every Proxy call use bare numbers, so renumbering means
         * editing the constant, the literal and the case label together.
         */
        static final int TRANSACTION_onFacePackets = 6;
        static final int TRANSACTION_onGiftError = 4;
        static final int TRANSACTION_onGiftFailed = 7;
        static final int TRANSACTION_onGiftGroups = 1;
        static final int TRANSACTION_onGiftGroupsUpdated = 2;
        static final int TRANSACTION_onGiftSent = 3;
        static final int TRANSACTION_onGiveGift = 5;

        /**
         * Used by whoever holds a remote IGiftResult. Each callback blocks the calling thread
         * until the client's Stub has run the method, because transact is called with flags 0.
         */
        private static class Proxy implements IGiftResult {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "sg.bigo.xhalolib.sdk.module.gift.IGiftResult";
            }

            public void onFacePackets(int flag, FacePacketInfo[] infos) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.gift.IGiftResult");
                    data.writeInt(flag);
                    // writeTypedArray writes the length (-1 for null) and then each element behind
                    // a presence marker, so a null array and null entries both survive. Flag 0
                    // writes the elements as plain arguments.
                    data.writeTypedArray(infos, 0);
                    this.mRemote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onGiftError(int code, String err) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.gift.IGiftResult");
                    data.writeInt(code);
                    data.writeString(err);
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same layout as onGiftError (int, then string); only code 7 tells the receiver which
             * callback to run.
             */
            public void onGiftFailed(int err, String type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.gift.IGiftResult");
                    data.writeInt(err);
                    data.writeString(type);
                    this.mRemote.transact(7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onGiftGroups(int type, int flag, VGiftGroupInfoV2[] giftgroupinfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.gift.IGiftResult");
                    data.writeInt(type);
                    data.writeInt(flag);
                    // Read back in case 1 as int, int, then a VGiftGroupInfoV2 array.
                    data.writeTypedArray(giftgroupinfo, 0);
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onGiftGroupsUpdated(int type, long extra, int flag, int flag2, VGiftGroupInfoV2[] giftgroupinfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.gift.IGiftResult");
                    data.writeInt(type);
                    // Layout is int, long, int, int, array, and case 2 must read in exactly this
                    // order.
                    data.writeLong(extra);
                    data.writeInt(flag);
                    data.writeInt(flag2);
                    data.writeTypedArray(giftgroupinfo, 0);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onGiftSent(long type, int flag, int type2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.gift.IGiftResult");
                    // The first parameter is a long, so the receiver reads long, int, int; reading
                    // an int first would misalign the rest.
                    data.writeLong(type);
                    data.writeInt(flag);
                    data.writeInt(type2);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onGiveGift(GiveGiftNotification giveGiftNotification) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.gift.IGiftResult");
                    // Writes 1 followed by the object's fields, or only 0 for null. Case 5 reads
                    // this marker to choose between CREATOR.createFromParcel and null.
                    if (giveGiftNotification != null) {
                        data.writeInt(1);
                        giveGiftNotification.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local Stub when the binder is in this process, and
         * otherwise a new Proxy on every call; the instanceof check falls back to a Proxy for any
         * other local object.
         */
        public static IGiftResult asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iin = iBinder.queryLocalInterface(DESCRIPTOR);
            return (iin == null || !(iin instanceof IGiftResult))
                    ? new Proxy(iBinder)
                    : (IGiftResult) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Handles codes 1 to 7 and returns true for them. INTERFACE_TRANSACTION returns the
         * descriptor without a token check, and any other code goes to Binder.onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled = true;
            switch (code) {
                case 1:
                    // Throws SecurityException when the caller's token differs, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Builds a new array with VGiftGroupInfoV2.CREATOR, or null if the Proxy sent
                    // a null array.
                    onGiftGroups(data.readInt(), data.readInt(), data.createTypedArray(VGiftGroupInfoV2.CREATOR));
                    reply.writeNoException();
                    break;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    onGiftGroupsUpdated(data.readInt(), data.readLong(), data.readInt(), data.readInt(), data.createTypedArray(VGiftGroupInfoV2.CREATOR));
                    reply.writeNoException();
                    break;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    onGiftSent(data.readLong(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    break;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    onGiftError(data.readInt(), data.readString());
                    reply.writeNoException();
                    break;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the presence marker first. A nonzero marker means the notification's
                    // fields follow; otherwise the callback gets null.
                    onGiveGift(data.readInt() != 0 ? GiveGiftNotification.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    break;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    // A null array sent by the Proxy arrives here as null.
                    onFacePackets(data.readInt(), data.createTypedArray(FacePacketInfo.CREATOR));
                    reply.writeNoException();
                    break;
                case TRANSACTION_onGiftFailed /*7*/:
                    data.enforceInterface(DESCRIPTOR);
                    onGiftFailed(data.readInt(), data.readString());
                    reply.writeNoException();
                    break;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            return handled;
        }
    }

    void onFacePackets(int flag, FacePacketInfo[] infos) throws RemoteException;

    void onGiftError(int code, String err) throws RemoteException;

    void onGiftFailed(int err, String type) throws RemoteException;

    void onGiftGroups(int type, int flag, VGiftGroupInfoV2[] giftgroupinfo) throws RemoteException;

    void onGiftGroupsUpdated(int type, long extra, int flag, int flag2, VGiftGroupInfoV2[] giftgroupinfo) throws RemoteException;

    void onGiftSent(long type, int flag, int type2) throws RemoteException;

    void onGiveGift(GiveGiftNotification giveGiftNotification) throws RemoteException;
}
