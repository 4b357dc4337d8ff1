/*
 * Builds one equal-width sample button for each entry of STYLES and reports a tap as that entry's
 * index, which is the style type. createTextView turns the same index into a caption view with
 * that style's colours.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * The edit screen's text styles: a tap adds a text of that style on the clip.
 */
public class TextSelectView extends LinearLayout {
    public interface TextSelectListener {
        void onTextSelected(int type);
    }

    /** The styles' text and background colours. */
    private static final int[][] STYLES = {{Color.WHITE, Color.TRANSPARENT}, {Color.BLACK, Color.WHITE}, {Color.WHITE, Color.RED}};

    private TextSelectListener listener;

    public TextSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < STYLES.length; i++) {
            // The index is copied to a final local so each lambda keeps its own value.
            final int type = i;
            TextView button = new TextView(context);
            button.setText(R.string.talriria_community_video_text_sample);
            button.setTextColor(STYLES[i][0]);
            // The transparent style's white sample is drawn on gray in the picker so it stays
            // visible; the caption itself keeps the transparent background.
            button.setBackgroundColor(STYLES[i][1] == Color.TRANSPARENT ? Color.GRAY : STYLES[i][1]);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(v -> {
                // Taps made before a listener is set are ignored.
                if (listener != null) {
                    listener.onTextSelected(type);
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setTextSelectListener(TextSelectListener l) {
        listener = l;
    }

    /** A text of this style, to be placed on the clip. */
    public View createTextView(int type) {
        // type must be between 0 and STYLES.length - 1, which is the range onTextSelected reports.
        TextBannerView banner = new TextBannerView(getContext(), STYLES[type][0], STYLES[type][1]);
        banner.setText(getContext().getString(R.string.talriria_community_video_text_sample));
        return banner;
    }
}
