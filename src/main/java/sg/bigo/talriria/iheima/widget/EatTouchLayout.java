package sg.bigo.talriria.iheima.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A layer that takes every touch its children leave, so nothing under it can be pressed while it
 * shows (a black cover during a call held to the ear, a dimmed window behind a panel).
 */
public class EatTouchLayout extends FrameLayout {

    public EatTouchLayout(Context context) {
        super(context);
    }

    public EatTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EatTouchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
