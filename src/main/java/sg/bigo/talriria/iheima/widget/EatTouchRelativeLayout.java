/*
 * Relative layout that hands each touch event to its children as usual, then reports it handled
 * whatever they returned.
 */
package sg.bigo.talriria.iheima.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 这个Layout的作用是让在该Layout的子view只能对touch事件响应，不能传递给父view.
 */
public class EatTouchRelativeLayout extends RelativeLayout {

    public EatTouchRelativeLayout(Context context) {
        super(context);
    }

    public EatTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public EatTouchRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true makes the parent treat even unclaimed events as consumed, so it does not
        // handle them in its own onTouchEvent.
        super.dispatchTouchEvent(event);
        return true;
    }

}
