package sg.bigo.xhalolib.sdk.module.richtext.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A highlighted name in a text (an @mention, a reply's target, a topic) that hands its id to a
 * listener when tapped.
 */
public class HighlightClickSpan extends ClickableSpan {
    public interface OnSpanClickListener {
        void onContactClick(int uid);
    }

    private final int id;
    private final OnSpanClickListener listener;
    private final boolean underlineless;
    private final int color;

    public HighlightClickSpan(int id, Context context, OnSpanClickListener listener, boolean underlineless, int color) {
        this.id = id;
        this.listener = listener;
        this.underlineless = underlineless;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onContactClick(id);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(!underlineless);
    }
}
