package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.live.LiveManager;

/**
 * Sends a barrage (danmu) into a live room through the service's live module (LiveManager.sendBarrage); its answer
 * and the room's barrages reach the live screens' registered callbacks (onSendBarrageRes, onBarrageNotification).
 */
public final class DanmuOutlet {
    private DanmuOutlet() {
    }

    public static void sendDanmu(int uid, long roomId, String text) throws YYServiceUnboundException {
        LiveManager mgr = YYGlobals.getLiveManager();
        if (mgr == null) {
            return;
        }
        try {
            mgr.sendBarrage(uid, roomId, text);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
