package sg.bigo.xhalo.iheima.live;

import android.text.SpannableStringBuilder;

import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.talriria.iheima.util.UserLevelUtil;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewCallback;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomEvent;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserLevelInfo;

/**
 * Feeds the live screens' noble entrance banners: the views attach while shown, get the room's
 * events and the user's own entrance (title and level from the level cache).
 */
public final class NobleEnterController {
    private final CopyOnWriteArrayList<ChatRoomViewCallback> views = new CopyOnWriteArrayList<>();

    public void attach(ChatRoomViewCallback view) {
        if (view != null && !views.contains(view)) {
            views.add(view);
        }
    }

    public void detach(ChatRoomViewCallback view) {
        views.remove(view);
    }

    public void postEvent(ChatRoomEvent event) {
        for (ChatRoomViewCallback view : views) {
            view.onRoomMemberEventShow(event, new SpannableStringBuilder(), System.currentTimeMillis());
        }
    }

    /** The user's own entrance; a user without cached level info shows none. */
    public void showMyEnter(String nickname, int uid) {
        UserLevelInfo info = UserLevelUtil.getUserLevelInfo(uid);
        if (info == null) {
            return;
        }
        for (ChatRoomViewCallback view : views) {
            view.onRoomEnterEvent(uid, nickname, info.userType, info.userLevel, info.url);
        }
    }
}
