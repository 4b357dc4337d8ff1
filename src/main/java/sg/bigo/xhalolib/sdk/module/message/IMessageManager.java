/*
 * Carries message-module calls between processes over Android Binder. A client wraps the service's
 * binder with Stub.asInterface, whose Proxy writes each call into a Parcel under a fixed
 * transaction code. The service extends Stub, whose onTransact reads that Parcel back in the same
 * order and calls its own implementation. Message objects travel as a 1 or 0 presence flag
 * followed by their own parcel form, so null survives the trip. The six insert calls are two-way
 * and make the caller wait for a no-exception header and a long; every other call is one-way and
 * returns once sent, with no reply.
 */
package sg.bigo.xhalolib.sdk.module.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYMediaMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYPictureMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYVideoMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYVoiceMessage;

/**
 * Binder interface of the service's message module as MessageManager serves it: entering and leaving a chat, inserting, updating, receiving and sending messages (text, media, picture, voice, video, expand), the official accounts, flushing the message cache, the feedback suggestion and stat reports. Inserts answer the new message id.
 */
public interface IMessageManager extends IInterface {
    /**
     * Sent one-way: the call returns once the request is sent, and nothing about what the service
     * did comes back to the caller.
     */
    void enterChat(long chatId) throws RemoteException;

    /**
     * Like enterChat this is one-way; Binder hands one-way calls on the same binder object to the
     * service one at a time, in the order they were sent.
     */
    void leaveChat(long chatId) throws RemoteException;

    /**
     * Two-way: the calling thread waits until the service has run the insert and written its
     * reply, so the call costs a full round trip.
     */
    long insertMessage(YYMessage msg) throws RemoteException;

    /**
     * One-way, unlike insertMessage, so the caller gets no confirmation that the update was
     * applied.
     */
    void updateMessage(YYMessage msg) throws RemoteException;

    /**
     * This and the next three receive calls are one-way; across processes each passes a parcelled
     * copy of msg, so later changes to the caller's object are not seen by the service.
     */
    void receivePictureMessage(YYPictureMessage msg) throws RemoteException;

    void receiveVoiceMessage(YYVoiceMessage msg) throws RemoteException;

    void receiveVideoMessage(YYVideoMessage msg) throws RemoteException;

    void receiveOtherMessage(YYMessage msg) throws RemoteException;

    /**
     * Like every insert call, two-way; the long is read from the reply after the exception header.
     */
    long insertMediaMessage(YYMediaMessage msg) throws RemoteException;

    long insertExpandMessage(YYExpandMessage msg) throws RemoteException;

    long insertPictureMessage(YYPictureMessage msg) throws RemoteException;

    long insertVoiceMessage(YYVoiceMessage msg) throws RemoteException;

    long insertVideoMessage(YYVideoMessage msg) throws RemoteException;

    /**
     * One-way: the caller cannot learn from this call whether sending succeeded.
     */
    void sendMediaMessage(YYMediaMessage msg) throws RemoteException;

    void sendPictureMessage(YYPictureMessage msg) throws RemoteException;

    void sendVoiceMessage(YYVoiceMessage msg) throws RemoteException;

    void sendVideoMessage(YYVideoMessage msg) throws RemoteException;

    /**
     * Declared among the send calls but dispatched under the last code, FIRST_CALL_TRANSACTION +
     * 21; dispatch goes by code, not by declaration order.
     */
    void sendExpandMessage(YYExpandMessage msg) throws RemoteException;

    /**
     * Written and read in the order uids, isFirstResign, isFirstRegist; a null array stays null on
     * the service side because writeIntArray marks it with a length of -1 and createIntArray turns
     * that back into null.
     */
    void setOfficialUids(int[] uids, boolean isFirstResign, boolean isFirstRegist) throws RemoteException;

    void flushCache() throws RemoteException;

    void suggestFeedbackMsg(int myUid) throws RemoteException;

    /**
     * The four ints are positional, so callers and the implementation must agree on which slot
     * holds which value.
     */
    void reportStat(int eventType, int value, int typeF, int typeS) throws RemoteException;

