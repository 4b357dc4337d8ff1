/*
 * Turns the first occurrence of a given substring in a TextView's text into a tappable link that
 * calls a listener and is drawn in a fixed color. linkify is the only way to create a span. It
 * finds the substring and attaches the span, either to the view's existing Spannable or to a new
 * SpannableString that is set back on the view. Then it makes sure a LinkMovementMethod is
 * installed so taps reach onClick.
 */
package sg.bigo.talriria.iheima.widget;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public final class ClickableLinkSpan extends ClickableSpan {

    public static void linkify(TextView textView, String linkText, LinkClickListener linkClickListener) {
        CharSequence text = textView.getText();
        String string = text.toString();
        ClickableLinkSpan span = new ClickableLinkSpan(linkClickListener);

        // Only the first match is linked. If linkText does not occur, the method returns before
        // changing the text or the movement method.
        int start = string.indexOf(linkText);
        int end = start + linkText.length();
        if (start == -1) return;

        if (text instanceof Spannable) {
            ((Spannable) text).setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            SpannableString s = SpannableString.valueOf(text);
            s.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(s);
        }

        MovementMethod m = textView.getMovementMethod();
        // Without a LinkMovementMethod the span would still be drawn, but touches would never
        // reach onClick; an existing one is kept rather than replaced.
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private LinkClickListener listener;

    private ClickableLinkSpan(LinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onLinkClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xFF0A8AF2);
    }

    public interface LinkClickListener {
        public void onLinkClick();
    }
}
