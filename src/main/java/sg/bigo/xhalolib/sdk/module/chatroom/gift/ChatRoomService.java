package sg.bigo.xhalolib.sdk.module.chatroom.gift;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.ModuleReply;
import sg.bigo.xhalolib.sdk.module.chatroom.gamegift.GameAndGiftManager;
import sg.bigo.xhalolib.sdk.protocol.gift.HLUserInfo;

/**
 * Entry point for the gift ranking ("hello") lists, on the service's game-and-gift module. The answer reaches
 * the callback on the main thread; a module that is missing or unreachable answers 9 at once.
 */
public final class ChatRoomService {
    private ChatRoomService() {
    }

    public static void getHelloList(final int type, final HelloListCallback callback) throws YYServiceUnboundException {
        GameAndGiftManager manager = YYGlobals.getGameGiftManager();
        if (manager == null) {
            callback.onGetHelloListFail(9);
            return;
        }
        try {
            manager.getHelloList(type, new ModuleReply() {
                @Override
                @SuppressWarnings("unchecked")
                public void onReply(int code, Object[] values) {
                    if (code != 200) {
                        callback.onGetHelloListFail(code);
                    } else {
                        callback.onGetHelloList(code, type, (Integer) values[0], (Integer) values[1], (List<HLUserInfo>) values[2]);
                    }
                }
            });
        } catch (RemoteException e) {
            callback.onGetHelloListFail(9);
        }
    }
}
