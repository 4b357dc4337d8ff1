/*
 * A TimerTask scheduled by ChatRoomCallNotifier.scheduleRefresh that, on each tick, cancels and
 * reposts one fixed Notification under its id while the owner reports the notification as shown.
 * It runs on the Timer's thread and goes straight to NotificationManager, not through
 * GroupCallManager.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.TimerTask;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;

class NotificationRefreshTask extends TimerTask {

    final ChatRoomCallNotifier owner;

    final int notificationId;
    /**
     * The Notification built when the task was scheduled is reused on every tick, so later avatar
     * updates are not reflected here.
     */
    final Notification notification;

    NotificationRefreshTask(ChatRoomCallNotifier owner, int notificationId, Notification notification) {
        this.owner = owner;
        this.notificationId = notificationId;
        this.notification = notification;
    }

    @Override
    public void run() {
        // Once the owner clears isNotificationShown, ticks do nothing but keep firing until the
        // task is cancelled.
        if (owner.isNotificationShown) {
            NotifyUtil.cancelNotification(MyApplication.getAppContext(), notificationId);
            NotificationManager notificationManager = (NotificationManager) MyApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notification);
        }
    }
}
