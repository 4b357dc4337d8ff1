package sg.bigo.xhalolib.sdk.module.chatroom.gift;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Entry point for the gift ranking ("hello") lists. The service of this build carries no request
 * for them (only the reply, GetHelloListRes, is defined), so a bound service answers each call at
 * once with a failure, as the outlets do when the service has no manager (9).
 */
public final class ChatRoomService {
    private static final String TAG = "ChatRoomService";

    private ChatRoomService() {
    }

    public static void getHelloList(int type, HelloListCallback callback) throws YYServiceUnboundException {
        YYGlobals.getConfigManager();
        Logger.w(TAG, "no service call for hello list " + type);
        if (callback != null) {
            callback.onGetHelloListFail(9);
        }
    }
}
