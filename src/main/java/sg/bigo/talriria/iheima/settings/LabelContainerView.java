/*
 * Lays out label-and-count chips left to right and starts a new row whenever the next chip would
 * pass the right padding, giving a tag cloud. onMeasure and onLayout run the same wrapping walk
 * over the children. The first walk sizes each child and the container, and records whether a row
 * limit cut the list short. The second walk places the children at the positions that walk
 * produces. While shouldExpand is false, both walks stop at the first chip that would open a row
 * beyond maxLineCount. Chip taps reach the container's onClick, which reports the chip's index to
 * an OnItemClickListener and then calls any listener set on the chip itself.
 */
package sg.bigo.talriria.iheima.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.talriria.R;

/**
 * A ViewGroup that arranges child views in lines, implements a tag cloud
 * feature.
 */
public class LabelContainerView extends ViewGroup implements OnClickListener {

    /**
     * May be null; onClick then only forwards the tap to the chip's own listener.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Horizontal gap in pixels between neighbouring chips on a row; no gap is added before a chip
     * that starts a row.
     */
    private int labelSpaceX = 0;
    /**
     * Vertical gap in pixels added between the bottom of the tallest chip on one row and the top
     * of the next row.
     */
    private int labelSpaceY = 0;
    /**
     * When true the row cap is ignored and every child is measured and placed; package-private so
     * LabelSettingItemCardView can read it.
     */
    boolean shouldExpand;
    /**
     * Row cap used only while shouldExpand is false; with a cap of 2, a chip that would start a
     * third row ends the walk.
     */
    private int maxLineCount;
    /**
     * Result of the latest onMeasure pass: true only when the row cap stopped the walk before
     * every child was handled.
     */
    boolean exceededMaxLines;

    public interface OnItemClickListener {
        void onItemClick(int position, LabelWithCountView labelWithCountView);
    }

    /**
     * Reads no attributes, so shouldExpand starts false and maxLineCount and both gaps start at 0;
     * with a cap of 0 the first wrap already ends the walk, so only one row is shown.
     */
    public LabelContainerView(Context context) {
        super(context);
    }

