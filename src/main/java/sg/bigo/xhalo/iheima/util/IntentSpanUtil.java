package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;

import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityTextSpansIntent;

/** The spans a text message lists (start, end, and the link in content) become links. */
public final class IntentSpanUtil {
    private IntentSpanUtil() {
    }

    /**
     * Each listed span that lies inside the text opens its content as a view intent when tapped;
     * spans out of range or without content are skipped. Returns spannable.
     */
    public static SpannableString addSpans(final Context context, SpannableString spannable, String text,
            YYExpandMessageEntityTextSpansIntent entity) {
        if (entity == null || entity.spans == null) {
            return spannable;
        }
        for (final YYExpandMessageEntityTextSpansIntent.EntityItem item : entity.spans) {
            if (item == null || item.content == null || item.content.length() == 0 || item.start < 0
                    || item.end > spannable.length() || item.start >= item.end) {
                continue;
            }
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.content));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, item.start, item.end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
