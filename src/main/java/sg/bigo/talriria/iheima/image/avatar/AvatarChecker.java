package sg.bigo.talriria.iheima.image.avatar;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.facebook.drawee.backends.pipeline.Fresco;

/** Tells an avatar that can be fetched by its address from an avatar key the loaders resolve. */
public final class AvatarChecker {
    private AvatarChecker() {
    }

    /** True for an http or https address. */
    public static boolean isValidUrl(String avatar) {
        return URLUtil.isNetworkUrl(avatar);
    }

    /** True for a built-in avatar: one given by a key that is no network address. */
    public static boolean isSystemAvatar(String avatar) {
        return !TextUtils.isEmpty(avatar) && !isValidUrl(avatar);
    }

    /** True when the avatar at this address is already decoded in the image memory cache. */
    public static boolean isCached(String url) {
        return !TextUtils.isEmpty(url) && Fresco.hasBeenInitialized()
                && Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(url));
    }
}
