/*
 * Handles the edit text's keyboard-hidden callback by logging the event and clearing the IME-shown
 * flag on the chat room's shared room state controller.
 */
package sg.bigo.talriria.iheima.widget;

import sg.bigo.talriria.iheima.chat.message.view.PasteEmojiEditText;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class ImeHideListener implements PasteEmojiEditText.ImeHideListener {

    final ChatRoomLiveBottomChatView owner;

    ImeHideListener(ChatRoomLiveBottomChatView owner) {
        this.owner = owner;
    }

    @Override
    public void onImeHide() {
        LogUtil.info(ChatRoomLiveBottomChatView.TAG, "onIMEHide");
        ChatRoomManager.getInstance().getRoomStateController().setImeShown(false);
    }
}
