/*
 * Shows a paged, pull-to-refresh video list with no follow or empty-state logic. The first page is
 * requested on first show, later pages are requested when the list scrolls near its end or is
 * pulled up, and a pull-down reloads from page 0 and reports an analytics event. Each fetch passes
 * this fragment to a VideoItemsCallback. addVideoItemsOf lets such a class run the private
 * de-duplication step, which drops posts whose id is already in videoMap. Scroll-state changes set
 * and clear the adapter's fling flag, and when a fling ends, pictures and avatars held back during
 * it are filled in.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.community.VideoCommunityController;
import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.internal.PLA_AbsListView;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.view.ScaleImageView;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.view.XListView;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalolib.iheima.image.ImageManager;
import sg.bigo.xhalolib.iheima.outlets.FollowOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.videocommunity.data.VideoSimpleItem;

/**
 * Serves as its own scroll and refresh/load-more listener; touch and gesture handling go to
 * separate classes that hold this fragment.
 */
public class MediaShareFoundFragment extends BaseFragment implements
                                                         PLA_AbsListView.OnScrollListener,
                                                         XListView.XListViewListener {
    private static final String TAG = "MediaShareFoundFragment";
    /**
     * Set only when the attaching activity is a VideoCommunityController; otherwise it stays null.
     */
    VideoCommunityController hostActivity;
    GestureDetector gestureDetector;
    /**
     * Null until onCreateView runs; loadVideoItems and onScroll dereference it without a check.
     */
    XListView listView = null;
    FocusVideoAdapter videoAdapter = null;
    /**
     * These and timeStamp are passed as the first two arguments of loadVideoItems by onLoadMore
     * and onScroll; nothing in this class assigns them.
     */
    int pageIndex = 0;
    /**
     * Maps post id to item for every video accepted since the last page-0 load, so repeats across
     * pages can be dropped.
     */
    private Map<Long, VideoSimpleItem> videoMap = new HashMap<Long, VideoSimpleItem>();
    List<VideoSimpleItem> videoItems = new ArrayList<VideoSimpleItem>();
    private static final int PAGE_SIZE = 20;
    int timeStamp = 0;

    /**
     * Gives other classes in the package access to the private addVideoItems.
     */
    static void addVideoItemsOf(MediaShareFoundFragment fragment, int pageIndex, List list) {
        fragment.addVideoItems(pageIndex, list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof VideoCommunityController) {
            hostActivity = (VideoCommunityController)activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.talriria_layout_community_mediashare_found,
                                         null);
        // gestureListener is already set here, because field initializers run at construction.
        gestureDetector = new GestureDetector(getActivity(), gestureListener);
        listView = (XListView)rootView.findViewById(R.id.list);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnTouchListener(new FoundFragmentTouchListener(this));
        listView.setOnScrollListener(this);
        videoAdapter = new FocusVideoAdapter(getActivity(), listView);
        // The list is wired to the fragment's videoItems before being set as the adapter.
        videoAdapter.setMode(1);
        videoAdapter.setVideoItems(videoItems);
        listView.setAdapter(videoAdapter);
        return rootView;
    }

    @Override
    protected void onFirstShow() {
        super.onFirstShow();
        loadVideoItems(0, 0, true);
        // Set after the first request starts, so no scroll event before first show can start a
        // load; the loading flag set by that request keeps onScroll from sending a second one
        // until the flag is cleared.
        viewCreated = true;
    }

    private void loadVideoItems(int pageIndex, int timeStamp,
                                final boolean isReload) {
        Log.d(TAG, "loadVideoItems pageIndex :" + pageIndex + ",timeStamp" + timeStamp + ",isReload"
                   + isReload);
        listView.setmLoading(true);
        listView.setmAllLoaded(false);
        // After a pull-down the footer is hidden and the refreshing flag from onRefresh is
        // cleared; any other load shows the footer.
        if (!listView.isRefreshing()) {
            listView.setFooterView(1);

        } else {
            listView.setFooterView(0);
            listView.setmIsRefreshing(false);
        }
        try {
            FollowOutlet.fetchVideoList((byte) 1,
                          pageIndex,
                          PAGE_SIZE,
                          (byte) 1,
                          timeStamp,
                          new VideoItemsCallback(this, timeStamp, isReload));

        } catch (YYServiceUnboundException e) {
            // No callback will come when the service is unbound, so loading is cleared here and a
            // later scroll can retry.
            listView.setmLoading(false);
            listView.setFooterView(0);
            e.printStackTrace();
        }

    }

    // Removes videos already shown; the first page starts a fresh set
    private void addVideoItems(int pageIndex2, List<VideoSimpleItem> items) {
        // Changes the caller's list in place, removing items whose post id is already in the map;
        // null entries are left in the list. Page index 0 empties the map first, so a reload
        // accepts every id again.
        synchronized (videoMap) {
            if (pageIndex2 == 0) {
                videoMap.clear();
            }
            Iterator<VideoSimpleItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                final VideoSimpleItem item = iterator.next();
                if (item != null) {
                    if (videoMap.containsKey(item.postId)) {
                        Log.w(TAG, "drop duplicated " + item.postId);
                        iterator.remove();
                    } else {
                        videoMap.put(item.postId,
                                     item);
                    }
                }
            }
        }

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        listView.setmIsRefreshing(true);
        long currentTimeMillis = System.currentTimeMillis();
        String time = DateUtils.formatDateTime(MyApplication.getAppContext(),
                                               currentTimeMillis,
                                               DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                               | DateUtils.FORMAT_ABBREV_ALL);
        listView.setRefreshTime(time);
        loadVideoItems(0, 0, true);
        HiidoSDK.instance()
                .reportTimesEvent(StatConstants.REPORT_UID,
                   "KankanPullDownRefresh",
                   (String) null,
                   (Property) null);
    }

    @Override
    public void onLoadMore() {
        loadVideoItems(pageIndex, timeStamp, false);
    }

    @Override
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
        switch (scrollState) {
        case 0:
        case 1:
            // Images skipped while flinging are loaded once scrolling slows down
            if (videoAdapter.isFlinging()) {
                videoAdapter.setFlinging(false);
                final int count = view.getChildCount();
                Log.d(TAG, "scrollState:" + scrollState + "count:" + count);
                for (int i = 0; i < count; i++) {
                    ScaleImageView image = (ScaleImageView)view.getChildAt(i).findViewById(R.id.news_pic);
                    YYAvatar avatar = (YYAvatar)view.getChildAt(i).findViewById(R.id.news_avatar);
                    if (image != null) {
                        // A picture tag holds the deferred URL. A cached, unrecycled bitmap is
                        // shown directly; otherwise the URL is loaded, and the tag is then cleared
                        // so the picture is not reloaded.
                        if (image.getTag() != null) {
                            String url = image.getTag().toString();
                            ImageManager loader = ImageManager.getInstance();
                            Bitmap bitmap = loader.getMemoryCache().getBitmap(url);
                            if (bitmap != null && !bitmap.isRecycled()) {
                                image.setImageBitmapDirectly(bitmap);
                            } else {
                                image.setImageUrl(url);
                            }
                            image.setTag(null);
                        }
                    }

                    if (avatar != null) {
                        if (avatar.getTag() != null) {
                            // The avatar tag holds a user id as text; a non-numeric tag makes
                            // Integer.parseInt throw NumberFormatException. With no cached info,
                            // the URL is null for now and FoundAvatarCallback receives the later
                            // answer.
                            int userId = Integer.parseInt(String.valueOf(avatar.getTag()));
                            UserInfoCache cache = UserInfoCache.getInstance();
                            UserInfoCache.UserInfo info = cache.getUserInfo(userId, new FoundAvatarCallback(this,
                                                                                      avatar));
                            if (info != null) {
                                avatar.setImageUrl(info.avatarUrl);
                            } else {
                                avatar.setImageUrl(null);
                            }
                        }
                    }

                }
            }
            break;
        case 2:

            if (null != videoAdapter) {
                videoAdapter.setFlinging(true);
            }
            break;

        default:
            break;
        }
    }

    private boolean viewCreated = false;

    @Override
    public void onScroll(PLA_AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        listView.setmTotalItemCount(totalItemCount);
        int lastItem;

        if (totalItemCount > 0) {
            lastItem = view.getLastVisiblePosition();
        } else {
            lastItem = 0;
        }

        // Load the next page once the last visible item is near the end
        if (viewCreated && firstVisibleItem >= 0 && lastItem >= totalItemCount - 3) {
            if (!listView.isLoading() && !listView.isAllLoaded()) {
                loadVideoItems(pageIndex, timeStamp, false);
            }

        }
    }

    /**
     * Created at construction, so it is ready when onCreateView builds the gesture detector.
     */
    private GestureDetector.OnGestureListener gestureListener = new FoundGestureListener(this);

}
