package sg.bigo.xhalolib.sdk.module.chatroom.gift;

import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Entry point for the list of gifts a user has received (shown on the contact page).
 *
 * The service of this build carries no call for this list: its gift module (GiftManager2) has no
 * such request and GetUserGiftListReq is sent by nobody. So no request goes out and the callback
 * is never answered; the contact page keeps the gift rows it shows.
 */
public final class GiftListService {
    private static final String TAG = "GiftListService";

    private GiftListService() {
    }

    public static void queryGiftList(int ownerUid, GiftQueryCallback callback) {
        Logger.w(TAG, "no service call for the gift list of " + ownerUid);
    }
}
