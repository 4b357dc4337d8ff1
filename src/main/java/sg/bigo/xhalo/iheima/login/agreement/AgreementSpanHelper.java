/*
 * Wraps a whole SpannableString in one ClickableSpan. The span forwards taps to an
 * AgreementClickListener and draws the text in a chosen colour, with or without underline.
 * createClickableText is the form without underline.
 */
package sg.bigo.xhalo.iheima.login.agreement;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** Makes a piece of the agreement text a tappable link in its own colour. */
public final class AgreementSpanHelper {

    public interface AgreementClickListener {
        void onClick();
    }

    private AgreementSpanHelper() {
    }

    /**
     * Mutates and returns the same text object. The span covers 0 to length, so an empty text gets
     * an empty span. Taps reach it only when the TextView has a movement method such as
     * LinkMovementMethod.
     */
    public static SpannableString makeClickable(SpannableString text, final AgreementClickListener listener,
                                                final int color, final boolean underline) {
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link colour and underline with the given ones.
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static SpannableString createClickableText(SpannableString text, AgreementClickListener listener, int color) {
        return makeClickable(text, listener, color, false);
    }
}
