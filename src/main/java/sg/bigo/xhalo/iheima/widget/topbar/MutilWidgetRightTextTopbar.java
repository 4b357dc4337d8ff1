/*
 * init first runs the parent bar's init, then inflates the text action and adds it to the right
 * row with no gap. The other methods change that view's text, color, visibility, click listener
 * and enabled state. So init must have run before any setter is called, or the fields are null.
 */
package sg.bigo.xhalo.iheima.widget.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * The top bar with a text action on the right ("save", "skip" ...). Its listener receives the
 * right layout, whose id getIdRightLayout() gives.
 */
public class MutilWidgetRightTextTopbar extends MutilWidgetRightTopbar {
    protected View rightTextLayout;
    protected TextView rightText;

    public MutilWidgetRightTextTopbar(Context context) {
        super(context);
    }

    public MutilWidgetRightTextTopbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MutilWidgetRightTextTopbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init() {
        // Runs first so that rightLayout, the inflate parent below, already exists.
        super.init();
        // attachToRoot false: the parent only supplies layout attributes; addRightView attaches it
        // with its own wrap-content by match-parent params.
        rightTextLayout = LayoutInflater.from(getContext()).inflate(R.layout.xhalo_topbar_right_text, rightLayout, false);
        rightText = (TextView) rightTextLayout.findViewById(R.id.tv_topbar_right_text);
        addRightView(rightTextLayout, false);
    }

    public static int getIdRightLayout() {
        return R.id.layout_topbar_right_text;
    }

    public void setRightText(CharSequence text) {
        rightText.setText(text);
    }

    public void setRightText(int resId) {
        rightText.setText(resId);
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    public void setOnClickRightListener(View.OnClickListener listener) {
        rightTextLayout.setOnClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        setOnClickRightListener(listener);
    }

    /**
     * Affects only the text action; other views in the right row keep their visibility.
     */
    public void setRightVisibility(int visibility) {
        rightTextLayout.setVisibility(visibility);
    }

    public void enableRightText() {
        // The layout's enabled state decides whether clicks are delivered, and the text's enabled
        // state decides how it looks, so both change together.
        rightTextLayout.setEnabled(true);
        rightText.setEnabled(true);
    }

    public void disableRightText() {
        rightTextLayout.setEnabled(false);
        rightText.setEnabled(false);
    }

    /**
     * Same as disableRightText; a later enableRightText undoes it.
     */
    public void disableRight() {
        disableRightText();
    }
}
