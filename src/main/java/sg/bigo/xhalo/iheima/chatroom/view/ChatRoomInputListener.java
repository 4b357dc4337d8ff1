package sg.bigo.xhalo.iheima.chatroom.view;

import sg.bigo.xhalolib.sdk.protocol.chatroom.LevelUpInfo;

/**
 * Told when the user's level goes up, to show the level-up dialog.
 */
public interface ChatRoomInputListener extends ChatRoomViewListener {
    void showUserLevelUpDialog(LevelUpInfo info);
}
