package sg.bigo.xhalo.iheima.widget.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Top bar with widgets on the right and an indicator icon (the "down arrow" slot) that screens set
 * to show a state, e.g. whether new room invitations notify.
 */
public class MultiWidgetRightRichTopbar extends MutilWidgetRightTopbar {
    private ImageView downArrow;

    public MultiWidgetRightRichTopbar(Context context) {
        super(context);
    }

    public MultiWidgetRightRichTopbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiWidgetRightRichTopbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDown_arrow(int resId) {
        if (downArrow == null) {
            downArrow = new ImageView(getContext());
            addRightView(downArrow, true);
        }
        downArrow.setImageResource(resId);
    }
}
