/*
 * A FrameLayout that lets outside code watch touch events without handling them. One listener sees
 * every event as it enters dispatchTouchEvent and another sees events passed to
 * onInterceptTouchEvent; both return values are ignored, so dispatch and interception behave
 * exactly as in a plain FrameLayout.
 */
package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class TouchFrameLayout extends FrameLayout {

    private View.OnTouchListener touchListener;

    private OnInterceptTouchListener interceptListener;

    /**
     * A separate type so the intercept listener is set through its own setter and cannot be mixed
     * up with the dispatch one.
     */
    public interface OnInterceptTouchListener extends View.OnTouchListener {
    }

    public TouchFrameLayout(Context context) {
        super(context);
    }

    public TouchFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TouchFrameLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override // android.view.ViewGroup, android.view.View
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Called before the event reaches any child, so it also sees events a child later
        // consumes.
        View.OnTouchListener listener = this.touchListener;
        if (listener != null) {
            listener.onTouch(this, motionEvent);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override // android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Called only when the framework asks this layout whether to intercept, which can be fewer
        // events than dispatch sees.
        OnInterceptTouchListener listener = this.interceptListener;
        if (listener != null) {
            listener.onTouch(this, motionEvent);
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener onInterceptTouchListener) {
        this.interceptListener = onInterceptTouchListener;
    }

    public void setOnTouchEvListener(View.OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }
}
