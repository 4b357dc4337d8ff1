package sg.bigo.xhalo.iheima.chatroom.avatarframe;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.sdk.module.group.GetChatRoomUserPeakListener;

/**
 * Stores the owner level result. The result's roomId is not compared with the current room.
 */
public final class ChatRoomController$2 extends GetChatRoomUserPeakListener.Stub {
    final ChatRoomController controller;
    public ChatRoomController$2(ChatRoomController controller) {
        this.controller = controller;
    }
    @Override
    public void onResult(long roomId, int level) {
        Logger.v("TAG","");
        controller.ownerLevel=level;
        controller.notifyTargetsChanged();
    }
    @Override
    public void onError(int errCode) {
        // On error ownerLevel keeps its previous value.
        Logger.v("TAG","");
    }
}
