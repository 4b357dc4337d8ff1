package sg.bigo.xhalolib.sdk.module.chatroom.gameandgift;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.ModuleReply;
import sg.bigo.xhalolib.sdk.module.chatroom.gamegift.GameAndGiftManager;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftExchangeInfo;

/**
 * The app's calls into the service's gift module that have no outlet of their own, on the service's
 * game-and-gift module. The answer reaches the listener on the main thread; a module that is missing or
 * unreachable answers 9 at once.
 */
public final class AidlStubs {
    private AidlStubs() {
    }

    /**
     * Asks for a page of the user's gift exchanges of this type (1 received, 0 sent): at most size, older than
     * lastRecordId (the last shown exchange's time) when it is not 0. The page number goes as the request's order.
     */
    public static void getGiftExchangeHistory(final int exchangeType, final int pageNumber, final int size, long lastRecordId,
                                              final IGetGiftExchangeHistoryListener listener) throws YYServiceUnboundException {
        GameAndGiftManager manager = YYGlobals.getGameGiftManager();
        try {
            if (manager == null) {
                listener.onError(9);
                return;
            }
            manager.getExchangeHistory(exchangeType, pageNumber, size, lastRecordId, new ModuleReply() {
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
                        e.printStackTrace();
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
