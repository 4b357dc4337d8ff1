package sg.bigo.xhalo.iheima.widget.textview;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView whose text from the layout is read as HTML; code may set a ready Spanned. */
public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CharSequence text = getText();
        if (!TextUtils.isEmpty(text)) {
            setText(Html.fromHtml(text.toString()));
        }
    }
}
