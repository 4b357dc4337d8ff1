/*
 * Defines a binder interface for gift operations and its two ends: Stub, which a service extends
 * to receive calls, and Proxy2, which a client uses to make them. A client call writes the
 * interface token and its arguments into a Parcel, sends it with a transaction code and blocks
 * until the reply comes back. On the service side, onTransact checks the token, reads the
 * arguments in the same order and calls the matching method. Results mostly come back through
 * GiftCallback binders passed as arguments; only getGroupNames returns data in the reply itself.
 */
package sg.bigo.xhalolib.sdk.module.gift;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface GiftManager2 extends IInterface {
    void sendGift(int id, int num, int combo_count, int rid, int uid, long seqId, String role, GiftCallback callback) throws RemoteException;
    void fetchGiftsByIds(List ids, GiftCallback callback) throws RemoteException;
    void cancelGiftRequest(int place, long seqId, GiftCallback callback) throws RemoteException;
    void reportGift(String action, int gid, String content, int src_room_id) throws RemoteException;
    void fetchGiftsSince(int version, long timestamp, GiftCallback callback) throws RemoteException;
    void requestGiftInfo(int gid, int tss, GiftCallback callback) throws RemoteException;
    void registerListener(GiftCallback listener) throws RemoteException;
    void queryGiftGroup(int id, GiftCallback callback) throws RemoteException;
    void queryGroup(int id, GiftCallback callback) throws RemoteException;
    void sendGiftToRoom(int id, int num, int rid, int room_id, int combo_count, long seqId, String role, GiftCallback callback) throws RemoteException;
    void sendMultiGift(List gifts, int rid, int room_id, long seqId, byte combo_mask, byte combo_type, String role, GiftCallback callback) throws RemoteException;
    void sendGiftsBatch(int rid, int[] gift_ids, int batch_number, long seqId, GiftCallback callback) throws RemoteException;
    void removeGroupListener(int group_id, GiftCallback listener) throws RemoteException;
    List<String> getGroupNames() throws RemoteException;
    void reset() throws RemoteException;

    abstract class Stub extends Binder implements GiftManager2 {

        /**
         * Interface token that every proxy call writes first and that onTransact checks with
         * enforceInterface before reading anything. Both ends must hold the identical string,
         * because enforceInterface throws on any mismatch.
         */
        private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.gift.IGiftManager";

        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION and follow their own order,
         * not the order of the interface methods. A proxy and a stub only work together if each
         * method maps to the same number on both sides. No two codes may share a value, or one
         * case would shadow another in the switch.
         */
        static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_requestGiftInfo =  IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_fetchGiftsByIds = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_queryGiftGroup = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_fetchGiftsSince = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_cancelGiftRequest = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_sendGift = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_sendMultiGift = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_sendGiftToRoom = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_reportGift = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getGroupNames = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_removeGroupListener = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_sendGiftsBatch = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_queryGroup = IBinder.FIRST_CALL_TRANSACTION + 14;

        /**
         * Registers this object as the local implementation for DESCRIPTOR. This is what lets
         * queryLocalInterface find it when asInterface is called in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder whose Stub lives in this process is returned as
         * itself, so calls run directly without any parceling. Any other binder is wrapped in a
         * new Proxy2 that sends every call across as a transaction.
         */
        public static GiftManager2 asInterface(IBinder binder) {
            GiftManager2 result;
            if (binder == null) {
                result = null;
            } else{
                IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
                if (iInterface != null && iInterface instanceof GiftManager2) {
                    result = (GiftManager2) iInterface;
                } else {
                    result = new Proxy2(binder);
                }
            }
            return result;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case must read its arguments in the same order and with the same types as the
            // Proxy2 method that wrote them, because Parcel reads carry no field names. After the
            // call, writeNoException puts in the success header that the proxy's readException
            // checks first.
            switch (code) {
                case TRANSACTION_fetchGiftsByIds:
                    data.enforceInterface(DESCRIPTOR);
                    // readArrayList rebuilds the id list using this class's loader for any
                    // Parcelable elements. A list written as null by writeList comes back as null.
                    fetchGiftsByIds(data.readArrayList(this.getClass().getClassLoader()), GiftCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_cancelGiftRequest:
                    data.enforceInterface(DESCRIPTOR);
                    // For example, cancelGiftRequest(3, 42L, cb) arrives as readInt()=3, then
                    // readLong()=42, then the callback binder, matching the proxy's write order.
                    cancelGiftRequest(data.readInt(), data.readLong(), GiftCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_reportGift:
                    data.enforceInterface(DESCRIPTOR);
                    // There is no callback here. The reads alternate between strings and ints:
                    // action, gid, content, src_room_id.
                    reportGift(data.readString(), data.readInt(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_fetchGiftsSince:
                    data.enforceInterface(DESCRIPTOR);
                    fetchGiftsSince(data.readInt(), data.readLong(), GiftCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_requestGiftInfo:
                    data.enforceInterface(DESCRIPTOR);
                    requestGiftInfo(data.readInt(), data.readInt(), GiftCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerListener:
                    data.enforceInterface(DESCRIPTOR);
                    registerListener(GiftCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_queryGiftGroup:
                    data.enforceInterface(DESCRIPTOR);
                    queryGiftGroup(data.readInt(), GiftCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_queryGroup:
                    data.enforceInterface(DESCRIPTOR);
                    queryGroup(data.readInt(), GiftCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendGift:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates method arguments left to right, which is why the reads can be
                    // written inline. They consume id, num, combo_count, rid, uid, seqId, role and
                    // the callback in that order.
                    sendGift(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readLong(), data.readString(), GiftCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendGiftToRoom:
                    data.enforceInterface(DESCRIPTOR);
                    // Same shape as sendGift, but here the five ints are id, num, rid, room_id and
                    // combo_count. Reordering them on only one side would hand a room id over as a
                    // count, with no error raised.
                    sendGiftToRoom(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readLong(), data.readString(), GiftCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendMultiGift:
                    data.enforceInterface(DESCRIPTOR);
                    // The gift list comes first, then two ints and a long. The two combo values
                    // follow as single bytes, mask before type, and role and the callback come
                    // last.
                    sendMultiGift(data.readArrayList(this.getClass().getClassLoader()), data.readInt(), data.readInt(), data.readLong(), data.readByte(), data.readByte(), data.readString(), GiftCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_reset:
                    data.enforceInterface(DESCRIPTOR);
                    reset();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getGroupNames:
                    data.enforceInterface(DESCRIPTOR);
                    // This is the only transaction with a payload in the reply. The exception
                    // header must be written before the list, because the proxy reads them in that
                    // order.
                    List<String> result = getGroupNames();
                    reply.writeNoException();
                    reply.writeStringList(result);
                    return true;
                case TRANSACTION_removeGroupListener:
                    data.enforceInterface(DESCRIPTOR);
                    removeGroupListener(data.readInt(), GiftCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendGiftsBatch:
                    data.enforceInterface(DESCRIPTOR);
                    // createIntArray reads the length prefix that writeIntArray wrote and then
                    // that many ints. An array sent as null arrives as null.
                    sendGiftsBatch(data.readInt(), data.createIntArray(), data.readInt(), data.readLong(), GiftCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Answers the framework's descriptor query with the token alone, without calling
                // any interface method.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes not listed above fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side end that turns each interface call into one blocking transaction on the
         * wrapped binder. Apart from that binder it holds no state, so one instance can be shared
         * by many callers.
         */
        static final class Proxy2 implements GiftManager2 {

            /**
             * Binder of the remote Stub. Every call is sent through it, and asBinder hands it back
             * so the proxy itself can be passed on to other processes.
             */
            private IBinder remote;

            Proxy2(IBinder ibinder) {
                remote = ibinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendGift(int id, int num, int combo_count, int rid, int uid, long seqId, String role, GiftCallback callback) throws RemoteException {
                // Every proxy method follows the same steps. It obtains pooled data and reply
                // parcels, writes the token and then the arguments in the stub's read order, and
                // calls transact with flags 0 so the caller waits for the service. readException
                // then rethrows any exception the service reported. The finally block recycles
                // both parcels on every path, including a RemoteException from transact, so pooled
                // parcels are never held after the call.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeInt(num);
                    data.writeInt(combo_count);
                    data.writeInt(rid);
                    data.writeInt(uid);
                    data.writeLong(seqId);
                    data.writeString(role);
                    // A null callback is sent as a null binder instead of failing on the client
                    // side.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_sendGift, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void fetchGiftsByIds(List ids, GiftCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeList tags each element with its type. Elements must be values Parcel
                    // knows how to write, otherwise writeList throws before anything is sent.
                    data.writeList(ids);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_fetchGiftsByIds, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelGiftRequest(int place, long seqId, GiftCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(place);
                    // seqId is written as an eight-byte long and must be read with readLong;
                    // reading it as an int would misalign the callback binder that follows.
                    data.writeLong(seqId);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_cancelGiftRequest, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reportGift(String action, int gid, String content, int src_room_id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The strings and ints are written interleaved, and the stub reads them back
                    // in that same order.
                    data.writeString(action);
                    data.writeInt(gid);
                    data.writeString(content);
                    data.writeInt(src_room_id);
                    remote.transact(TRANSACTION_reportGift, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void fetchGiftsSince(int version, long timestamp, GiftCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // version goes as an int and timestamp as a long, in that order, before the
                    // callback.
                    data.writeInt(version);
                    data.writeLong(timestamp);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_fetchGiftsSince, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestGiftInfo(int uid, int gid, GiftCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The two ints are sent positionally: the first becomes the stub method's
                    // first int parameter and the second its second, whatever they are called on
                    // each side.
                    data.writeInt(uid);
                    data.writeInt(gid);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_requestGiftInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerListener(GiftCallback listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The listener is sent as a binder so that the service can call back into this
                    // process later.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void queryGiftGroup(int id, GiftCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_queryGiftGroup, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void queryGroup(int id, GiftCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_queryGroup, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendGiftToRoom(int id, int num, int rid, int room_id, int combo_count, long seqId, String role, GiftCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeInt(num);
                    data.writeInt(rid);
                    data.writeInt(room_id);
                    data.writeInt(combo_count);
                    data.writeLong(seqId);
                    // role is written as a string. A null role is allowed and arrives as null.
                    data.writeString(role);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_sendGiftToRoom, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendMultiGift(List gifts, int rid, int room_id, long seqId, byte combo_mask, byte combo_type, String role, GiftCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The gift list is written before rid and room_id, which matches the read
                    // order in onTransact.
                    data.writeList(gifts);
                    data.writeInt(rid);
                    data.writeInt(room_id);
                    data.writeLong(seqId);
                    // combo_mask and combo_type are written as single bytes, not ints, matching
                    // the readByte calls on the stub side.
                    data.writeByte(combo_mask);
                    data.writeByte(combo_type);
                    data.writeString(role);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_sendMultiGift, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent. The stub reads nothing more before calling reset.
                    remote.transact(TRANSACTION_reset, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<String> getGroupNames() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getGroupNames, data, reply, 0);
                    reply.readException();
                    // The list is built only after readException has confirmed success. It is
                    // returned from inside try, and finally still recycles both parcels; this is
                    // safe because the list was copied out of the reply.
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeGroupListener(int group_id, GiftCallback listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // group_id goes first and the listener binder second, the order in which the
                    // stub reads them.
                    data.writeInt(group_id);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_removeGroupListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendGiftsBatch(int rid, int[] gift_ids, int batch_number, long seqId, GiftCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(rid);
                    // writeIntArray writes the length and then each int. A null array is written
                    // as length -1, which createIntArray turns back into null.
                    data.writeIntArray(gift_ids);
                    data.writeInt(batch_number);
                    data.writeLong(seqId);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_sendGiftsBatch, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