    /**
     * Service-side base class: subclass it, implement the interface methods and hand the instance
     * out as an IBinder; onTransact turns incoming parcels into calls on those methods.
     */
    abstract class Stub extends Binder implements IMessageManager {
        /**
         * Written first into every request and checked by enforceInterface; it is also the key
         * attachInterface registers this object under, so both processes must use the identical
         * string.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.message.IMessageManager";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, and both sides look calls up by them; if
         * only one side changed a number, a call would reach a different method with a parcel that
         * method misreads.
         */
        static final int TRANSACTION_enterChat_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_leaveChat_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_insertMessage_3 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_updateMessage_4 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_receivePictureMessage_5 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_receiveVoiceMessage_6 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_receiveVideoMessage_7 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_receiveOtherMessage_8 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_insertMediaMessage_9 = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_insertExpandMessage_10 = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_insertPictureMessage_11 = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_insertVoiceMessage_12 = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_insertVideoMessage_13 = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_sendMediaMessage_14 = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_sendPictureMessage_15 = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_sendVoiceMessage_16 = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_sendVideoMessage_17 = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_setOfficialUids_18 = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_flushCache_19 = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_suggestFeedbackMsg_20 = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_reportStat_21 = IBinder.FIRST_CALL_TRANSACTION + 20;
        /**
         * sendExpandMessage holds the highest code even though it is declared earlier; changing
         * any of these values breaks processes that still send the old ones.
         */
        static final int TRANSACTION_sendExpandMessage_22 = IBinder.FIRST_CALL_TRANSACTION + 21;

