/*
 * Refreshes the owner mic-disabled icon and the topic switcher text from the fragment's room info.
 * Nothing is touched once the activity is gone.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.text.TextUtils;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;

class TopicRefreshTask implements Runnable {
    final ChatRoomMainPageFragment fragment;

    TopicRefreshTask(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isActivityGone()) return;
        // The mic-disabled icon shows only when the group call manager reports the mic disabled
        // and isOwnerRoom is true.
        if (GroupCallManager.getInstance(MyApplication.getAppContext()).isMicDisabled() && fragment.isOwnerRoom()) {
            fragment.ownerMicDisableImg.setVisibility(View.VISIBLE);
        } else {
            fragment.ownerMicDisableImg.setVisibility(View.GONE);
        }
        if (fragment.isOwnerRoom()) {
            // Same rule as RoomListCallback: the owner room shows the hint for an empty topic, and
            // other rooms show the topic unchanged. Unlike that callback, the text is set whether
            // or not the topic changed.
            fragment.eventText = TextUtils.isEmpty(fragment.getRoomInfo().topic) ? fragment.getString(R.string.talriria_chatroom_topic_hint) : fragment.getRoomInfo().topic;
            fragment.topicSwitcher.setText(fragment.eventText);
        } else {
            fragment.eventText = fragment.getRoomInfo().topic;
            fragment.topicSwitcher.setText(fragment.eventText);
        }
    }
}
