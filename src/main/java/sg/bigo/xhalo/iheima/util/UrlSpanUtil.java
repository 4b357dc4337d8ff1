package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.util.Linkify;

/** Web addresses in a chat text become links. */
public final class UrlSpanUtil {
    private UrlSpanUtil() {
    }

    /** Links the web addresses of text (the spannable's own text) inside spannable and returns it. */
    public static SpannableString addSpans(Context context, SpannableString spannable, String text) {
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        return spannable;
    }
}
