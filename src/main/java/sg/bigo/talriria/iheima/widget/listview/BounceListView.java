/*
 * A ListView that overscrolls with a rubber-band feel. Touch drags past an edge move at 40% of the
 * finger distance, up to a density-scaled limit. Non-touch overscroll is passed a reduced position
 * and a matching allowance. Both constructors compute the limit before any scrolling.
 */
package sg.bigo.talriria.iheima.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ListView;

public class BounceListView extends ListView {

    private Context context;
    private int maxOverScroll;
    
    public BounceListView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.context = context;
        initOverScrollDistance();
    }

    public BounceListView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initOverScrollDistance();
    }
    
    private void initOverScrollDistance() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 200 dp in pixels; density 2 gives 400 px.
        maxOverScroll = (int) (200 * dm.density);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
            int maxOverScrollY, boolean isTouchEvent) {
        if (isTouchEvent) {
            // deltaY 10 becomes 4. deltaY 2 truncates to 0, so the full delta is used and small
            // drags do not stall.
            int dy = (int) (deltaY * 0.4f);
            // The view's own limit replaces the supplied maxOverScrollY.
            return super.overScrollBy(deltaX, dy != 0 ? dy : deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScroll,
                    isTouchEvent);
        } else {
            // scrollY -100 gives dy -80, passed as the position with an allowance of 80.
            int dy = (int) (scrollY * 0.8f);
            return super.overScrollBy(deltaX, deltaY, scrollX, dy, scrollRangeX, scrollRangeY, maxOverScrollX, Math.abs(dy), isTouchEvent);
        }
    }

}
