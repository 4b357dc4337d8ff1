package sg.bigo.xhalo.iheima.chatroom.avatarframe;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.sdk.module.group.GetChatRoomGiftAmountListener;

/**
 * Stores the gift amount result as roomLevel. The result's roomId is not compared with the current
 * room.
 */
public final class ChatRoomController$3 extends GetChatRoomGiftAmountListener.Stub {
    final ChatRoomController controller;
    public ChatRoomController$3(ChatRoomController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(long roomId, int amount) {
        Logger.v("TAG","");
        controller.roomLevel=amount;
        controller.notifyTargetsChanged();
    }
    @Override
    public void onError(int errors) {
        // On error roomLevel keeps its previous value.
        Logger.v("TAG","");
    }
}
