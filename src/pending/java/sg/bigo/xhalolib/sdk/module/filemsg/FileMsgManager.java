package sg.bigo.xhalolib.sdk.module.filemsg;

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
 * Binder interface of the service's message module as the message outlet calls it: inserting, sending and updating messages (text, media, picture, voice, video, expand), cancelling or retrying a send, deleting messages, clearing a conversation, pulling a chat's history, message status updates and the sync. Inserts answer the new message id.
 */
public interface FileMsgManager extends IInterface {
    void cancelSend(long localId) throws RemoteException;

    void retrySend(long localId) throws RemoteException;

    long insertMessage(YYMessage msg) throws RemoteException;

    void updateMessage(YYMessage msg) throws RemoteException;

    void updateMediaMessage(YYMediaMessage msg) throws RemoteException;

    void sendPictureMessage(YYPictureMessage msg) throws RemoteException;

    void sendVoiceMessage(YYVoiceMessage msg) throws RemoteException;

    void sendVideoMessage(YYVideoMessage msg) throws RemoteException;

    void sendMediaMessage(YYMediaMessage msg) throws RemoteException;

    void updatePictureMessage(YYPictureMessage msg) throws RemoteException;

    void updateVoiceMessage(YYVoiceMessage msg) throws RemoteException;

    void updateVideoMessage(YYVideoMessage msg) throws RemoteException;

    void sendExpandMessage(YYExpandMessage msg) throws RemoteException;

    long insertMediaMessage(YYMediaMessage msg) throws RemoteException;

    long insertPictureMessage(YYPictureMessage msg) throws RemoteException;

    long insertVoiceMessage(YYVoiceMessage msg) throws RemoteException;

    long insertVideoMessage(YYVideoMessage msg) throws RemoteException;

    long insertExpandMessage(YYExpandMessage msg) throws RemoteException;

    void deleteMessages(int[] ids, boolean option1, boolean option2) throws RemoteException;

    void clearConversation(int chatId) throws RemoteException;

    void sendMessageToChat(long chatId, long peer, long packetId, short msgType, boolean isVercomp, HistoryCallback cb) throws RemoteException;

    void updateStatus(int chatId, int seq, int category, int status) throws RemoteException;

    void updateStatusWithText(int chatId, int seq, int category, int status, String value) throws RemoteException;

    void syncMessages() throws RemoteException;

