/*
 * Receives the asynchronously loaded owner avatar requested by
 * ChatRoomCallNotifier.showNotification. It blurs the image, rebuilds the notification with it as
 * the large icon, and reposts under the fixed id, but only while the owner still has the
 * notification shown.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.graphics.Bitmap;
import androidx.core.app.NotificationCompat;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.iheima.util.BitmapBlurUtil;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class NotificationBitmapCallback implements ImageLoader.ImageListener {
    final ChatRoomCallNotifier owner;

    NotificationBitmapCallback(ChatRoomCallNotifier owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean immediate) {
        Bitmap loadedBitmap = imageContainer.getBitmap();

        // Volley can call onResponse at once with no bitmap before the real load finishes. That
        // call, and any empty image, is ignored.
        if(loadedBitmap == null || loadedBitmap.getWidth() <= 0 || loadedBitmap.getHeight() <= 0) {
            return;
        }

        try {
            loadedBitmap = BitmapBlurUtil.blur(MyApplication.getAppContext(), loadedBitmap);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        NotificationCompat.Builder builder = owner.buildNotification();
        builder.setLargeIcon(loadedBitmap);
        // Skips the post if the notification was cancelled while the image loaded, so a late image
        // cannot bring it back.
        if (owner.isNotificationShown) {
            owner.postNotification(1009, builder.build());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
