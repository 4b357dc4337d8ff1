/*
 * Receives the URL avatar image and shows it, unless the downloaded file has already been shown,
 * as marked by the shared flag set by BigAvatarDownloadCallback.
 */
package sg.bigo.talriria.iheima.contact;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class BigAvatarImageListener implements ImageLoader.ImageListener {
    final ShowBigAvatarActivity activity;
    final AtomicBoolean shown;

    BigAvatarImageListener(ShowBigAvatarActivity showBigAvatarActivity, AtomicBoolean atomicBoolean) {
        this.activity = showBigAvatarActivity;
        this.shown = atomicBoolean;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Once the flag is set, the downloaded file wins and this lower-priority image is dropped.
        if (this.shown.get()) {
            LogUtil.d("talriria-biz", "big avatar url already shows");
            return;
        }
        Bitmap data = response.getBitmap();
        if (data != null) {
            // An immediate response arrives during the load request itself, so showing is posted
            // to the avatar view to run later. BigAvatarShowTask rechecks the flag at that time.
            if (isImmediate) {
                this.activity.avatarView.post(new BigAvatarShowTask(this, data));
            } else {
                this.activity.showBitmap(data);
            }
        }
    }
}
