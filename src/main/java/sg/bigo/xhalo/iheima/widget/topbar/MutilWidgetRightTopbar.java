package sg.bigo.xhalo.iheima.widget.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** The top bar whose right row holds several widgets (buttons, icons) added by the screen. */
public class MutilWidgetRightTopbar extends DefaultRightTopBar {
    public MutilWidgetRightTopbar(Context context) {
        super(context);
    }

    public MutilWidgetRightTopbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MutilWidgetRightTopbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Clears the widgets the screen added to the right row. */
    public void resetRightItems() {
        rightLayout.removeAllViews();
    }

    /** Puts a widget into the left slot, beside the back button. */
    public void setLeftChild(View child) {
        ((ViewGroup) leftLayout).addView(child);
    }

    /** The room list's two tab titles (voice, live): the first as the title, the second below it. */
    public void setTabTitles(String first, String second) {
        setTitle(first);
        setSubTitle(second);
    }
}
