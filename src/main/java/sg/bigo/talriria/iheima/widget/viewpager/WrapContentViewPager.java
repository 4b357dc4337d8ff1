/*
 * A ViewPager that sizes its own height from its children. onMeasure measures every child with no
 * height limit and finds the tallest. If a special child index and both bottom and top heights are
 * set, the height becomes the bottom height. When the tallest child is taller than the bottom
 * height, the height instead becomes the larger of that special child's height and the top height.
 * Otherwise, or when this yields 0, the tallest child's height is used. The result is raised to
 * the minimum height when one is set and then passed on as an exact height.
 */
package sg.bigo.talriria.iheima.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

public class WrapContentViewPager extends ScrollablePage {
    private static final String TAG = WrapContentViewPager.class.getSimpleName();
    /**
     * -1 means unset; the special-child branch in onMeasure needs both heights set.
     */
    private int mBottomHeight = -1;
    private int mTopHeight    = -1;
    private int mVisiableChildIndex = -1; // 如果不显示某一页面，则该变量为初始值
    private int mMinHeight = -1;

    public WrapContentViewPager(Context context) {
        super( context );
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super( context, attrs );
    }

    public void setBottomAndTopHeight(int bottomHeight, int topHeight) {
        // A call such as (200, 100) is logged and ignored, keeping the earlier values.
        if (bottomHeight > topHeight) {
            Logger.e("talriria-app","topHeight must bigger than bottomHeight");
            return;
        }
        mBottomHeight = bottomHeight;
        mTopHeight = topHeight;
    }

    /**
     * 设置最小高度
     * @param height 最小高度
     */
    public void setMinHeight(int height) {
        mMinHeight = height;
    }

    @Override
    public void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        int height = 0;
        View visiableChild;
        int childCount = getChildCount();
        // Starting at MIN_VALUE lets any measured height, including 0, become the maximum.
        int maxChildHeight = Integer.MIN_VALUE, tempHeight ;
        for (int i = 0; i < childCount; i++) {
            visiableChild = getChildAt(i);
            if (visiableChild != null) {
                visiableChild.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                tempHeight = visiableChild.getMeasuredHeight();
                if (tempHeight > maxChildHeight) {
                    maxChildHeight = tempHeight;
                }
            }
        }
        if ( mVisiableChildIndex != -1 && mBottomHeight != -1 && mTopHeight != -1) {
            visiableChild = getChildAt(mVisiableChildIndex);
            if (visiableChild != null) {
                visiableChild.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int visiableHeight = visiableChild.getMeasuredHeight();
                if(DebugFlags.isDebug || Log.isLoggable("talriria", Log.VERBOSE)) Logger.v("TAG", "");
                height = mBottomHeight;
                // Example: bottom 100, top 300, tallest 250, special child 180 gives max(180, 300)
                // = 300. If the tallest is 90, the height stays 100.
                if (maxChildHeight > mBottomHeight) {
                    height = Math.max(visiableHeight, mTopHeight);
                }
            }
        }
        //不显示指定的页面,取最大的显示
        if (height == 0) { //说明没有设置topHeight,bottomHeight,visibleChildIndex等参数
            height = maxChildHeight;
        }

        int finalHeight = height;
        // Only a positive minimum applies; for example, a minimum of 150 with height 100 gives
        // 150.
        if (mMinHeight > 0) {
            finalHeight = Math.max(mMinHeight, height);
        }
        int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec2);
        if (DebugFlags.isDebug || Log.isLoggable("talriria", Log.VERBOSE)) Logger.v("TAG", "");
    }

    @Override
    public Object getPage(int index) {
        PagerAdapter adapter = getAdapter();
        if (adapter != null) {
            // Asks the adapter to create or return the page at this index; without an adapter the
            // result is null.
            return adapter.instantiateItem(this, index);
        }
        return null;
    }

    /**
     * 设置某个子View哪一个位置的子View进行高度的特殊对待
     */
    public void setVisiableChildIndex(int index) {
        // Needs an adapter already set, since getCount is called on it directly; out-of-range
        // indices leave the previous value unchanged.
        if (index < 0 || index >= getAdapter().getCount()) {
            return;
        }
        mVisiableChildIndex = index;
    }
}
