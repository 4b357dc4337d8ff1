/*
 * Replies to room add-me requests through IServerConfigManager. The result reaches callback
 * through a MapResultStub. A null manager or a RemoteException posts code 9 to callback.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.serverconfig.IServerConfigManager;
import sg.bigo.xhalolib.sdk.service.MapResultListener;
import sg.bigo.xhalolib.sdk.service.MapResultStub;

public class RoomRequestOutlet {
    private static final String TAG = RoomRequestOutlet.class.getSimpleName();

    public static void replyRoomAddMe(List uidList, String uname, MapResultListener callback) throws YYServiceUnboundException {
        IServerConfigManager mgr = ServiceLocator.getServerConfigManager();
        // A null manager is logged and reported as code 9 before returning, so the callback is
        // still answered.
        if (mgr == null) {
            LogUtil.d(TAG, "mgr is null in replyRoomAddMeReq");
            MainThreadPoster.postResultCode(callback, 9);
            return;
        }
        try {
            mgr.replyRoomAddMe(uidList, uname, new MapResultStub(callback));
        } catch (RemoteException e) {
            e.printStackTrace();
            MainThreadPoster.postResultCode(callback, 9);
        }
    }
}
