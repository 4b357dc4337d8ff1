package sg.bigo.xhalo.iheima.chatroom.data;

import sg.bigo.common.AppContext;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

/**
 * The room the user is in, as the statistics read it. roomInfo follows the call manager's room
 * and is an empty RoomInfo (roomId 0) after clear() or before any room.
 */
public class ChatRoomModel {
    private static final ChatRoomModel INSTANCE = new ChatRoomModel();

    public RoomInfo roomInfo = new RoomInfo();

    public static ChatRoomModel getInstance() {
        RoomInfo current = getCurrentRoom();
        if (current != null) {
            INSTANCE.roomInfo = current;
        }
        return INSTANCE;
    }

    /**
     * Null when the user is in no room.
     */
    public static RoomInfo getCurrentRoom() {
        return GroupCallManager.getInstance(AppContext.getContext()).getRoomInfo();
    }

    public static void clear() {
        INSTANCE.roomInfo = new RoomInfo();
    }
}
