package sg.bigo.xhalo.iheima.widget.topbar;

import android.content.Context;
import android.util.AttributeSet;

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
}
