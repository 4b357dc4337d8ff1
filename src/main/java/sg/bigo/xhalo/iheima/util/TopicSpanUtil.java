package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Topic tags of a chat text ("#tag#", as the posts write them) are shown in the link colour. */
public final class TopicSpanUtil {
    private static final Pattern TOPIC = Pattern.compile("#[^#\\s]+#");

    private TopicSpanUtil() {
    }

    /** Marks the topic tags of text (the spannable's own text) inside spannable and returns it. */
    public static SpannableString addSpans(Context context, SpannableString spannable, String text) {
        Matcher m = TOPIC.matcher(text);
        while (m.find()) {
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(android.R.color.holo_blue_dark)),
                    m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
