/*
 * Listens for gift send results. When a send succeeded with code 200 and the gift carried a
 * positive game count, it asks the chat room controller to refresh the game state.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.talriria.iheima.gift.GiftManager;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV2;

class GiftSentCallback extends GiftManager.GiftManagerListener {
    final ChatRoomMainPageFragment fragment;

    GiftSentCallback(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGiftResult(int resCode, String resDesc, int uid, long roomId,
                             VGiftInfoV2 giftInfo, int comboCnt) {
        // A non-200 code, a null gift info, or a game count of 0 or less leaves the game state
        // alone.
        if (resCode == 200 && giftInfo != null && giftInfo.gameCount > 0) {
            ChatRoomManager.getInstance().getECtrl().refreshGameState();
        }
    }
}
