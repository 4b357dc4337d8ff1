/*
 * Content observer that reloads the recent rooms whenever the watched content changes, with
 * callbacks delivered on the handler given to the constructor.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.annotation.TargetApi;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomRecentActivity;

public class RecentRoomsObserver extends ContentObserver {
    final ChatRoomRecentActivity activity;

    public RecentRoomsObserver(ChatRoomRecentActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        activity.loadRecentRooms();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onChange(boolean selfChange, Uri uri) {
        activity.loadRecentRooms();
    }
}
