/*
 * Applies a Volley image result to a YYAvatar only if the avatar still wants the URL this request
 * was made for, so a late response for an earlier URL cannot replace a newer image. Errors are
 * ignored.
 */
package sg.bigo.xhalo.iheima.image.avatar.volleyimpl;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class YYAvatarLoadCallback implements ImageLoader.ImageListener {
    final String requestUrl;
    final YYAvatar avatar;

    YYAvatarLoadCallback(YYAvatar avatar, String requestUrl) {
        this.avatar = avatar;
        this.requestUrl = requestUrl;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

        Bitmap bitmap = response.getBitmap();

        // This is a reference comparison, so it matches only when currentUrl is the very String
        // object passed to the constructor.
        if (avatar.currentUrl != requestUrl) {
            return;
        }
        // A null bitmap leaves the view as it is; Volley reports this when the image is not yet
        // available.
        if (bitmap != null) {
            avatar.setImageBitmap(bitmap);
            avatar.setImageContainer(response);
        }
    }
}
