/*
 * Looks up the current room through GroupController with the owner's context. When a room with a
 * non-zero id exists, its id is passed to CallManager2's gift request routine; otherwise the task
 * only logs a warning and posts nothing itself.
 */
package sg.bigo.talriria.iheima.chat.call;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Requests the gift info for the current chat room.
 */
class GiftRequestTask implements Runnable {

    final CallManager2 manager;

    GiftRequestTask(CallManager2 owner) {
        this.manager = owner;
    }

    @Override
    public void run() {
        GroupController controller = GroupController.getInstance(manager.context);
        RoomInfo roomInfo = controller.getCurrentRoom();
        Logger.info("GroupCallManager", "RoomInfo:" + roomInfo);
        if (roomInfo == null || roomInfo.roomId == 0) {
            Logger.warn("GroupCallManager", "mRequestGiftTask roomId==0");
        } else {
            Logger.info("GroupCallManager", "mRequestGiftTask roomId" + roomInfo.roomId);
            CallManager2.access$2600(manager, roomInfo.roomId);
        }
    }
}
