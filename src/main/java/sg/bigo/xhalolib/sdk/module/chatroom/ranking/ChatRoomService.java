package sg.bigo.xhalolib.sdk.module.chatroom.ranking;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.ModuleReply;
import sg.bigo.xhalolib.sdk.module.chatroom.gamegift.GameAndGiftManager;

/**
 * The room-ranking queries of the settings page, on the service's game-and-gift module: the user's place in the
 * ranking (RankingListRes: the place, the points and the score; the answer carries no fourth value, so power is
 * 0). The answer reaches the callback on the main thread; a missing or unreachable module answers 9 at once.
 */
public final class ChatRoomService {
    private ChatRoomService() {
    }

    public static void queryUserRanking(int type, final ChatRoomRankingCallback callback) throws YYServiceUnboundException {
        GameAndGiftManager manager = YYGlobals.getGameGiftManager();
        if (manager == null) {
            callback.onRankingFailed(9);
            return;
        }
        try {
            manager.queryUserRanking(type, new ModuleReply() {
                @Override
                public void onReply(int code, Object[] values) {
                    if (code != 200) {
                        callback.onRankingFailed(code);
                    } else {
                        callback.onRankingResult((Integer) values[0], (Integer) values[1], (Integer) values[2], 0);
                    }
                }
            });
        } catch (RemoteException e) {
            callback.onRankingFailed(9);
        }
    }
}
