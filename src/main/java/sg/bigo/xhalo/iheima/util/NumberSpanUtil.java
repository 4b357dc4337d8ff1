package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.util.Linkify;

/** Phone numbers in a chat text become links that dial them. */
public final class NumberSpanUtil {
    private NumberSpanUtil() {
    }

    /** Links the phone numbers of text (the spannable's own text) inside spannable and returns it. */
    public static SpannableString addSpans(Context context, SpannableString spannable, String text) {
        Linkify.addLinks(spannable, Linkify.PHONE_NUMBERS);
        return spannable;
    }
}
