/*
 * A ViewPager whose height is one child's unconstrained measured height multiplied by a row count.
 * The row count comes from the first styled attribute or from setRow. onMeasure measures each
 * child with no height limit and stores the last child's height and the width spec. It then forces
 * that product as an exact height. setRow reuses both stored values to re-measure, so it depends
 * on onMeasure having run first; before that both are 0 and the height becomes 0.
 */
package sg.bigo.talriria.iheima.widget.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import sg.bigo.talriria.R;

/**
 * 里面包含的View的高度需要知道，View有统一的固定的高度。
 * 因此ViewPager的高度只需要根据指定的显示的行数来定即可的。
 * 因此如果知道了ViewPager中的View的高度，就可以需要指定ViewPager显示多少行。
 */
public class WrapContentHeightViewPager extends ViewPager {
    /**
     * Holds the height of the last child measured, not the tallest; setRow multiplies this value.
     */
    int childMeasuredHeight;
    int widthMeasureSpec;
    private int row = 1;

    public WrapContentHeightViewPager(Context context){
        this(context, null);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WidgeViewPager);
        // Reads index 0 of the styleable; if the attribute is absent, the default of 1 row is
        // kept.
        row = typedArray.getInteger(0, row);
        typedArray.recycle();
    }

    @Override
    public void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
        int height = 0;
        for ( int i = 0; i < getChildCount(); i++ ) {
            View child = getChildAt( i );
            child.measure( widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED ) );
            childMeasuredHeight = child.getMeasuredHeight();
            // For example, a 120px child with row 3 gives 360px.
            int h = childMeasuredHeight * row;
            if( h > height ) height = h;
        }

        // EXACTLY stops the parent class from using its own height rules; with no children the
        // height is 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                height, MeasureSpec.EXACTLY );

        this.widthMeasureSpec = widthMeasureSpec;
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
    }

    /**
     * 指定显示的行数。
     * @param row 要显示的行数
     */
    public void setRow(int row){
        if (this.row == row)return;

        this.row = row;
        int h = childMeasuredHeight * this.row;
        // Clamps a negative product, for example from a negative row, to 0 before building the
        // spec.
        if (h <= 0){
            h = 0;
        }
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                h, MeasureSpec.EXACTLY );
        measure(widthMeasureSpec, heightMeasureSpec);
        requestLayout();
    }
}
