/*
 * Receives a topic typed into the input dialog, trims it, and asks the group call manager to
 * update the room with code 4 only when the text differs from the current topic.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.text.TextUtils;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;

class TopicEditCallback implements InputDialog.PasswordInputListener {
    final ChatRoomMainPageFragment fragment;

    TopicEditCallback(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onInput(String topic) {
        // Null or empty input becomes an empty string, so clearing a non-empty topic still sends
        // an update.
        String text = TextUtils.isEmpty(topic) ? "" : topic.trim();
        if (!text.equals(fragment.getRoomInfo().topic)) {
            GroupCallManager.getInstance(MyApplication.getAppContext()).updateRoomInfo(fragment.getRoomId(), 4, text);
        }
        // Returns false for every input.
        return false;
    }
}
