package sg.bigo.xhalo.iheima.chatroom.listener;

import java.util.List;

/**
 * Told about the mic seats: a tip to show (string resource), a mic operation, the uids on mic, and
 * an attempt to leave the mic while music plays.
 */
public interface MicSeatListener extends ChatRoomFragmentListener {
    void onMicOpTips(int resId);

    void onMicOperateNotify(int optType);

    void onMicUidsUpdate(List<Integer> uids);

    void onOffMicWhilePlayingMusic();
}
