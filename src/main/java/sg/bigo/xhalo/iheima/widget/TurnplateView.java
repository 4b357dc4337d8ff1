/*
 * Builds a dial of equal square items, all centred in the frame and pushed out onto a circle by
 * translation, which is recomputed whenever the frame's size changes. initItems creates the items
 * and staggers their fade-ins, placeItems sets each item's offset, and select moves the selected
 * flag between children and forwards the tap to both kinds of listener. The selected index
 * outlives initItems, so a rebuilt dial marks the same position again.
 */
package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.ObjectAnimator;

import sg.bigo.xhalo.R;

/**
 * The send-count dial: initItems lays its items out on a circle, each fading in (hidden until its
 * animator starts). Tapping an item selects it and tells the listeners its position; item 0 is
 * selected at first.
 */
public class TurnplateView extends FrameLayout {
    /**
     * Item side in dp, turned into pixels with the display density both for the item size and for
     * the inset that keeps items inside the circle.
     */
    static final int ITEM_DP = 48;
    /**
     * Each fade-in starts this much later than the one before: item 3 waits 3 × 60 = 180 ms.
     */
    static final long ITEM_DELAY_MS = 60L;

    public interface OnItemSelectedListener {
        void onItemSelected(View view, int position);
    }

    public interface OnItemClickListener {
        /**
         * Has an empty default body, so an implementer need not override it.
         */
        default void onItemClick(View view, int position) {
        }
    }

    private OnItemSelectedListener onItemSelectedListener;
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the selected child; select reads it back through getChildAt to clear the old
     * selection.
     */
    private int selected;

    public TurnplateView(Context context) {
        this(context, null);
    }

    public TurnplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initItems(int count) {
        // Drops the old items, so a second call rebuilds the dial instead of adding to it.
        removeAllViews();
        int size = (int) (ITEM_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int position = i;
            View item = new View(getContext());
            item.setBackgroundResource(R.drawable.talriria_turnplate_item);
            item.setVisibility(View.INVISIBLE);
            item.setSelected(i == selected);
            // position is captured per item, so a tap reports that item's own index.
            item.setOnClickListener(v -> select(v, position));
            addView(item, new LayoutParams(size, size, Gravity.CENTER));
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(item, "alpha", 0f, 1f);
            fadeIn.setStartDelay(i * ITEM_DELAY_MS);
            fadeIn.addListener(new AnimatorVisibilityListener(this, item));
            fadeIn.start();
        }
        // Before the first layout width and height are 0, which gives radius 0; onSizeChanged
        // places the items again once the size is known.
        placeItems(getWidth(), getHeight());
    }

    void select(View item, int position) {
        // null when selected is past the last child, e.g. after a rebuild with fewer items.
        View previous = getChildAt(selected);
        if (previous != null) {
            previous.setSelected(false);
        }
        item.setSelected(true);
        selected = position;
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(item, position);
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(item, position);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size means a new radius, so every item is moved.
        placeItems(w, h);
    }

    /** Spreads the items evenly on a circle from the top, clockwise. */
    private void placeItems(int w, int h) {
        int n = getChildCount();
        // With a 300 px square frame and density 2, items are 96 px and the radius is 150 − 48 =
        // 102 px; max(0, …) stops a negative radius on a frame smaller than one item.
        float radius = Math.max(0, Math.min(w, h) / 2f - ITEM_DP * getResources().getDisplayMetrics().density / 2f);
        for (int i = 0; i < n; i++) {
            // Angle 0 is the top, and since screen y grows downward, sin for x with −cos for y
            // runs clockwise: with 4 items, item 1 sits at the right and item 2 at the bottom.
            // With no children the loop body never runs, so n is never a divisor of 0.
            double angle = 2 * Math.PI * i / n;
            getChildAt(i).setTranslationX((float) (radius * Math.sin(angle)));
            getChildAt(i).setTranslationY((float) (-radius * Math.cos(angle)));
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
