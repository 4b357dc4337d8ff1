package sg.bigo.xhalo.iheima.widget;

import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/** Makes a part of a text view's text clickable. */
public final class ClickableSpanUtil {
    private ClickableSpanUtil() {
    }

    /**
     * The last occurrence of part in the view's text calls listener when tapped (the view needs a
     * LinkMovementMethod). A part the text does not hold leaves the view as it is.
     */
    public static void setClickableSpan(TextView view, String part, final View.OnClickListener listener) {
        CharSequence text = view.getText();
        int start = part == null ? -1 : text.toString().lastIndexOf(part);
        if (start < 0) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }
        }, start, start + part.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
    }
}
