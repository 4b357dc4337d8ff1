package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYMediaMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYPictureMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYVideoMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYVoiceMessage;
import sg.bigo.xhalolib.sdk.module.message.FetchCallback;
import sg.bigo.xhalolib.sdk.module.message.FetchCallbackWrapper;
import sg.bigo.xhalolib.sdk.module.message.MessageManager;

/**
 * Calls are silently skipped when the message manager is null. RemoteExceptions are printed and
 * swallowed.
 */
public final class ChatMessageOutlet {
  public static void deleteMessage(long msgID) throws YYServiceUnboundException {
    MessageManager mgr = YYGlobals.getMsgManager();
    if (mgr != null) {
      try {
        mgr.deleteMessage(msgID);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Stores the message through insertMessage and returns its ID. The result is -1 for a null
   * message, a missing manager or a failed call.
   */
  public static long sendMessage(YYMessage msg) throws YYServiceUnboundException {
    long msgID = -1;
    MessageManager mgr = YYGlobals.getMsgManager();
    if (mgr != null && msg != null) {
      try {
        msgID = mgr.insertMessage(msg);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    return msgID;
  }

  public static void sendMediaMessage(YYMediaMessage msg) throws YYServiceUnboundException {
    MessageManager mgr = YYGlobals.getMsgManager();
    if (mgr != null) {
      try {
        mgr.sendMediaMessage(msg);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Picture, voice and video messages go through postMessage. Media and expand messages use
   * sendMediaMessage.
   */
  public static void sendPictureMessage(YYPictureMessage msg) throws YYServiceUnboundException {
    MessageManager mgr = YYGlobals.getMsgManager();
    if (mgr != null) {
      try {
        mgr.postMessage(msg);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

  public static void sendVoiceMessage(YYVoiceMessage msg) throws YYServiceUnboundException {
    MessageManager mgr = YYGlobals.getMsgManager();
    if (mgr != null) {
      try {
        mgr.postMessage(msg);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

  public static void sendVideoMessage(YYVideoMessage msg) throws YYServiceUnboundException {
    MessageManager mgr = YYGlobals.getMsgManager();
    if (mgr != null) {
      try {
        mgr.postMessage(msg);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

  public static void sendExpandMessage(YYExpandMessage msg) throws YYServiceUnboundException {
    MessageManager mgr = YYGlobals.getMsgManager();
    if (mgr != null) {
      try {
        mgr.sendMediaMessage(msg);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Each insert method returns the ID from insertMessage, or -1 when the manager is missing or the
   * call fails. Check for -1 before using the ID.
   */
  public static long insertMediaMessage(YYMediaMessage msg) throws YYServiceUnboundException {
    long msgId = -1;
    MessageManager mgr = YYGlobals.getMsgManager();
    if (mgr != null) {
      try {
        msgId = mgr.insertMessage(msg);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    return msgId;
  }

  public static long insertPictureMessage(YYPictureMessage msg) throws YYServiceUnboundException {
    long msgId = -1;
    MessageManager mgr = YYGlobals.getMsgManager();
    if (mgr != null) {
      try {
        msgId = mgr.insertMessage(msg);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    return msgId;
  }

  public static long insertVoiceMessage(YYVoiceMessage msg) throws YYServiceUnboundException {
    long msgId = -1;
    MessageManager mgr = YYGlobals.getMsgManager();
    if (mgr != null) {
      try {
        msgId = mgr.insertMessage(msg);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    return msgId;
  }

  public static long insertVideoMessage(YYVideoMessage msg) throws YYServiceUnboundException {
    long msgId = -1;
    MessageManager mgr = YYGlobals.getMsgManager();
    if (mgr != null) {
      try {
        msgId = mgr.insertMessage(msg);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    return msgId;
  }

  public static long insertExpandMessage(YYExpandMessage msg) throws YYServiceUnboundException {
    long msgId = -1;
    MessageManager mgr = YYGlobals.getMsgManager();
    if (mgr != null) {
      try {
        msgId = mgr.insertMessage(msg);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    return msgId;
  }

  /**
   * Both flags are always passed as true. There is no way from here to mark read with either one
   * off.
   */
  public static void markMessagesRead(int[] localseqs) throws YYServiceUnboundException {
    MessageManager mgr = YYGlobals.getMsgManager();
    if (mgr != null) {
      try {
        mgr.markMessagesRead(localseqs, true, true);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * True means the request was handed to the manager, not that the transfer completed. The result
   * arrives through the FetchCallback.
   */
  public static boolean requestTransfer(long localMessageID, long size, long contextID, short protoType, boolean highPriority, FetchCallback listener) throws YYServiceUnboundException {
    MessageManager mgr = YYGlobals.getMsgManager();
    if (mgr != null) {
      try {
        mgr.requestTransfer(localMessageID, size, contextID, protoType, highPriority, new FetchCallbackWrapper(listener));
        return true;
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    return false;
  }

  public static void updateMessageState(int cacheOid, int isRead, int isTrans, int seq) throws YYServiceUnboundException {
    MessageManager mgr = YYGlobals.getMsgManager();
    if (mgr != null) {
      try {
        mgr.updateMessageState(cacheOid, isRead, isTrans, seq);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }
}
