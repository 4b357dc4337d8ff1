/*
 * Holds a ViewPager filling the frame and a strip over its bottom edge. The pages list is the
 * adapter's only data: setImages refills it and releaseBanner empties it, and each then calls
 * notifyDataSetChanged. Because getItemPosition always answers POSITION_NONE, that call makes the
 * pager throw away every page it shows and take the views anew from the list.
 */
package sg.bigo.xhalo.iheima.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.iheima.widget.banner.listener.BannerClickCallback;
import sg.bigo.xhalo.iheima.widget.banner.loader.ImageLoader;

/**
 * A row of pictures turned page by page, one page per item, each made and filled by the
 * ImageLoader; a tap on a page tells its position. A background strip along the bottom shows
 * once an image is there (setBottomBgVisible); releaseBanner drops the pages.
 */
public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final View bottomBg;
    /**
     * Page views in position order; index i backs pager position i.
     */
    private final List<ImageView> pages = new ArrayList<>();

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bottomBg = new View(context);
        bottomBg.setBackgroundColor(0x33000000);
        bottomBg.setVisibility(View.GONE);
        // The strip is 24 dp tall, turned into pixels by the display density, and starts hidden.
        addView(bottomBg, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (24 * getResources().getDisplayMetrics().density), Gravity.BOTTOM));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The count follows the list, so an empty list shows no page.
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key, as instantiateItem returns the view itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds the stored view for this position; the same view object is reused rather
                // than made anew.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Takes out only the view, leaving it in the list so the position can be shown
                // again.
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Every page counts as gone after a data change, so old views are not kept for a
                // list that no longer holds them.
                return POSITION_NONE;
            }
        });
    }

    /** Shows one page per item; a tap on page i tells the callback i. */
    public void setImages(List<?> items, ImageLoader loader, final BannerClickCallback callback) {
        // Old pages are dropped before the new ones are made; the adapter hears of it only at the
        // end.
        pages.clear();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            // The loader makes each page's view, then fills it from items.get(i).
            ImageView page = loader.createImageView(getContext());
            loader.displayImage(items.get(i), page);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed per page when its listener is made, so page 2 always
                    // reports 2.
                    callback.onClicked(position);
                }
            });
            pages.add(page);
        }
        // Without this the pager would keep its old page count and views.
        pager.getAdapter().notifyDataSetChanged();
    }

    public void setBottomBgVisible(int visibility) {
        bottomBg.setVisibility(visibility);
    }

    public void releaseBanner() {
        pages.clear();
        pager.getAdapter().notifyDataSetChanged();
    }
}
