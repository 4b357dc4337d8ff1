package sg.bigo.xhalolib.sdk.module.chatroom.gameandgift;

import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * The app's calls into the service's gift module that have no outlet of their own.
 *
 * The service of this build has no gift exchange history request (GetGiftExchangeHistoryReq is
 * sent by nobody), so no request goes out and the listener is never answered, as with the garage
 * car list.
 */
public final class AidlStubs {
    private static final String TAG = "AidlStubs";

    private AidlStubs() {
    }

    public static void getGiftExchangeHistory(int exchangeType, int pageNumber, int size, long lastRecordId,
                                              IGetGiftExchangeHistoryListener listener) throws YYServiceUnboundException {
        Logger.w(TAG, "no service call for the gift exchange history, type " + exchangeType);
    }
}