    public LabelContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by index from the SettingItemCardView styleable: 0 and 1 give the
        // gaps, 2 gives the row cap (default 2) and 3 gives the expand flag (default true).
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemCardView, defStyle, 0);
        labelSpaceX = a.getDimensionPixelSize(0, labelSpaceX);
        labelSpaceY = a.getDimensionPixelSize(1, labelSpaceY);
        maxLineCount = a.getDimensionPixelSize(2, 2);
        shouldExpand = a.getBoolean(3, true);
        exceededMaxLines = false;
        a.recycle();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLabelSpaceX(int labelSpaceX) {
        this.labelSpaceX = labelSpaceX;
    }

    public void setLabelSpaceY(int labelSpaceY) {
        this.labelSpaceY = labelSpaceY;
    }

    public int getLabelSpaceX() {
        return this.labelSpaceX;
    }

    public int getLabelSpaceY() {
        return this.labelSpaceY;
    }

    /**
     * Does not trigger a relayout by itself; LabelSettingItemCardView.setShouldExpand follows this
     * call with requestLayout.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public int getMaxLineCount() {
        return maxLineCount;
    }

    public void setMaxLineCount(int maxLineCount) {
        this.maxLineCount = maxLineCount;
    }

    @Override
    public void onClick(View v) {
        // indexOfChild returns -1 for a view that is not a direct child, and that suppresses the
        // item callback.
        int index = indexOfChild(v);
        LabelWithCountView labelWithCountView = LabelWithCountView.class.isInstance(v) ? (LabelWithCountView) v
                : null;
        if (index != -1 && labelWithCountView != null && itemClickListener != null) {
            itemClickListener.onItemClick(index, (LabelWithCountView) v);
        }
        // The chip's own listener runs after the item listener, even when the item callback was
        // skipped.
        if (labelWithCountView != null && labelWithCountView.clickListener != null) {
            labelWithCountView.clickListener.onClick(v);
        }
    }

    /**
     * Horizontal LinearLayout holding a label TextView and then a count TextView, added in that
     * order so child 0 is the label and child 1 is the count.
     */
    public static class LabelWithCountView extends LinearLayout {

        private TextView labelView;
        private TextView countView;
        private boolean addLabel;
        private OnClickListener clickListener;

        public LabelWithCountView(Context context) {
            super(context);
            setOrientation(LinearLayout.HORIZONTAL);
            initViews(context);
        }

        public LabelWithCountView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public LabelWithCountView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            setOrientation(LinearLayout.HORIZONTAL);
            initViews(context);
        }

        @Override
        public void setOnClickListener(OnClickListener l) {
            // Only a LabelContainerView is installed as the real click listener; any other
            // listener is stored and later invoked from the container's onClick, after index
            // reporting.
            if (LabelContainerView.class.isInstance(l)) {
                super.setOnClickListener(l);
            } else {
                clickListener = l;
            }
        }

        private void initViews(Context context) {
            createLabelView(context);
            createCountView(context);
        }

        public void setAddLabel(boolean addLabel) {
            this.addLabel = addLabel;
            // GONE rather than INVISIBLE, so in add mode the hidden count takes no width on the
            // row.
            countView.setVisibility(this.addLabel ? View.GONE : View.VISIBLE);
            if (this.addLabel) {
                Drawable drawable = getResources().getDrawable(R.drawable.talriria_btn_noconnect_setting_item_arrow);
                // Add mode draws an arrow to the left of the label text with a 10-pixel gap;
                // leaving add mode clears every compound drawable of the label.
                labelView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                labelView.setCompoundDrawablePadding(10);
            } else {
                labelView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        private void createLabelView(Context context) {
            labelView = new TextView(context);
            float scale = this.getResources().getDisplayMetrics().density;
            // Converts 5 dp to pixels, rounding to nearest: at density 2.0 this is (int) 10.5 =
            // 10, and at density 1.5 it is (int) 8.0 = 8.
            int padding = (int) (5.0f * scale + 0.5f);
            labelView.setPadding(padding, padding, padding, padding);
            addView(labelView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        private void createCountView(Context context) {
            countView = new TextView(context);
            float scale = this.getResources().getDisplayMetrics().density;
            int padding = (int) (5.0f * scale + 0.5f);
            countView.setPadding(padding, padding, padding, padding);
            addView(countView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public TextView getLabelView() {
            return labelView;
        }

        public TextView getCountView() {
            return countView;
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width set by onMeasure; children are positioned in this view's own coordinates,
        // so l, t, r and b are not needed.
        final int width = getMeasuredWidth();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();

        final int horizontalRemaining = width - paddingRight;
        final int itemCount = getChildCount();

        int x = paddingLeft;
        int y = paddingTop;
        int i = 0;

        // maxLinePosition is the right edge the current chip would reach, including the gap before
        // it; maxLineHeight is the tallest chip on the current row and sets how far the next row
        // moves down.
        int maxLinePosition = 0;
        int maxLineHeight = 0;
        int lineCount = 1;
        for (i = 0; i < itemCount; ++i) {
            Class<LabelWithCountView> clazz = LabelWithCountView.class;
            View child = getChildAt(i);
            // Any other child type causes IllegalArgumentException here and in onMeasure, so only
            // LabelWithCountView children can be laid out.
            if (!clazz.isInstance(child)) { throw new IllegalArgumentException(LabelContainerView.class
                    .getSimpleName()
                    + " require type of "
                    + LabelWithCountView.class.getSimpleName()
                    + " child, but childView " + child); }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            maxLinePosition = x + childWidth;
            // The gap counts in the fit test for every chip after the first, but a chip that wraps
            // starts at paddingLeft with no gap.
            if (i > 0) {
                maxLinePosition += labelSpaceX;
            }

            // Example: width 300, paddings 10, gap 10, three chips 120 wide. The first chip spans
            // 10-130. The second tests 130+10+120 = 260 ≤ 290 and spans 140-260. The third tests
            // 260+10+120 = 390 > 290, so it wraps to x = 10 on the next row.
            if (maxLinePosition > horizontalRemaining) {
                // In collapsed mode the walk stops once maxLineCount rows are used, so this chip
                // and all later ones get no layout call in this pass.
                if (!shouldExpand && lineCount >= this.maxLineCount) {
                    break;
                }

                x = paddingLeft;
                // The next row starts below the tallest chip of the row just finished, plus the
                // vertical gap.
                y += maxLineHeight + labelSpaceY;

                ++lineCount;
                maxLinePosition = childWidth;
                maxLineHeight = childHeight;
            } else {
                maxLineHeight = Math.max(maxLineHeight, childHeight);
                if (i > 0) {
                    x += labelSpaceX;
                }
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int wreferWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int wreferHeight = MeasureSpec.getSize(heightMeasureSpec);
        // A wrapping layout needs a width bound, so a parent that measures with UNSPECIFIED width
        // makes this throw.
        if (sizeWidth != MeasureSpec.EXACTLY && sizeWidth != MeasureSpec.AT_MOST) { throw new RuntimeException(
                "widthMeasureSpec mode require MeasureSpec.AT_MOST or MeasureSpec.EXACTLY, but is MeasureSpec.UNSPECIFIED"); }

        // Cleared on every pass so the flag reflects only the current children, width and limits.
        exceededMaxLines = false;
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        final int horizontalRemaining = wreferWidth - paddingRight;
        final int itemCount = getChildCount();

        int x = paddingLeft;
        int y = paddingTop;
        int i = 0;
        // max_x and max_y hold the content extent, with max_y measured from paddingTop; both start
        // at 0, so an empty container measures as its padding alone.
        int max_x = 0;
        int max_y = 0;
        int maxLineHeight = 0;
        int lineCount = 1;
        for (i = 0; i < itemCount; ++i) {
            Class<LabelWithCountView> clazz = LabelWithCountView.class;
            View child = getChildAt(i);
            if (!clazz.isInstance(child)) { throw new IllegalArgumentException(LabelContainerView.class
                    .getSimpleName()
                    + " require type of "
                    + LabelWithCountView.class.getSimpleName()
                    + " child, but childView " + child); }
            // Children get the parent's width and inner height as upper bounds, so each label keeps
            // its own size.
            child.measure(MeasureSpec.makeMeasureSpec(wreferWidth, MeasureSpec.AT_MOST),
                    getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, child.getLayoutParams().height));
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Unlike onLayout, x here becomes the chip's right edge, gap included, and is compared
            // with the limit directly.
            x += childWidth;
            if (i > 0) {
                x += labelSpaceX;
            }

            if (x > horizontalRemaining) {
                if (!shouldExpand && lineCount >= maxLineCount) {
                    // Marks that some chips were left out; LabelSettingItemCardView reads this
                    // after measuring to decide whether to show its expand arrow. Later children
                    // are not measured in this pass.
                    exceededMaxLines = true;
                    break;
                }
                x = paddingLeft + childWidth;
                y += maxLineHeight + labelSpaceY;

                ++lineCount;
                // Once any chip wraps, the content is taken to span the full inner width.
                max_x = wreferWidth - paddingLeft - paddingRight;
                // The new row's bottom, measured from paddingTop, starts at this chip's height.
                max_y = y + childHeight - paddingTop;
                maxLineHeight = childHeight;
            } else {
                max_x = Math.max(x, max_x);
                maxLineHeight = Math.max(maxLineHeight, childHeight);
                // max_y follows the tallest chip on the current row, so the last row handled sets
                // the content bottom.
                max_y = y + maxLineHeight - paddingTop;
            }
        }

        int mWidth = max_x + paddingLeft + paddingRight;
        int mHeight = max_y + paddingTop + paddingBottom;
        // EXACTLY replaces the computed height and AT_MOST caps it; the computed width is not
        // clamped to the width spec.
        if (sizeHeight == MeasureSpec.EXACTLY) {
            mHeight = wreferHeight;
        } else if (sizeHeight == MeasureSpec.AT_MOST) {
            mHeight = Math.min(mHeight, wreferHeight);
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    public int getChildItemCount() {
        return getChildCount();
    }
}
