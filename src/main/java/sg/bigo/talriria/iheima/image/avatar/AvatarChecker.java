package sg.bigo.talriria.iheima.image.avatar;

import android.webkit.URLUtil;

/** Tells an avatar that can be fetched by its address from an avatar key the loaders resolve. */
public final class AvatarChecker {
    private AvatarChecker() {
    }

    /** True for an http or https address. */
    public static boolean isValidUrl(String avatar) {
        return URLUtil.isNetworkUrl(avatar);
    }
}
