/*
 * Requests server config through IServerConfigManager for two listener types: a MapResultListener
 * through pullCommonConfig, and a MapResultListenerV2 through pullConfigByType with an id list.
 * Each method wraps the listener for the remote call. When the manager is null or the call throws
 * RemoteException, the unwrapped listener gets 9 through MainThreadDispatcher, so a failure still
 * reaches the caller.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.sdk.module.serverconfig.IServerConfigManager;
import sg.bigo.xhalolib.sdk.service.MapResultListener;
import sg.bigo.xhalolib.sdk.service.MapResultListenerV2;
import sg.bigo.xhalolib.sdk.service.MapResultListenerV2Wrapper;
import sg.bigo.xhalolib.sdk.service.MapResultListenerWrapper;

public class RoomOutlet {
  /**
   * The simple class name, used as the log tag.
   */
  private static final String TAG = RoomOutlet.class.getSimpleName();
  public static void replyRoomAddMe(List configTypeList, String reason, MapResultListener listener) throws YYServiceUnboundException {
    IServerConfigManager mgr = YYGlobals.getServerConfigManager();
    if (mgr != null) {
      try {
        mgr.pullCommonConfig(configTypeList, reason, new MapResultListenerWrapper(listener));
      } catch (RemoteException e) {
        e.printStackTrace();
        MainThreadDispatcher.notifyMapFailure(listener, 9);
      }
    } else {
      // Both methods log this same text, so the log line alone does not show which of them found
      // the manager null.
      Logger.w(TAG, "mgr is null in replyRoomAddMeReq");
      MainThreadDispatcher.notifyMapFailure(listener, 9);
    }
  }
  /**
   * Same contract as above, using pullConfigByType with the given ids. Failures reach a
   * MapResultListenerV2 through notifyServiceCodeFailure.
   */
  public static void replyRoomAddMeWithIds(int type, String reason, List<Integer> idsList, MapResultListenerV2 listener) throws YYServiceUnboundException {
    IServerConfigManager mgr = YYGlobals.getServerConfigManager();
    if (mgr != null) {
      try {
        mgr.pullConfigByType(type, reason, idsList, new MapResultListenerV2Wrapper(listener));
      } catch (RemoteException e) {
        e.printStackTrace();
        MainThreadDispatcher.notifyServiceCodeFailure(listener, 9);
      }
    } else {
      Logger.w(TAG, "mgr is null in replyRoomAddMeReq");
      MainThreadDispatcher.notifyServiceCodeFailure(listener, 9);
    }
  }
}
