/*
 * Forwards group, chat room and receptionist requests to the general ServiceBase, wrapping each
 * app listener in its own wrapper type before the remote call. Every method returns 0 once the
 * remote call returns, and 9 when the service is null or the call throws RemoteException. Results
 * reach the listener later, through the wrappers. subscribeChatRoom hands its result to the main
 * thread through mainHandler. setGlobalListener keeps one shared ReceptionistListenerHolder in
 * callbackHolder across calls.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.sdk.module.ServiceBase;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomListListener;
import sg.bigo.xhalolib.sdk.module.genera.ReceptionRewardConfListener;
import sg.bigo.xhalolib.sdk.module.genera.ReceptionRewardConfWrapper;
import sg.bigo.xhalolib.sdk.module.genera.ReceptionRewardListener;
import sg.bigo.xhalolib.sdk.module.genera.ReceptionRewardWrapper;
import sg.bigo.xhalolib.sdk.module.genera.ReceptionistInfoListener;
import sg.bigo.xhalolib.sdk.module.genera.ReceptionistInfoWrapper;
import sg.bigo.xhalolib.sdk.module.genera.ReceptionistListener;
import sg.bigo.xhalolib.sdk.module.genera.ReceptionistListenerHolder;
import sg.bigo.xhalolib.sdk.module.group.SearchGroupForwarder;
import sg.bigo.xhalolib.sdk.module.group.SearchGroupListener;

public final class GroupOutlet {
  /**
   * Bound to the main looper, so runnables posted here run on the UI thread whatever thread the
   * service's callback arrives on.
   */
  private static Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Created on the first non-null listener passed to setGlobalListener, and cleared and dropped
   * when a null listener is passed.
   */
  static ReceptionistListenerHolder callbackHolder = null;
  public static int requestGroupOp(int op, int uid, String params, short seq, SearchGroupListener listener) throws YYServiceUnboundException {
    ServiceBase service = YYGlobals.getGeneralManager();
    if (service == null) {
      // 0 only means the request was handed to the service, not that it succeeded.
      return 9;
    }
    try {
      service.requestGroupOp(op, uid, params, seq, new SearchGroupForwarder(listener));
      return 0;
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return 9;
  }
  public static int subscribeChatRoom(int[] rooms, final ChatRoomListListener listener) throws YYServiceUnboundException {
    ServiceBase service = YYGlobals.getGeneralManager();
    // A one-slot array lets the anonymous callbacks drop the listener after the first delivery, so
    // only the first of onResult or onFailure reaches it.
    final ChatRoomListListener[] holder = new ChatRoomListListener[1];
    holder[0] = listener;
    if (service == null) {
      return 9;
    }
    try {
      service.subscribeChatRoom(rooms, new ChatRoomListListener.RoomInfoCallback() {
        @Override
        public void onResult(final Map info) {
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              try {
                // holder[0] is nulled after the first delivery, so a later callback does nothing.
                // Both runnables run on the main thread, so the check and the clear cannot
                // interleave.
                if (holder != null && holder[0] != null) {
                  holder[0].onResult(info);
                  holder[0] = null;
                }
              } catch (RemoteException e) {
                e.printStackTrace();
              }
            }
          });
        }
        @Override
        public void onFailure(final int err) {
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              try {
                if (holder != null && holder[0] != null) {
                  holder[0].onFailure(err);
                  holder[0] = null;
                }
              } catch (RemoteException e) {
                e.printStackTrace();
              }
            }
          });
        }
      });
      return 0;
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return 9;
  }
  public static int resetService() throws YYServiceUnboundException {
    ServiceBase service = YYGlobals.getGeneralManager();
    if (service == null) {
      return 9;
    }
    try {
      service.resetService();
      return 0;
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return 9;
  }
  public static int registerCallback(ReceptionistInfoListener listener) throws YYServiceUnboundException {
    ServiceBase service = YYGlobals.getGeneralManager();
    if (service == null) {
      return 9;
    }
    try {
      // A new wrapper is made on each call, so registering the same listener twice sends two
      // distinct objects to the service.
      service.registerCallback(new ReceptionistInfoWrapper(listener));
      return 0;
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return 9;
  }
  public static int requestWithCallback(int op, String params, boolean share, ReceptionistInfoListener listener) throws YYServiceUnboundException {
    ServiceBase service = YYGlobals.getGeneralManager();
    if (service == null) {
      return 9;
    }
    try {
      service.requestWithCallback(op, params, share, new ReceptionistInfoWrapper(listener));
      return 0;
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return 9;
  }
  public static int setGlobalListener(final ReceptionistListener listener) throws YYServiceUnboundException {
    ServiceBase service = YYGlobals.getGeneralManager();
    if (service == null) {
      return 9;
    }
    // A null listener clears and drops the holder. A non-null listener is wrapped only when no
    // holder exists; while one exists, the new listener is not stored and the existing holder is
    // sent again.
    if (listener == null) {
      if (callbackHolder != null) {
        callbackHolder.listener = null;
        callbackHolder = null;
      }
    } else if (callbackHolder == null) {
      callbackHolder = new ReceptionistListenerHolder(listener);
    }
    try {
      // Reached on every path, so after a null listener the service receives a null holder.
      service.setGlobalListener(callbackHolder);
      return 0;
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return 9;
  }
  public static int addStatusListener(ReceptionRewardConfListener listener) throws YYServiceUnboundException {
    ServiceBase service = YYGlobals.getGeneralManager();
    if (service == null) {
      return 9;
    }
    try {
      service.addStatusListener(new ReceptionRewardConfWrapper(listener));
      return 0;
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return 9;
  }
  public static int setDataListener(int type, ReceptionRewardListener listener) throws YYServiceUnboundException {
    ServiceBase service = YYGlobals.getGeneralManager();
    if (service == null) {
      return 9;
    }
    try {
      service.setDataListener(type, new ReceptionRewardWrapper(listener));
      return 0;
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return 9;
  }
}
