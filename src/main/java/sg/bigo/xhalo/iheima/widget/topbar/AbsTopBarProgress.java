package sg.bigo.xhalo.iheima.widget.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The spinning progress the top bar shows while the link connects. */
public class AbsTopBarProgress extends ProgressBar {
    public AbsTopBarProgress(Context context) {
        super(context);
    }

    public AbsTopBarProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsTopBarProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
