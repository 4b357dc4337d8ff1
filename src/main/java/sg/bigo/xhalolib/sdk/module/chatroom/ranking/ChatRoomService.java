package sg.bigo.xhalolib.sdk.module.chatroom.ranking;

import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * The room-ranking queries of the settings page.
 *
 * The service of this build has no request for the user's own room ranking, so no request goes
 * out and the callback is never answered, as with the garage car list.
 */
public final class ChatRoomService {
    private static final String TAG = "ChatRoomService";

    private ChatRoomService() {
    }

    public static void queryUserRanking(int type, ChatRoomRankingCallback callback) throws YYServiceUnboundException {
        Logger.w(TAG, "no service call for the user's room ranking, type " + type);
    }
}
