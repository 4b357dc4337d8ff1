package sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import sg.bigo.xhalo.iheima.widget.touchimagepager.touchview.GalleryTouchImageView;

/**
 * ViewPager of the image gallery. While the image of the shown page (mCurrentView, set by the
 * adapters in setPrimaryItem) is zoomed in, touches go to the image so that it can be panned;
 * otherwise the pager swipes between pages.
 */
public class GalleryViewPager extends ViewPager {
    public GalleryTouchImageView mCurrentView;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean imageTakesTouch() {
        return mCurrentView != null && mCurrentView.isZoomed();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (imageTakesTouch()) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imageTakesTouch()) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
