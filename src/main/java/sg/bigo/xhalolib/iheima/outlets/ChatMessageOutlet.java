/*
 * Static entry points that forward chat message work to the message module's IMessageManager, one
 * remote call per method. Each method looks the manager up again, skips the call when it is null,
 * and prints and swallows any RemoteException. The methods that return a long give the module's
 * id, or -1 for a null manager or a failed call. The void methods give the caller no sign of
 * failure. YYServiceUnboundException is not caught here and reaches the caller.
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

public final class ChatMessageOutlet {
  /** The user entered the chat (the chat screen's start): the module marks it current. */
  public static void deleteMessage(long chatId) throws YYServiceUnboundException {
    IMessageManager mgr = YYGlobals.getMessageManager();
    if (mgr != null) {
      try {
        // The chatId goes to enterChat, and no other module call is made.
        mgr.enterChat(chatId);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

  public static long sendMessage(YYMessage msg) throws YYServiceUnboundException {
    // Stays -1 when the manager is null, msg is null, or insertMessage throws.
    long msgID = -1;
    IMessageManager mgr = YYGlobals.getMessageManager();
    // Only this method checks the message for null; the typed send and insert methods pass a null
    // message on to the module.
    if (mgr != null && msg != null) {
      try {
        msgID = mgr.insertMessage(msg);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    return msgID;
  }

  /**
   * No id or status comes back, and a failed remote call is only printed, so the caller cannot
   * tell that it happened.
   */
  public static void sendMediaMessage(YYMediaMessage msg) throws YYServiceUnboundException {
    IMessageManager mgr = YYGlobals.getMessageManager();
    if (mgr != null) {
      try {
        mgr.sendMediaMessage(msg);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Picture, voice and video messages go through their send calls; expand messages are updated.
   */
  public static void sendPictureMessage(YYPictureMessage msg) throws YYServiceUnboundException {
    // Same null-manager and exception handling as sendMediaMessage.
    IMessageManager mgr = YYGlobals.getMessageManager();
    if (mgr != null) {
      try {
        mgr.sendPictureMessage(msg);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

  public static void sendVoiceMessage(YYVoiceMessage msg) throws YYServiceUnboundException {
    IMessageManager mgr = YYGlobals.getMessageManager();
    if (mgr != null) {
      try {
        mgr.sendVoiceMessage(msg);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

  public static void sendVideoMessage(YYVideoMessage msg) throws YYServiceUnboundException {
    IMessageManager mgr = YYGlobals.getMessageManager();
    if (mgr != null) {
      try {
        mgr.sendVideoMessage(msg);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

  /** Sends the stored expand message whose upload finished. */
  public static void sendExpandMessage(YYExpandMessage msg) throws YYServiceUnboundException {
    IMessageManager mgr = YYGlobals.getMessageManager();
    if (mgr != null) {
      try {
        mgr.sendExpandMessage(msg);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

  public static long insertMediaMessage(YYMediaMessage msg) throws YYServiceUnboundException {
    // The id the module returns for the stored message, or -1 if the manager is null or the call
    // throws; msg reaches the module even when null.
    long msgId = -1;
    IMessageManager mgr = YYGlobals.getMessageManager();
    if (mgr != null) {
      try {
        msgId = mgr.insertMediaMessage(msg);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    return msgId;
  }

  public static long insertPictureMessage(YYPictureMessage msg) throws YYServiceUnboundException {
    // Same -1 rule as insertMediaMessage, for a picture message.
    long msgId = -1;
    IMessageManager mgr = YYGlobals.getMessageManager();
    if (mgr != null) {
      try {
        msgId = mgr.insertPictureMessage(msg);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    return msgId;
  }

  public static long insertVoiceMessage(YYVoiceMessage msg) throws YYServiceUnboundException {
    // Same -1 rule as insertMediaMessage, for a voice message.
    long msgId = -1;
    IMessageManager mgr = YYGlobals.getMessageManager();
    if (mgr != null) {
      try {
        msgId = mgr.insertVoiceMessage(msg);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    return msgId;
  }

  public static long insertVideoMessage(YYVideoMessage msg) throws YYServiceUnboundException {
    // Same -1 rule as insertMediaMessage, for a video message.
    long msgId = -1;
    IMessageManager mgr = YYGlobals.getMessageManager();
    if (mgr != null) {
      try {
        msgId = mgr.insertVideoMessage(msg);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    return msgId;
  }

  public static long insertExpandMessage(YYExpandMessage msg) throws YYServiceUnboundException {
    // Same -1 rule as insertMediaMessage, for an expand message.
    long msgId = -1;
    IMessageManager mgr = YYGlobals.getMessageManager();
    if (mgr != null) {
      try {
        msgId = mgr.insertExpandMessage(msg);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    return msgId;
  }

  /**
   * Hands the official accounts' uids to the module (their messages are read and synced), with
   * both flags true: the first sign-up, so the welcome is timed.
   */
  public static void markMessagesRead(int[] uids) throws YYServiceUnboundException {
    IMessageManager mgr = YYGlobals.getMessageManager();
    if (mgr != null) {
      try {
        // The two booleans always travel together: this method sends both true and
        // syncOfficialMessages sends both false, so neither sets them apart.
        mgr.setOfficialUids(uids, true, true);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

  /** Syncs the official accounts' messages, without the first sign-up's welcome. */
  public static void syncOfficialMessages(int[] uids) throws YYServiceUnboundException {
    IMessageManager mgr = YYGlobals.getMessageManager();
    if (mgr != null) {
      try {
        mgr.setOfficialUids(uids, false, false);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

  /** Reports a stat event (type, value and its two sub-types) through the module. */
  public static void updateMessageState(int eventType, int value, int typeF, int typeS) throws YYServiceUnboundException {
    IMessageManager mgr = YYGlobals.getMessageManager();
    if (mgr != null) {
      try {
        // Forwarded in the same argument order; nothing comes back, and a failure is only printed.
        mgr.reportStat(eventType, value, typeF, typeS);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }
}
