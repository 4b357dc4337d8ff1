/*
 * Passes chat-message operations from the app to an IMessageManager that each method looks up anew
 * through ServiceLocator.getMsgManager(), so the class holds no state and needs no call order of
 * its own. Its methods form send, update, insert, delete and status groups, and each thin wrapper
 * forwards its arguments unchanged. Insert methods return a long id, with -1 meaning no result.
 * sendMessageToChat returns a boolean, and every other method returns nothing, so a failure there
 * leaves only a printed stack trace.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYMediaMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYPictureMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYVideoMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYVoiceMessage;
import sg.bigo.xhalolib.sdk.module.message.IMessageManager;
import sg.bigo.xhalolib.sdk.module.filemsg.HistoryCallback;
import sg.bigo.xhalolib.sdk.module.filemsg.TimelineCallback;

/**
 * Unlike ConnectionOutlet, these methods let YYServiceUnboundException reach the caller. Only
 * RemoteException is caught and printed. A null manager makes each call a silent no-op.
 */
public class MessageOutlet {
    /**
     * The caller gets no signal whether the cancel reached the manager. A null manager and a
     * RemoteException both end silently.
     */
    public static void cancelSend(long localId) throws YYServiceUnboundException {
        IMessageManager t = ServiceLocator.getMsgManager();
        if (t != null) {
            try {
                t.cancelSend(localId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like cancelSend, this names the message only by its local id. The caller cannot tell a retry
     * skipped for a null manager from one that was forwarded.
     */
    public static void retrySend(long localId) throws YYServiceUnboundException {
        IMessageManager t = ServiceLocator.getMsgManager();
        if (t != null) {
            try {
                t.retrySend(localId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns -1 when the manager is null, msg is null, or the remote call fails. Of the insert
     * methods, only this one checks msg for null before calling the manager.
     */
    public static long insertMessage(YYMessage msg) throws YYServiceUnboundException {
        IMessageManager t = ServiceLocator.getMsgManager();
        // messageId stays -1 unless the remote call returns normally. A caller that gets -1 cannot
        // tell a null manager, a null msg or a failed call apart, nor tell any of them from a
        // manager that itself returns -1.
        long messageId = -1;
        if (t != null && msg != null) {
            try {
                messageId = t.insertMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return messageId;
    }

    /**
     * The update methods give no result. A null manager skips the update without any error
     * reaching the caller.
     */
    public static void updateMessage(YYMessage msg) throws YYServiceUnboundException {
        IMessageManager t = ServiceLocator.getMsgManager();
        if (t != null) {
            try {
                t.updateMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Media variant of updateMessage. msg is handed over without a null check, so a null msg
     * reaches the manager.
     */
    public static void updateMediaMessage(YYMediaMessage msg) throws YYServiceUnboundException {
        IMessageManager t = ServiceLocator.getMsgManager();
        if (t != null) {
            try {
                t.updateMediaMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The picture, voice, video, media and expand send wrappers share one shape: no return value,
     * no null check on msg, and a RemoteException that is only printed. Nothing here tells the
     * caller whether the manager accepted the send.
     */
    public static void sendPictureMessage(YYPictureMessage msg) throws YYServiceUnboundException {
        IMessageManager t = ServiceLocator.getMsgManager();
        if (t != null) {
            try {
                t.sendPictureMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendVoiceMessage(YYVoiceMessage msg) throws YYServiceUnboundException {
        IMessageManager t = ServiceLocator.getMsgManager();
        if (t != null) {
            try {
                t.sendVoiceMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendVideoMessage(YYVideoMessage msg) throws YYServiceUnboundException {
        IMessageManager t = ServiceLocator.getMsgManager();
        if (t != null) {
            try {
                t.sendVideoMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendMediaMessage(YYMediaMessage msg) throws YYServiceUnboundException {
        IMessageManager t = ServiceLocator.getMsgManager();
        if (t != null) {
            try {
                t.sendMediaMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The typed update wrappers mirror updateMediaMessage. Each calls the matching typed method,
     * so the manager receives the concrete message type instead of a generic update.
     */
    public static void updatePictureMessage(YYPictureMessage msg) throws YYServiceUnboundException {
        IMessageManager t = ServiceLocator.getMsgManager();
        if (t != null) {
            try {
                t.updatePictureMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void updateVoiceMessage(YYVoiceMessage msg) throws YYServiceUnboundException {
        IMessageManager t = ServiceLocator.getMsgManager();
        if (t != null) {
            try {
                t.updateVoiceMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void updateVideoMessage(YYVideoMessage msg) throws YYServiceUnboundException {
        IMessageManager t = ServiceLocator.getMsgManager();
        if (t != null) {
            try {
                t.updateVideoMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendExpandMessage(YYExpandMessage msg) throws YYServiceUnboundException {
        IMessageManager t = ServiceLocator.getMsgManager();
        if (t != null) {
            try {
                t.sendExpandMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same -1 result for a null manager or a failed call. Unlike insertMessage, msg is
     * passed through even when it is null.
     */
    public static long insertMediaMessage(YYMediaMessage msg) throws YYServiceUnboundException {
        IMessageManager t = ServiceLocator.getMsgManager();
        long msgId = -1;
        if (t != null) {
            try {
                msgId = t.insertMediaMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return msgId;
    }

    /**
     * The typed insert wrappers follow insertMediaMessage. They return -1 on a null manager or a
     * RemoteException, and they forward msg even when it is null.
     */
    public static long insertPictureMessage(YYPictureMessage msg) throws YYServiceUnboundException {
        IMessageManager t = ServiceLocator.getMsgManager();
        long msgId = -1;
        if (t != null) {
            try {
                msgId = t.insertPictureMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return msgId;
    }

    public static long insertVoiceMessage(YYVoiceMessage msg) throws YYServiceUnboundException {
        IMessageManager t = ServiceLocator.getMsgManager();
        long msgId = -1;
        if (t != null) {
            try {
                msgId = t.insertVoiceMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return msgId;
    }

    public static long insertVideoMessage(YYVideoMessage msg) throws YYServiceUnboundException {
        IMessageManager t = ServiceLocator.getMsgManager();
        long msgId = -1;
        if (t != null) {
            try {
                msgId = t.insertVideoMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return msgId;
    }

    public static long insertExpandMessage(YYExpandMessage msg) throws YYServiceUnboundException {
        IMessageManager t = ServiceLocator.getMsgManager();
        long msgId = -1;
        if (t != null) {
            try {
                msgId = t.insertExpandMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return msgId;
    }

    /**
     * Both trailing flags are always true here, so callers of this wrapper cannot choose other
     * values.
     */
    public static void deleteMessages(int[] ids) throws YYServiceUnboundException {
        // ids goes to the manager exactly as given. A null or empty array is not filtered out
        // here.
        IMessageManager t = ServiceLocator.getMsgManager();
        if (t != null) {
            try {
                t.deleteMessages(ids, true, true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes chatId as an int, while sendMessageToChat takes it as a long. The value is forwarded
     * unchanged.
     */
    public static void clearConversation(int chatId) throws YYServiceUnboundException {
        IMessageManager t = ServiceLocator.getMsgManager();
        if (t != null) {
            try {
                t.clearConversation(chatId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only means the request was handed to the manager without a RemoteException. Any result
     * reaches cb later, through the TimelineCallback wrapper. False covers both a null manager and
     * a failed call.
     */
    public static boolean sendMessageToChat(long chatId, long peer, long packetId, short msgType, boolean isVercomp, HistoryCallback cb) throws YYServiceUnboundException {
        IMessageManager t = ServiceLocator.getMsgManager();
        boolean sent = false;
        if (t != null) {
            try {
                // cb is wrapped in a new TimelineCallback on every call, so the manager receives
                // that wrapper and not cb itself. Two calls with the same cb produce two separate
                // wrappers.
                t.sendMessageToChat(chatId, peer, packetId, msgType, isVercomp, new TimelineCallback(cb));
                // sent is set only after the call returns without a RemoteException. Any other
                // exception from the call is not caught and leaves the method without a result.
                sent = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return sent;
    }

    /**
     * All four ints are forwarded unchanged with no range check. The manager's outcome is not
     * reported back to the caller.
     */
    public static void updateStatus(int chatId, int seq, int category, int status) throws YYServiceUnboundException {
        IMessageManager t = ServiceLocator.getMsgManager();
        if (t != null) {
            try {
                t.updateStatus(chatId, seq, category, status);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like updateStatus with one extra text argument. value is passed through even when it
     * is null or empty.
     */
    public static void updateStatusWithText(int chatId, int seq, int category, int status, String value) throws YYServiceUnboundException {
        IMessageManager t = ServiceLocator.getMsgManager();
        if (t != null) {
            try {
                t.updateStatusWithText(chatId, seq, category, status, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no arguments and returns nothing, so this call cannot tell the caller when or whether
     * syncing finished.
     */
    public static void syncMessages() throws YYServiceUnboundException {
        IMessageManager t = ServiceLocator.getMsgManager();
        if (t != null) {
            try {
                t.syncMessages();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
