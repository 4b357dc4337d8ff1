/*
 * Pages through a banner strip with one image view per BannerInfo and advances one page on a
 * handler timer, wrapping from the last page back to the first. setBanners rebuilds the views and
 * restarts the timer when there is more than one banner. It marks the old views stale through a
 * keyed tag, which getItemPosition reads so the pager drops them. A click on a banner hands its
 * BannerInfo to BannerManager and reports a stats event with its id and name.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.banner.BannerManager;
import sg.bigo.xhalo.iheima.banner.BannerManager.BannerInfo;
import sg.bigo.xhalo.iheima.hiido.StatConstants;

public class ChatRoomListHeaderAdapter extends PagerAdapter {
    private static final String TAG = ChatRoomListHeaderAdapter.class.getSimpleName();
    /**
     * Holds the page views in the order of the banners array; instantiateItem adds these same
     * instances to the container.
     */
    List<View> bannerViews = new ArrayList();
    private Context context;
    /**
     * Delay in milliseconds between automatic page advances.
     */
    private int autoScrollDelay = 6000;
    private boolean autoScrollEnabled = true;
    boolean autoScrolling = false;
    /**
     * A Handler with no argument binds to the looper of the thread that constructs the adapter, so
     * the scroll task runs there.
     */
    private Handler handler = new Handler();
    /**
     * Moves to the next page and reposts itself; on the last page it goes to 0, so with 3 banners
     * item 2 goes to 0. If scrolling is disabled or the pager is not VISIBLE, the task does
     * nothing and does not repost, so the cycle ends until startAutoScroll is called again.
     */
    private Runnable autoScrollTask = new Runnable() {
        public final void run() {
            if (ChatRoomListHeaderAdapter.this.autoScrollEnabled && ChatRoomListHeaderAdapter.this.viewPager.getVisibility() == 0) {
                int currentItem = ChatRoomListHeaderAdapter.this.viewPager.getCurrentItem();
                if (currentItem >= ChatRoomListHeaderAdapter.this.getCount() - 1) {
                    ChatRoomListHeaderAdapter.this.viewPager.setCurrentItem(0);
                } else {
                    ChatRoomListHeaderAdapter.this.viewPager.setCurrentItem(currentItem + 1);
                }
                ChatRoomListHeaderAdapter.this.startAutoScroll();
            }
        }
    };
    private ViewPager viewPager;

    public ChatRoomListHeaderAdapter(Context context, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
    }

    public int getCount() {
        return this.bannerViews == null ? 0 : this.bannerViews.size();
    }

    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // A position past the list returns null and adds nothing to the container.
        if (position < this.bannerViews.size()) {
            view = (View) this.bannerViews.get(position);
            container.addView(view);
        }
        return view;
    }

    public void startAutoScroll() {
        this.handler.postDelayed(this.autoScrollTask, (long) this.autoScrollDelay);
    }

    public void stopAutoScroll() {
        this.autoScrolling = false;
        this.handler.removeCallbacks(this.autoScrollTask);
    }

    /**
     * banners must be non-null, since the for-each loop dereferences it. An empty array leaves no
     * pages and starts no timer.
     */
    public void setBanners(BannerInfo[] banners) {
        // Mark the old views as stale so getItemPosition lets the pager drop them
        for (View view : this.bannerViews) {
            view.setTag(R.string.talriria_app_name, Boolean.valueOf(false));
        }
        this.bannerViews.clear();
        for (BannerInfo banner : banners) {
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(this.context);
            simpleDraweeView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            simpleDraweeView.setBackgroundResource(R.drawable.talriria_ic_empty_banner);
            simpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            // With no image URL, only the placeholder background drawable shows.
            if (!TextUtils.isEmpty(banner.imageUrl)) {
                simpleDraweeView.setImageURI(Uri.parse(banner.imageUrl));
            }
            // The default tag carries the BannerInfo read by the click listener; the keyed tag set
            // below is the freshness flag read by getItemPosition.
            simpleDraweeView.setTag(banner);
            simpleDraweeView.setTag(R.string.talriria_app_name, Boolean.valueOf(true));
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    Object tag = view.getTag();
                    if (tag instanceof BannerInfo) {
                        BannerManager.getInstance(ChatRoomListHeaderAdapter.this.context.getApplicationContext()).onBannerClicked((BannerInfo) tag);
                        Property property = new Property();
                        property.putString("id", String.valueOf(((BannerInfo) tag).id));
                        property.putString("name", ((BannerInfo) tag).name);
                        HiidoSDK.instance().reportTimesEvent(StatConstants.REPORT_UID, "BannerClicked", null, property);
                    }
                }
            });
            this.bannerViews.add(simpleDraweeView);
        }
        // Removing pending callbacks first leaves a single queued task after a refresh. A single
        // banner gets no timer.
        if (this.autoScrollEnabled && getCount() > 1) {
            this.autoScrolling = true;
            this.handler.removeCallbacks(this.autoScrollTask);
            startAutoScroll();
        }
        // Called after the flags are set, so the pager's getItemPosition pass sees the old views
        // as stale.
        notifyDataSetChanged();
    }

    public int getItemPosition(Object object) {
        // Stale banner views report POSITION_NONE
        if ((object instanceof View) && !((Boolean) ((View) object).getTag(R.string.talriria_app_name)).booleanValue()) {
            return -2;
        }
        return super.getItemPosition(object);
    }
}
