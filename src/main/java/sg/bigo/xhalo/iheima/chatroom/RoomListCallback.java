/*
 * Handles a room list result. Every returned room info is saved through ChatRoomDao, the first
 * entry is copied into the fragment's room info, and the shown topic is refreshed if it changed.
 * asBinder returns null and onResult ignores its code.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.iheima.content.ChatRoomDao;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.GetRoomListListener;

class RoomListCallback implements GetRoomListListener {
    final ChatRoomMainPageFragment fragment;

    RoomListCallback(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onResult(int code) throws RemoteException {
        // no op
    }

    @Override
    public void onRoomList(List<RoomInfo> list, byte serviceType, int seq) throws RemoteException {
        // Saving happens before the null and empty checks, so it is called even for a null or
        // empty list.
        ChatRoomDao.saveRoomInfos(MyApplication.getAppContext(), list);
        if (list != null && !list.isEmpty() && !fragment.isActivityNull()) {
            // Only the first room is used, and its room id is not compared with the fragment's.
            RoomInfo info = list.get(0);
            // The topic is compared before copyFrom overwrites it. A check made afterwards would
            // always find the two equal.
            boolean topicChanged = !TextUtils.equals(fragment.getRoomInfo().topic, info.topic);
            fragment.getRoomInfo().copyFrom(info);
            if (topicChanged) {
                if (fragment.isOwnerRoom()) {
                    // The owner sees the hint string when the topic is empty. Others see the topic
                    // as it is, even when empty.
                    fragment.eventText = TextUtils.isEmpty(fragment.getRoomInfo().topic) ? fragment.getString(R.string.talriria_chatroom_topic_hint) : fragment.getRoomInfo().topic;
                } else {
                    fragment.eventText = fragment.getRoomInfo().topic;
                }
                fragment.topicSwitcher.setText(fragment.eventText);
            }
        }
    }
}
