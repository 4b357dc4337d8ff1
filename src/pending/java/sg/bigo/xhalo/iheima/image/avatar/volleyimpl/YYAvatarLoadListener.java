/*
 * Applies a loaded image to a YYAvatar only when the avatar's current URL is still this request's
 * URL, which drops stale responses. Failures leave the view untouched.
 */
package sg.bigo.xhalo.iheima.image.avatar.volleyimpl;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class YYAvatarLoadListener implements ImageLoader.ImageListener {
    final String requestUrl;
    final YYAvatar avatar;

    YYAvatarLoadListener(YYAvatar avatar, String requestUrl) {
        this.avatar = avatar;
        this.requestUrl = requestUrl;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

        Bitmap bitmap = response.getBitmap();

        // != compares object identity, not text. An equal but separate String counts as stale
        // here.
        if (avatar.currentUrl != requestUrl) {
            return;
        }
        // The container is kept alongside the bitmap only when an image actually arrived.
        if (bitmap != null) {
            avatar.setImageBitmap(bitmap);
            avatar.setImageContainer(response);
        }
    }
}
