package sg.bigo.xhalolib.sdk.module.chatroom.gift;

import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * The gift ranking requests of the ranking screens.
 *
 * The service of this build sends no gift ranking request (GetHelloListRes is decoded but asked
 * for by nobody), so no request goes out and the callback is never answered, as with
 * GiftListService.
 */
public final class ChatRoomService {
    private static final String TAG = "ChatRoomService";

    private ChatRoomService() {
    }

    public static void getHelloList(int rankType, HelloListCallback callback) throws YYServiceUnboundException {
        Logger.w(TAG, "no service call for the gift ranking, type " + rankType);
    }
}