    abstract class Stub extends Binder implements FileMsgManager {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.filemsg.IFileMsgManager";
        static final int TRANSACTION_cancelSend_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_retrySend_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_insertMessage_3 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_updateMessage_4 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_updateMediaMessage_5 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_sendPictureMessage_6 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_sendVoiceMessage_7 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_sendVideoMessage_8 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_sendMediaMessage_9 = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_updatePictureMessage_10 = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_updateVoiceMessage_11 = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_updateVideoMessage_12 = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_sendExpandMessage_13 = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_insertMediaMessage_14 = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_insertPictureMessage_15 = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_insertVoiceMessage_16 = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_insertVideoMessage_17 = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_insertExpandMessage_18 = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_deleteMessages_19 = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_clearConversation_20 = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_sendMessageToChat_21 = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_updateStatus_22 = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_updateStatusWithText_23 = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_syncMessages_24 = IBinder.FIRST_CALL_TRANSACTION + 23;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static FileMsgManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof FileMsgManager) {
                return (FileMsgManager) iin;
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
                case TRANSACTION_cancelSend_1: {
                    data.enforceInterface(DESCRIPTOR);
                    cancelSend(data.readLong());
                    return true;
                }
                case TRANSACTION_retrySend_2: {
                    data.enforceInterface(DESCRIPTOR);
                    retrySend(data.readLong());
                    return true;
                }
                case TRANSACTION_insertMessage_3: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = insertMessage(data.readInt() != 0 ? YYMessage.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_updateMessage_4: {
                    data.enforceInterface(DESCRIPTOR);
                    updateMessage(data.readInt() != 0 ? YYMessage.CREATOR.createFromParcel(data) : null);
                    return true;
                }
                case TRANSACTION_updateMediaMessage_5: {
                    data.enforceInterface(DESCRIPTOR);
                    updateMediaMessage(data.readInt() != 0 ? YYMediaMessage.CREATOR.createFromParcel(data) : null);
                    return true;
                }
                case TRANSACTION_sendPictureMessage_6: {
                    data.enforceInterface(DESCRIPTOR);
                    sendPictureMessage(data.readInt() != 0 ? YYPictureMessage.CREATOR.createFromParcel(data) : null);
                    return true;
                }
                case TRANSACTION_sendVoiceMessage_7: {
                    data.enforceInterface(DESCRIPTOR);
                    sendVoiceMessage(data.readInt() != 0 ? YYVoiceMessage.CREATOR.createFromParcel(data) : null);
                    return true;
                }
                case TRANSACTION_sendVideoMessage_8: {
                    data.enforceInterface(DESCRIPTOR);
                    sendVideoMessage(data.readInt() != 0 ? YYVideoMessage.CREATOR.createFromParcel(data) : null);
                    return true;
                }
                case TRANSACTION_sendMediaMessage_9: {
                    data.enforceInterface(DESCRIPTOR);
                    sendMediaMessage(data.readInt() != 0 ? YYMediaMessage.CREATOR.createFromParcel(data) : null);
                    return true;
                }
                case TRANSACTION_updatePictureMessage_10: {
                    data.enforceInterface(DESCRIPTOR);
                    updatePictureMessage(data.readInt() != 0 ? YYPictureMessage.CREATOR.createFromParcel(data) : null);
                    return true;
                }
                case TRANSACTION_updateVoiceMessage_11: {
                    data.enforceInterface(DESCRIPTOR);
                    updateVoiceMessage(data.readInt() != 0 ? YYVoiceMessage.CREATOR.createFromParcel(data) : null);
                    return true;
                }
                case TRANSACTION_updateVideoMessage_12: {
                    data.enforceInterface(DESCRIPTOR);
                    updateVideoMessage(data.readInt() != 0 ? YYVideoMessage.CREATOR.createFromParcel(data) : null);
                    return true;
                }
                case TRANSACTION_sendExpandMessage_13: {
                    data.enforceInterface(DESCRIPTOR);
                    sendExpandMessage(data.readInt() != 0 ? YYExpandMessage.CREATOR.createFromParcel(data) : null);
                    return true;
                }
                case TRANSACTION_insertMediaMessage_14: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = insertMediaMessage(data.readInt() != 0 ? YYMediaMessage.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_insertPictureMessage_15: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = insertPictureMessage(data.readInt() != 0 ? YYPictureMessage.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_insertVoiceMessage_16: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = insertVoiceMessage(data.readInt() != 0 ? YYVoiceMessage.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_insertVideoMessage_17: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = insertVideoMessage(data.readInt() != 0 ? YYVideoMessage.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_insertExpandMessage_18: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = insertExpandMessage(data.readInt() != 0 ? YYExpandMessage.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_deleteMessages_19: {
                    data.enforceInterface(DESCRIPTOR);
                    deleteMessages(data.createIntArray(), data.readInt() != 0, data.readInt() != 0);
                    return true;
                }
                case TRANSACTION_clearConversation_20: {
                    data.enforceInterface(DESCRIPTOR);
                    clearConversation(data.readInt());
                    return true;
                }
                case TRANSACTION_sendMessageToChat_21: {
                    data.enforceInterface(DESCRIPTOR);
                    sendMessageToChat(data.readLong(), data.readLong(), data.readLong(), (short) data.readInt(), data.readInt() != 0, HistoryCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }
                case TRANSACTION_updateStatus_22: {
                    data.enforceInterface(DESCRIPTOR);
                    updateStatus(data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    return true;
                }
                case TRANSACTION_updateStatusWithText_23: {
                    data.enforceInterface(DESCRIPTOR);
                    updateStatusWithText(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readString());
                    return true;
                }
                case TRANSACTION_syncMessages_24: {
                    data.enforceInterface(DESCRIPTOR);
                    syncMessages();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements FileMsgManager {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void cancelSend(long localId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(localId);
                    remote.transact(TRANSACTION_cancelSend_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void retrySend(long localId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(localId);
                    remote.transact(TRANSACTION_retrySend_2, _data, null, IBinder.FLAG_ONEWAY);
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
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_insertMessage_3, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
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
                    remote.transact(TRANSACTION_updateMessage_4, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void updateMediaMessage(YYMediaMessage msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_updateMediaMessage_5, _data, null, IBinder.FLAG_ONEWAY);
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
                    remote.transact(TRANSACTION_sendPictureMessage_6, _data, null, IBinder.FLAG_ONEWAY);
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
                    remote.transact(TRANSACTION_sendVoiceMessage_7, _data, null, IBinder.FLAG_ONEWAY);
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
                    remote.transact(TRANSACTION_sendVideoMessage_8, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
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
                    remote.transact(TRANSACTION_sendMediaMessage_9, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void updatePictureMessage(YYPictureMessage msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_updatePictureMessage_10, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void updateVoiceMessage(YYVoiceMessage msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_updateVoiceMessage_11, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void updateVideoMessage(YYVideoMessage msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_updateVideoMessage_12, _data, null, IBinder.FLAG_ONEWAY);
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
                    remote.transact(TRANSACTION_sendExpandMessage_13, _data, null, IBinder.FLAG_ONEWAY);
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
                    remote.transact(TRANSACTION_insertMediaMessage_14, _data, _reply, 0);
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
                    remote.transact(TRANSACTION_insertPictureMessage_15, _data, _reply, 0);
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
                    remote.transact(TRANSACTION_insertVoiceMessage_16, _data, _reply, 0);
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
                    remote.transact(TRANSACTION_insertVideoMessage_17, _data, _reply, 0);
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
                    remote.transact(TRANSACTION_insertExpandMessage_18, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteMessages(int[] ids, boolean option1, boolean option2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(ids);
                    _data.writeInt(option1 ? 1 : 0);
                    _data.writeInt(option2 ? 1 : 0);
                    remote.transact(TRANSACTION_deleteMessages_19, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void clearConversation(int chatId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(chatId);
                    remote.transact(TRANSACTION_clearConversation_20, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void sendMessageToChat(long chatId, long peer, long packetId, short msgType, boolean isVercomp, HistoryCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(chatId);
                    _data.writeLong(peer);
                    _data.writeLong(packetId);
                    _data.writeInt(msgType);
                    _data.writeInt(isVercomp ? 1 : 0);
                    _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    remote.transact(TRANSACTION_sendMessageToChat_21, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void updateStatus(int chatId, int seq, int category, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(chatId);
                    _data.writeInt(seq);
                    _data.writeInt(category);
                    _data.writeInt(status);
                    remote.transact(TRANSACTION_updateStatus_22, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void updateStatusWithText(int chatId, int seq, int category, int status, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(chatId);
                    _data.writeInt(seq);
                    _data.writeInt(category);
                    _data.writeInt(status);
                    _data.writeString(value);
                    remote.transact(TRANSACTION_updateStatusWithText_23, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void syncMessages() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_syncMessages_24, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
