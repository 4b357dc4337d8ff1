package sg.bigo.xhalolib;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Notification channels named by string resources: the channel's id and name are the string's
 * text. From Android 8 the channel is created the first time it is asked for.
 */
public final class NotificationChannels {
    private NotificationChannels() {
    }

    public static String getChannelId(Context context, int nameRes) {
        String id = context.getString(nameRes);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm.getNotificationChannel(id) == null) {
                nm.createNotificationChannel(new NotificationChannel(id, id, NotificationManager.IMPORTANCE_LOW));
            }
        }
        return id;
    }
}
