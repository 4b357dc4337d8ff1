package sg.bigo.xhalolib.sdk.outlet;

import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Sends a barrage (danmu) into a live room. The service of this build carries no barrage request
 * (only the live callback's onSendBarrageRes and onBarrageNotification are defined), so no request
 * goes out and no answer comes, as with ChatRoomService.getHelloList.
 */
public final class DanmuOutlet {
    private static final String TAG = "DanmuOutlet";

    private DanmuOutlet() {
    }

    public static void sendDanmu(int uid, long roomId, String text) throws YYServiceUnboundException {
        Logger.w(TAG, "no service call for a barrage, uid " + (uid & 0xFFFFFFFFL) + " room " + roomId);
    }
}
