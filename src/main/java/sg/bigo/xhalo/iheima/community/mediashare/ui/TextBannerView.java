/*
 * Wraps one centred TextView in a frame so a caption can be placed on the clip as a single view.
 * The text and background colours are fixed at creation, and only the string can change
 * afterwards.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A text placed on the clip in the edit screen; a tap lets the user change it.
 */
public class TextBannerView extends FrameLayout {
    private final TextView textView;

    public TextBannerView(Context context, int textColor, int backgroundColor) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(textColor);
        textView.setBackgroundColor(backgroundColor);
        // The size is in scaled pixels, so the caption follows the user's font size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
