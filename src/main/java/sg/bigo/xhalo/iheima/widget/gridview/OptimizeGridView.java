/*
 * The grid is measured tall enough for every row so the surrounding page does the scrolling.
 * onTouchEvent looks only at ACTION_DOWN: it maps the point to a position and offers it to the
 * item listener or the empty-space listener. A down that neither listener takes, and every later
 * event of the gesture, goes to GridView's normal handling.
 */
package sg.bigo.xhalo.iheima.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A grid as tall as all its rows (it sits inside scrolling pages) that reports where a touch goes
 * down: on an item (OnTouchItemListener) or on empty space (OnTouchInvalidPositionListener). A
 * listener returning true takes the touch.
 */
public class OptimizeGridView extends GridView {

    public interface OnTouchInvalidPositionListener {
        boolean onTouchInvalidPosition();
    }

    public interface OnTouchItemListener {
        boolean onTouchItem(int position);
    }

    private OnTouchInvalidPositionListener invalidPositionListener;
    private OnTouchItemListener itemListener;

    public OptimizeGridView(Context context) {
        super(context);
    }

    public OptimizeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptimizeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        invalidPositionListener = listener;
    }

    public void setOnTouchItemListener(OnTouchItemListener listener) {
        itemListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its size in the low 30 bits, so MAX_VALUE >> 2 is the largest size
        // that fits; with AT_MOST, GridView measures the height of all rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only the down is inspected; if a listener takes it, GridView never sees that down.
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            // INVALID_POSITION comes back for points between or after the items, e.g. below the
            // last row.
            if (position == AdapterView.INVALID_POSITION) {
                if (invalidPositionListener != null && invalidPositionListener.onTouchInvalidPosition()) {
                    return true;
                }
            } else if (itemListener != null && itemListener.onTouchItem(position)) {
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
