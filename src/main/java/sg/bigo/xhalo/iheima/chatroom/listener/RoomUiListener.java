package sg.bigo.xhalo.iheima.chatroom.listener;

import android.view.KeyEvent;

/**
 * The room page as the room controllers drive it: share panel, keys, room switches, speaker icon
 * and short notices.
 */
public interface RoomUiListener {
    void showSharePanel(boolean showSharePanel);

    boolean handleKeyEvent(int keyCode, KeyEvent event);

    void onRoomSwitchStart();

    void onRoomSwitchEnd();

    void updateSpeakerIcon();

    void showToastRes(int res);
}