        public Stub() {
            // Registering this object under DESCRIPTOR makes queryLocalInterface in the same
            // process return it, which is how asInterface skips the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static IMessageManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Inside the hosting process this finds the Stub itself; calls then run directly on
            // the caller's thread, with no parcelling and no effect from FLAG_ONEWAY, and the
            // implementation receives the caller's own message objects.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMessageManager) {
                return (IMessageManager) iin;
            }
            // Any other binder, such as one from another process, is wrapped, and each call of
            // asInterface makes a new Proxy.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs for each incoming transaction; every case must read fields in exactly the order the
         * matching Proxy method wrote them, or later fields are read from the wrong offsets.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Framework query for the interface name, answered with DESCRIPTOR and no token
                // check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_enterChat_1: {
                    // Consumes the token the Proxy wrote first and throws SecurityException when
                    // it differs from DESCRIPTOR, so a parcel for another interface never reaches
                    // enterChat.
                    data.enforceInterface(DESCRIPTOR);
                    // Nothing is written to reply because the Proxy sends this one-way and reads
                    // nothing back.
                    enterChat(data.readLong());
                    return true;
                }
                case TRANSACTION_leaveChat_2: {
                    data.enforceInterface(DESCRIPTOR);
                    leaveChat(data.readLong());
                    return true;
                }
                case TRANSACTION_insertMessage_3: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int 0 means the caller passed null; any other value means a
                    // YYMessage follows, rebuilt by its CREATOR. Example: a non-null msg arrives
                    // as token, 1, message fields, and insertMessage gets a new object built from
                    // those fields.
                    long _result = insertMessage(data.readInt() != 0 ? YYMessage.CREATOR.createFromParcel(data) : null);
                    // The no-exception header must come before the long, since Proxy.insertMessage
                    // calls readException before readLong; in the other order the client would
                    // misread the reply.
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_updateMessage_4: {
                    data.enforceInterface(DESCRIPTOR);
                    // Unlike the insert cases nothing goes into reply, matching the one-way send
                    // in Proxy.updateMessage.
                    updateMessage(data.readInt() != 0 ? YYMessage.CREATOR.createFromParcel(data) : null);
                    return true;
                }
                case TRANSACTION_receivePictureMessage_5: {
                    data.enforceInterface(DESCRIPTOR);
                    receivePictureMessage(data.readInt() != 0 ? YYPictureMessage.CREATOR.createFromParcel(data) : null);
                    return true;
                }
                case TRANSACTION_receiveVoiceMessage_6: {
                    data.enforceInterface(DESCRIPTOR);
                    receiveVoiceMessage(data.readInt() != 0 ? YYVoiceMessage.CREATOR.createFromParcel(data) : null);
                    return true;
                }
                case TRANSACTION_receiveVideoMessage_7: {
                    data.enforceInterface(DESCRIPTOR);
                    receiveVideoMessage(data.readInt() != 0 ? YYVideoMessage.CREATOR.createFromParcel(data) : null);
                    return true;
                }
                case TRANSACTION_receiveOtherMessage_8: {
                    data.enforceInterface(DESCRIPTOR);
                    receiveOtherMessage(data.readInt() != 0 ? YYMessage.CREATOR.createFromParcel(data) : null);
                    return true;
                }
                case TRANSACTION_insertMediaMessage_9: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same layout as insertMessage, but the message is rebuilt through
                    // YYMediaMessage.CREATOR; the code alone decides which creator reads the
                    // parcel, so it must match the type the Proxy wrote.
                    long _result = insertMediaMessage(data.readInt() != 0 ? YYMediaMessage.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_insertExpandMessage_10: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = insertExpandMessage(data.readInt() != 0 ? YYExpandMessage.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_insertPictureMessage_11: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = insertPictureMessage(data.readInt() != 0 ? YYPictureMessage.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_insertVoiceMessage_12: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = insertVoiceMessage(data.readInt() != 0 ? YYVoiceMessage.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_insertVideoMessage_13: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = insertVideoMessage(data.readInt() != 0 ? YYVideoMessage.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_sendMediaMessage_14: {
                    data.enforceInterface(DESCRIPTOR);
                    sendMediaMessage(data.readInt() != 0 ? YYMediaMessage.CREATOR.createFromParcel(data) : null);
                    return true;
                }
                case TRANSACTION_sendPictureMessage_15: {
                    data.enforceInterface(DESCRIPTOR);
                    sendPictureMessage(data.readInt() != 0 ? YYPictureMessage.CREATOR.createFromParcel(data) : null);
                    return true;
                }
                case TRANSACTION_sendVoiceMessage_16: {
                    data.enforceInterface(DESCRIPTOR);
                    sendVoiceMessage(data.readInt() != 0 ? YYVoiceMessage.CREATOR.createFromParcel(data) : null);
                    return true;
                }
                case TRANSACTION_sendVideoMessage_17: {
                    data.enforceInterface(DESCRIPTOR);
                    sendVideoMessage(data.readInt() != 0 ? YYVideoMessage.CREATOR.createFromParcel(data) : null);
                    return true;
                }
                // Placed out of numeric order; a switch dispatches by value, so the position of a
                // case does not matter.
                case TRANSACTION_sendExpandMessage_22: {
                    data.enforceInterface(DESCRIPTOR);
                    sendExpandMessage(data.readInt() != 0 ? YYExpandMessage.CREATOR.createFromParcel(data) : null);
                    return true;
                }
                case TRANSACTION_setOfficialUids_18: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the array and then the two flags
                    // are read in the order Proxy.setOfficialUids wrote them; any nonzero int
                    // counts as true.
                    setOfficialUids(data.createIntArray(), data.readInt() != 0, data.readInt() != 0);
                    return true;
                }
                case TRANSACTION_flushCache_19: {
                    data.enforceInterface(DESCRIPTOR);
                    flushCache();
                    return true;
                }
                case TRANSACTION_suggestFeedbackMsg_20: {
                    data.enforceInterface(DESCRIPTOR);
                    suggestFeedbackMsg(data.readInt());
                    return true;
                }
                case TRANSACTION_reportStat_21: {
                    data.enforceInterface(DESCRIPTOR);
                    // The four reads run left to right into eventType, value, typeF, typeS; for
                    // example a Proxy write of 3, 1, 0, 2 becomes reportStat(3, 1, 0, 2).
                    reportStat(data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    return true;
                }
                default:
                    // Other codes, including the framework's own, go to Binder, which returns
                    // false for codes it does not handle.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation for a binder in another process: each method builds a request
         * parcel and sends it through remote, and it keeps no other state.
         */
        public static final class Proxy implements IMessageManager {
            /**
             * Every call transacts on this binder, and asBinder returns it; once the service
             * process dies, transact throws a RemoteException.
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
            public void enterChat(long chatId) throws RemoteException {
                // Parcels come from a shared pool; the finally block returns this one even when
                // transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(chatId);
                    // FLAG_ONEWAY with a null reply: transact returns once the request is sent,
                    // without waiting for enterChat to run.
                    remote.transact(TRANSACTION_enterChat_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void leaveChat(long chatId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(chatId);
                    remote.transact(TRANSACTION_leaveChat_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public long insertMessage(YYMessage msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The 1 or 0 written here is the presence flag the Stub checks before calling
                    // the CREATOR; the fields writeToParcel writes must match what that CREATOR
                    // reads back.
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make this a blocking two-way call. Example: if the service returns
                    // id 42, _reply holds the no-exception header followed by 42, and this method
                    // returns 42.
                    remote.transact(TRANSACTION_insertMessage_3, _data, _reply, 0);
                    // Rethrows an exception the service reported in the reply; otherwise it
                    // consumes the header so readLong reads the id.
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    // Both parcels go back to the pool whether the call returned or threw, so
                    // neither may be used after this point.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateMessage(YYMessage msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way with no reply parcel, so an exception in the service's updateMessage
                    // never reaches this caller.
                    remote.transact(TRANSACTION_updateMessage_4, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void receivePictureMessage(YYPictureMessage msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Same one-way pattern as updateMessage, under the picture code that the Stub
                    // pairs with YYPictureMessage.CREATOR.
                    remote.transact(TRANSACTION_receivePictureMessage_5, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void receiveVoiceMessage(YYVoiceMessage msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_receiveVoiceMessage_6, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void receiveVideoMessage(YYVideoMessage msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_receiveVideoMessage_7, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void receiveOtherMessage(YYMessage msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_receiveOtherMessage_8, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public long insertMediaMessage(YYMediaMessage msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Two-way like insertMessage; a caller on a thread that must not block should
                    // avoid this call.
                    remote.transact(TRANSACTION_insertMediaMessage_9, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long insertExpandMessage(YYExpandMessage msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_insertExpandMessage_10, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long insertPictureMessage(YYPictureMessage msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_insertPictureMessage_11, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long insertVoiceMessage(YYVoiceMessage msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_insertVoiceMessage_12, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long insertVideoMessage(YYVideoMessage msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_insertVideoMessage_13, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendMediaMessage(YYMediaMessage msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_sendMediaMessage_14, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void sendExpandMessage(YYExpandMessage msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Uses the highest code, FIRST_CALL_TRANSACTION + 21, which the Stub matches
                    // to YYExpandMessage.CREATOR.
                    remote.transact(TRANSACTION_sendExpandMessage_22, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void sendPictureMessage(YYPictureMessage msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_sendPictureMessage_15, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void sendVoiceMessage(YYVoiceMessage msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_sendVoiceMessage_16, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void sendVideoMessage(YYVideoMessage msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_sendVideoMessage_17, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setOfficialUids(int[] uids, boolean isFirstResign, boolean isFirstRegist) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the length and then each element, or -1 alone for a null array, which
                    // createIntArray on the Stub side reads back.
                    _data.writeIntArray(uids);
                    // Booleans travel as ints 1 or 0 in this fixed order; the Stub reads them
                    // right after the array.
                    _data.writeInt(isFirstResign ? 1 : 0);
                    _data.writeInt(isFirstRegist ? 1 : 0);
                    remote.transact(TRANSACTION_setOfficialUids_18, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void flushCache() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; flushCache takes no arguments and returns nothing.
                    remote.transact(TRANSACTION_flushCache_19, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void suggestFeedbackMsg(int myUid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A single int follows the token, matching the one readInt in the Stub's case.
                    _data.writeInt(myUid);
                    remote.transact(TRANSACTION_suggestFeedbackMsg_20, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void reportStat(int eventType, int value, int typeF, int typeS) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The order of these four writes is the only thing tying each value to its
                    // parameter on the service side.
                    _data.writeInt(eventType);
                    _data.writeInt(value);
                    _data.writeInt(typeF);
                    _data.writeInt(typeS);
                    // One-way, so a stat report costs the caller no round trip, and any failure in
                    // the service is not reported back.
                    remote.transact(TRANSACTION_reportStat_21, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
