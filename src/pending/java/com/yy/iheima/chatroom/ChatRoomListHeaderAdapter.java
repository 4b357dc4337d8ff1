/*
 * Feeds a ViewPager with one full-size banner image view per RoomBanner and advances the pager on
 * a timer. setBanners rebuilds the view list, flags the old views as stale so that getItemPosition
 * returns POSITION_NONE for them after notifyDataSetChanged, then restarts the timer.
 * autoScrollTask runs on the main looper and reposts itself while auto-scroll is on and more than
 * one banner exists. setAutoScroll and setBanners each cancel any pending post before posting
 * again, so these paths never queue the task twice.
 */
package com.yy.iheima.chatroom;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.iheima.banner.BannerInfo.RoomBanner;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;

public class ChatRoomListHeaderAdapter extends PagerAdapter {

    private static final String TAG = ChatRoomListHeaderAdapter.class.getSimpleName();
    Context context;
    ViewPager viewPager;
    List<View> views = new ArrayList<View>();
    /**
     * Delay in milliseconds between automatic page advances, used for both the first post and each
     * repost.
     */
    int autoScrollInterval = 6000;
    boolean autoScroll = true;
    Handler handler = new Handler(Looper.getMainLooper());
    Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page after the last: with 3 banners, item 2 moves to (2 + 1) % 3
            // = 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % getCount());
            // The task reschedules itself, so the loop continues until auto-scroll is switched off
            // or the count drops to one or fewer.
            if (autoScroll && getCount() > 1) {
                handler.postDelayed(autoScrollTask, autoScrollInterval);
            }
        }
    };

    public ChatRoomListHeaderAdapter(Context context, ViewPager viewPager) {
        super();
        this.context = context;
        this.viewPager = viewPager;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        // Cancelling first means that calling this twice with true still leaves a single pending
        // task, not two that would double the scroll rate.
        handler.removeCallbacks(autoScrollTask);
        if (autoScroll && getCount() > 1) {
            handler.postDelayed(autoScrollTask, autoScrollInterval);
        }
    }

    public void setBanners(RoomBanner[] banners) {
        // The timer stays stopped while the view list is being rebuilt and restarts only after the
        // pager has been notified.
        handler.removeCallbacks(autoScrollTask);
        // views that are replaced are marked so getItemPosition drops them
        for (View usedView : views) {
            usedView.setTag(R.string.app_name, false);
        }
        views.clear();
        for (int i = 0; i < banners.length; ++i) {
            RoomBanner rb = banners[i];
            SimpleDraweeView view = new SimpleDraweeView(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(lp);
            view.setBackgroundResource(R.drawable.ic_empty_banner);
            view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            if (!TextUtils.isEmpty(rb.imageUrl)) {
                Uri uri = Uri.parse(rb.imageUrl);
                view.setImageURI(uri);
            }
            // The banner is stored as the view's plain tag, separately from the keyed true flag
            // that marks the view as current.
            view.setTag(rb);
            view.setTag(R.string.app_name, true);
            view.setOnClickListener(new BannerClickListener(this));
            views.add(view);
        }
        // The pager queries getItemPosition for each live item here, so stale views are removed
        // and the new list is instantiated.
        notifyDataSetChanged();
        if (autoScroll && getCount() > 1) {
            handler.postDelayed(autoScrollTask, autoScrollInterval);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof View) {
            Boolean valid = (Boolean)((View) object).getTag(R.string.app_name);
            // A view flagged false belongs to an older banner set and must be dropped rather than
            // kept at its old position.
            if (!valid) {
                return POSITION_NONE;
            }
        }
        // The base PagerAdapter reports POSITION_UNCHANGED, so current views stay where they are.
        return super.getItemPosition(object);
    }

    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page's key object is the page view itself, so an identity check is enough.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A position beyond the current list yields null instead of an index exception.
        if (position < views.size()) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
