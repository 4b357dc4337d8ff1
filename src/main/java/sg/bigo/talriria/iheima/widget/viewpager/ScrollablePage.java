package sg.bigo.talriria.iheima.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager whose swiping can be switched off (setScrollable(false)); pages still change in code. */
public class ScrollablePage extends ViewPager {
    private boolean scrollable = true;

    public ScrollablePage(Context context) {
        super(context);
    }

    public ScrollablePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The page at index among the pages the pager holds, or null when it holds none there. */
    public Object getPage(int index) {
        return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
