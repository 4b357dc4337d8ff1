package sg.bigo.xhalolib.sdk.module.chatroom.gameandgift;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.ModuleReply;
import sg.bigo.xhalolib.sdk.module.chatroom.gamegift.GameAndGiftManager;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftExchangeInfo;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * The app's calls into the service's gift module that have no outlet of their own: the gift exchange
 * history of the settings screens, a page of the user's gifts received (type 1) or given (2) before
 * lastRecordId (0: the newest), on the game-and-gift module (GetGiftExchangeHistoryReq). The answer
 * reaches the listener on the main thread; a missing or unreachable module answers 9 at once.
 */
public final class AidlStubs {
    private static final String TAG = "AidlStubs";

    private AidlStubs() {
    }

    public static void getGiftExchangeHistory(final int exchangeType, final int pageNumber, final int size, long lastRecordId,
                                              final IGetGiftExchangeHistoryListener listener) throws YYServiceUnboundException {
        GameAndGiftManager manager = YYGlobals.getGameGiftManager();
        try {
            if (manager == null) {
                listener.onError(9);
                return;
            }
            manager.getGiftExchangeHistory(exchangeType, size, lastRecordId, new ModuleReply() {
                @Override
                @SuppressWarnings("unchecked")
                public void onReply(int code, Object[] values) {
                    try {
                        if (code != 200) {
                            listener.onError(code);
                        } else {
                            listener.onHistory(exchangeType, (Integer) values[0], pageNumber, size, (Long) values[1],
                                    (String) values[2], (List<VGiftExchangeInfo>) values[3]);
                        }
                    } catch (RemoteException e) {
                        Logger.error(TAG, "exchange history listener failed", e);
                    }
                }
            });
        } catch (RemoteException e) {
            Logger.error(TAG, "exchange history request failed", e);
            try {
                listener.onError(9);
            } catch (RemoteException ignored) {
            }
        }
    }
}
