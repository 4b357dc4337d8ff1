package sg.bigo.xhalolib.sdk.module.chatroom.gift;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.ModuleReply;
import sg.bigo.xhalolib.sdk.module.chatroom.gamegift.GameAndGiftManager;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfo;

/**
 * Entry point for the list of gifts a user has received (shown on the contact page), on the service's
 * game-and-gift module. The answer reaches the callback on the main thread; a module that is missing or
 * unreachable answers 9 at once.
 */
public final class GiftListService {
    private GiftListService() {
    }

    public static void queryGiftList(int ownerUid, final GiftQueryCallback callback) throws YYServiceUnboundException {
        GameAndGiftManager manager = YYGlobals.getGameGiftManager();
        if (manager == null) {
            callback.onError(9);
            return;
        }
        try {
            manager.queryGiftList(ownerUid, new ModuleReply() {
                @Override
                @SuppressWarnings("unchecked")
                public void onReply(int code, Object[] values) {
                    if (code != 200) {
                        callback.onError(code);
                    } else {
                        callback.onGiftList((Integer) values[0], (Integer) values[1], (String) values[2], (List<VGiftInfo>) values[3]);
                    }
                }
            });
        } catch (RemoteException e) {
            callback.onError(9);
        }
    }
}
