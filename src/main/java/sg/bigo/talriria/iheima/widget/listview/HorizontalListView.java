/*
 * Builds one child per adapter row whenever the adapter is set or reports a change, measures each
 * at its natural width, and lays them side by side shifted left by offset. A GestureDetector fed
 * from dispatchTouchEvent turns drags into offset changes and taps into item clicks. setSelection
 * stores a row that the next layout turns into an offset, and onLayout clamps offset each time, so
 * no caller has to bound it.
 */
package sg.bigo.talriria.iheima.widget.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out in one row that the finger scrolls sideways. Each adapter row is a child (the
 * rows are few: chosen contacts, sound effects); a tap on a row reports the item click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels the rows are scrolled left; onLayout keeps it between 0 and content width minus
     * visible width.
     */
    private int offset;
    /**
     * Row to bring to the right edge at the next layout, or -1 for none.
     */
    private int pendingSelection = -1;
    private final GestureDetector detector;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the previous x minus the current x, so dragging the finger left gives a
                // positive dx, raises offset and moves the rows left.
                offset += (int) dx;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Hit-tests by x only; a child's index is its adapter position because rebuild
                // adds exactly one child per row, in order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        offset = 0;
        rebuild();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so that row position shows at the right end (or as far as the row allows). */
    @Override
    public void setSelection(int position) {
        pendingSelection = position;
        requestLayout();
    }

    private void rebuild() {
        // Every child is recreated from the adapter with no convertView.
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(child, -1, lp, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int total = 0;
        int height = 0;
        // Children may be as tall as this view allows but no taller, while their width is
        // unconstrained so each row keeps its natural width.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            total += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(total + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int total = 0;
        int selectedRight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
            // A position past the end picks the last child; -1 never matches, leaving
            // selectedRight at 0.
            if (i == Math.min(pendingSelection, getChildCount() - 1)) {
                selectedRight = total;
            }
        }
        int visible = getWidth() - getPaddingLeft() - getPaddingRight();
        if (pendingSelection >= 0) {
            // Puts the selected row's right edge at the visible right edge: with rows 100 px wide,
            // a 250 px viewport and selection 3, selectedRight is 400 and offset 150.
            offset = selectedRight - visible;
            pendingSelection = -1;
        }
        // With 500 px of rows in 250 px, offset stays within 0..250; when the rows fit, the upper
        // bound is negative and max makes offset 0.
        offset = Math.max(0, Math.min(offset, total - visible));
        int left = getPaddingLeft() - offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    /** The row's gestures (sideways scroll, tap) are read here; the rows still see each touch. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event before the children, and returning true keeps the whole
        // gesture coming here even when no child takes the down event.
        detector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }
}
