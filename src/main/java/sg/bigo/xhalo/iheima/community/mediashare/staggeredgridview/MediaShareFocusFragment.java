/*
 * Shows the signed-in user's followed-video feed in one of three panels: users to follow, an
 * empty-state panel with a record button, or a paged, pull-to-refresh video list. Once the
 * activity is created, it asks the service for the user's follow list. The callback objects it
 * creates receive the answers, and because addVideoItems, followUsers and updateViewState are
 * private, the static ...Of helpers are the way other classes in the package reach them. Each
 * video page is checked against videoMap so a post id appears only once. Scroll events load
 * further pages and fill in images held back during a fling. A broadcast receiver is registered in
 * onCreate and removed in onDestroy.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import sg.bigo.talriria.iheima.community.mediashare.VideoRecordActivity;
import sg.bigo.xhalo.iheima.community.mediashare.publish.MediaShareUtil;
import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;
import sg.bigo.talriria.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.internal.PLA_AbsListView;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.view.ScaleImageView;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.view.XListView;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.widget.dialog.MessageDialog;
import sg.bigo.xhalolib.iheima.image.ImageManager;
import sg.bigo.xhalolib.iheima.outlets.FollowOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.videocommunity.VideoCommunityConstants;
import sg.bigo.xhalolib.sdk.module.videocommunity.data.VideoSimpleItem;

/**
 * Serves as its own click, scroll, recommend-click and refresh/load-more listener, so every view
 * wired in initListeners calls back into this one instance.
 */
public class MediaShareFocusFragment extends BaseFragment implements
                                                         View.OnClickListener,
                                                         PLA_AbsListView.OnScrollListener,
                                                         RecommendAdapter.RecommendClickListener,
                                                         XListView.XListViewListener {
    private static final String TAG = "MediaShareFocusFragment";
    /**
     * Set only when the attaching activity is a VideoCommunityController; otherwise it stays null.
     */
    VideoCommunityController hostActivity;
    private LinearLayout recommendLayout;
    private LinearLayout emptyLayout;
    private ListView recommendList;
    private TextView addFollowButton;
    private TextView kankanButton;
    private TextView recordButton;
    GestureDetector gestureDetector;
    /**
     * Null until onCreateView runs; loadVideoItems and onScroll dereference it without a check, so
     * neither may run before the view exists.
     */
    XListView listView = null;

    /**
     * Maps post id to item for every video accepted since the last first-page load; addVideoItems
     * uses it to drop repeats across pages.
     */
    private Map<Long, VideoSimpleItem> videoMap = new HashMap<Long, VideoSimpleItem>();

    /**
     * Arguments for updateViewState: STATE_NONE hides all three panels, and each other value shows
     * exactly one.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_RECOMMEND = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_LIST = 3;

    public void setTabSwitchListener(TabSwitchListener listener) {
        tabSwitchListener = listener;
    }

    /**
     * May stay null, in which case the "kankan" button does nothing.
     */
    TabSwitchListener tabSwitchListener;

    RecommendAdapter recommendAdapter;
    public List<MSRecomItemInfo> recommendItems = new ArrayList<MSRecomItemInfo>();
    /**
     * Handed to the video adapter in initListeners.
     */
    List<VideoSimpleItem> videoItems = new ArrayList<VideoSimpleItem>();
    FocusVideoAdapter videoAdapter = null;
    int followState;
    /**
     * Passed by onLoadMore and onScroll as the first two arguments of loadVideoItems; nothing in
     * this class assigns either field, so any change must come from outside it.
     */
    int pageIndex = 0;
    int timeStamp = 0;
    boolean isLoadingMore = false;
    /**
     * Number of items requested per video-list fetch.
     */
    private static final int PAGE_SIZE = 20;
    private static final byte MODE_DEFAULT = 0;
    /**
     * Both follow-list queries use this type; queryFollowState sends MODE_DEFAULT,
     * checkFollowedUsers sends MODE_FOLLOWED, and they also differ in which callback gets the
     * answer.
     */
    private static final int FOLLOW_TYPE = 6;
    private static final byte MODE_FOLLOWED = 3;
    /**
     * At most one hint dialog is kept; showFollowHint dismisses and replaces any earlier one.
     */
    MessageDialog hintDialog;

    /**
     * Starts an asynchronous page fetch and updates the list's loading and footer state to match;
     * the result goes to a VideoListCallback holding this fragment, the offset and the clear flag.
     */
    private void loadVideoItems(final int timestamp, int offset, final boolean clear) {

        Log.d(TAG, "loadVideoItems pageIndex :" + timestamp + ",timeStamp" + offset + ",isReload" + clear);
        // Marking the list as loading is what stops onScroll from starting a second request while
        // this one runs.
        listView.setmLoading(true);
        listView.setmAllLoaded(false);
        // A pull-to-refresh hides the footer and clears the refreshing flag that onRefresh set;
        // any other load shows the footer.
        if (!listView.isRefreshing()) {
            listView.setFooterView(1);

        } else {
            listView.setFooterView(0);
            listView.setmIsRefreshing(false);
        }
        try {
            FollowOutlet.fetchVideoList(MODE_DEFAULT,
                          timestamp,
                          PAGE_SIZE,
                          (byte) 1,
                          offset,
                    new VideoListCallback(this, offset, clear));

        } catch (YYServiceUnboundException e) {
            // If the service is unbound, no callback will come, so the loading flag is cleared
            // here and a later scroll can retry.
            listView.setmLoading(false);
            listView.setFooterView(0);
            e.printStackTrace();
        }

    }

    @Override
    protected void onFirstShow() {
        super.onFirstShow();
        try {
            myUid = YYServiceHelper.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof VideoCommunityController) {
            hostActivity = (VideoCommunityController)activity;
        }
    }

    protected int myUid;
    /** The users to follow are asked once (a first visit with no follows shows them). */
    boolean recomLoaded;
    /** The user's own video count, as last answered. */
    int sampleNums;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.talriria.action.action.NOTIFY_KANKAN_VIDEO_PUBLISH");
        filter.addAction("sg.bigo.talriria.action.action.NOTIFY_KANKAN_VIDEO_DELETED");
        try {
            getActivity().registerReceiver(focusReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            getActivity().unregisterReceiver(focusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null root means the layout's root layout parameters are not applied
        // from a parent.
        View v = inflater.inflate(R.layout.talriria_layout_community_mediashare_focus,
                                  null);
        initViews(v);
        initListeners();
        // Set only after views and listeners exist, so onScroll cannot start a load earlier.
        viewCreated = true;
        return v;
    }

    private void initViews(View v) {
        gestureDetector = new GestureDetector(getActivity(), gestureListener);

        listView = (XListView)v.findViewById(R.id.list);
        // The touch listener gets this fragment, so it can reach gestureDetector, which was
        // created just above.
        listView.setOnTouchListener(new FocusFragmentTouchListener(this));
        recommendLayout = (LinearLayout)v.findViewById(R.id.ll_focus_recommend);
        recommendList = (ListView)v.findViewById(R.id.lv_recommend);
        recommendList.setDividerHeight(0);
        recommendList.setFooterDividersEnabled(false);
        recommendList.setHeaderDividersEnabled(false);

        addFollowButton = (TextView)v.findViewById(R.id.tv_add_foucs);
        kankanButton = (TextView)v.findViewById(R.id.tv_kankan);
        emptyLayout = (LinearLayout)v.findViewById(R.id.ll_focus_none);
        recordButton = (TextView)v.findViewById(R.id.tv_record_rightnow);

    }

    /**
     * Returns false before the view is created, because emptyLayout is still null then.
     */
    public boolean isEmptyViewShown() {
        return (null != emptyLayout) && (emptyLayout.getVisibility() == View.VISIBLE);
    }

    private void initListeners() {
        addFollowButton.setOnClickListener(this);
        kankanButton.setOnClickListener(this);

        // Adapters are created after initViews, because FocusVideoAdapter needs the list view that
        // initViews looked up.
        listView.setPullLoadEnable(true);
        listView.setOnScrollListener(this);
        listView.setXListViewListener(this);
        recommendAdapter = new RecommendAdapter(getActivity());
        videoAdapter = new FocusVideoAdapter(getActivity(), listView);
        videoAdapter.setMode(2);
        recommendList.setAdapter(recommendAdapter);
        listView.setAdapter(videoAdapter);
        videoAdapter.setVideoItems(videoItems);
        recommendAdapter.setClickListener(this);
        recordButton.setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the follow-state query only after the activity exists, since the callback needs a
        // working fragment.
        refreshFocusData();
    }

    public void refreshFocusData() {
        queryFollowState();
    }

    /**
     * Asks for the user's follow list with MODE_DEFAULT; if the service is unbound, nothing
     * happens apart from logging and the panels keep their current visibility.
     */
    public void queryFollowState() {
        Log.d(TAG, "checkHasFollow");
        try {
            FollowOutlet.fetchFollowList(YYServiceHelper.getUid(),
                          0,
                          0,
                          FOLLOW_TYPE,
                          MODE_DEFAULT,
                          VideoCommunityConstants.DEFAULT_FOLLOW_OPTION,
                          new FollowListCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks only for the video_nums field of the single uid in myUid. If the service is unbound, a
     * FragmentEmptyRefreshTask is posted to the UI handler instead of waiting for an answer that
     * will not come.
     */
    final void checkHasPosts() {
        Log.d(TAG, "checkHasPosts");
        ArrayList<String> field = new ArrayList<String>();
        field.add("video_nums");

        try {
            final int[] arrayList = new int[] { myUid };
            FollowOutlet.fetchUserInfo(arrayList, field, new KKUserInfoCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            mUIHandler.post(new FragmentEmptyRefreshTask(this));
        }
    }

    final void checkFollowedUsers() {
        try {
            FollowOutlet.fetchFollowList(YYServiceHelper.getUid(),
                          0,
                          0,
                          FOLLOW_TYPE,
                          MODE_FOLLOWED,
                          VideoCommunityConstants.DEFAULT_FOLLOW_OPTION,
                          new RecomFollowsCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();

        }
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
    }

    @Override
    public void onLoadMore() {
        // Uses the current pageIndex and timeStamp fields, the same arguments onScroll uses.
        loadVideoItems(pageIndex, timeStamp, false);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tv_add_foucs) {
            // The number of selected uids is compared with the adapter's item count only to choose
            // an analytics event; the array is then passed to followUsers unchanged, null or empty
            // included.
            final int[] followItems = recommendAdapter.getSelectedUids(false);
            if (followItems != null && (followItems.length == recommendAdapter.getCount())) {
                // 全部添加
                HiidoSDK.instance().reportTimesEvent(StatConstants.REPORT_UID, "KankanFollowAll", (String) null, (Property) null);
            } else if (followItems == null || followItems.length == 0) {
                // 一个都没有
                HiidoSDK.instance().reportTimesEvent(StatConstants.REPORT_UID, "KankanFollowNone", (String) null, (Property) null);
            }
            followUsers(followItems);

        } else if (id == R.id.tv_kankan) {
            if (tabSwitchListener != null) {
                // The analytics event is reported only when a tab listener is set and the switch
                // has been requested.
                tabSwitchListener.switchTab(1);
                HiidoSDK.instance().reportTimesEvent(StatConstants.REPORT_UID, "KankanFollowNone", (String) null, (Property) null);
            }

        } else if (id == R.id.tv_record_rightnow) {
            // Opens the recorder only when MediaShareUtil.canEnterRecord allows it for this
            // activity.
            if (MediaShareUtil.canEnterRecord(getActivity())) {
                Intent intent = new Intent(getActivity(), VideoRecordActivity.class);
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Reports the follow event before the request; the result goes to a FollowActionCallback
     * holding the same uid array. If the service is unbound, a short toast is shown.
     */
    private void followUsers(final int[] followItems) {
        try {
            HiidoSDK.instance().reportTimesEvent(StatConstants.REPORT_UID, "KankanFollowUser", (String) null, (Property) null);
            FollowOutlet.followUsers(followItems, new FollowActionCallback(this, followItems));
        } catch (YYServiceUnboundException e) {
            Toast.makeText(getActivity(), "关注失败，请稍候再试", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void showFollowHint() {
        if (hintDialog != null) {
            if (hintDialog.isShowing()) {
                hintDialog.dismiss();
            }
            hintDialog = null;
        }
        hintDialog = new MessageDialog(getActivity());
        hintDialog.setMessage("这里没有你想关注的？那就先看看大家在关注什么吧");
        HintDialogListener listener = new HintDialogListener(this);
        hintDialog.setPositiveButton("去看看", listener);
        hintDialog.setNegativeButton("关注全部", listener);
        hintDialog.setCancelable(false);
        hintDialog.show();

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
                        // A non-null tag on the picture holds the URL whose loading was held back.
                        // An unrecycled bitmap in the memory cache is shown at once; otherwise the
                        // URL is loaded.
                        if (image.getTag() != null) {
                            String url = image.getTag().toString();
                            ImageManager loader = ImageManager.getInstance();
                            Bitmap bitmap = loader.getMemoryCache().getBitmap(url);
                            if (bitmap != null && !bitmap.isRecycled()) {
                                image.setImageBitmapDirectly(bitmap);
                            } else {
                                image.setImageUrl(url);
                            }
                            // Clearing the tag stops this child from being loaded again at the
                            // next slow-down.
                            image.setTag(null);
                        }
                    }

                    if (avatar != null) {
                        if (avatar.getTag() != null) {
                            // The avatar tag holds a user id in text form; Integer.parseInt throws
                            // NumberFormatException if it is not a decimal int.
                            int userId = Integer.parseInt(String.valueOf(avatar.getTag()));
                            UserInfoCache cache = UserInfoCache.getInstance();
                            UserInfoCache.UserInfo info = cache.getUserInfo(userId,
                                                      new AvatarLoadCallback(this, avatar));
                            if (info != null) {
                                avatar.setImageUrl(info.avatarUrl);
                            } else {
                                // With no cached info, the avatar is given a null URL for now, and
                                // the AvatarLoadCallback receives the later answer.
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

    boolean viewCreated = false;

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
     * Field initializers run when the fragment is constructed, so both objects exist before
     * onCreate registers the receiver and before initViews builds the gesture detector.
     */
    private GestureDetector.OnGestureListener gestureListener = new FocusGestureListener(this);
    private BroadcastReceiver focusReceiver = new VideoPublishReceiver(this);

    static void addVideoItemsOf(MediaShareFocusFragment fragment, int pageIndex, List list) {
        fragment.addVideoItems(pageIndex, list);
    }

    static void followUsersOf(MediaShareFocusFragment fragment, int[] uids) {
        fragment.followUsers(uids);
    }

    static void updateViewStateOf(MediaShareFocusFragment fragment, int viewState) {
        fragment.updateViewState(viewState);
    }

    // Removes videos already shown; the first page starts a fresh set
    private void addVideoItems(int pageIndex2, List<VideoSimpleItem> items) {
        // Changes the caller's list in place, removing items whose post id is already in the map.
        // For example, if page 0 held post 5 and a later page also has post 5, that entry is
        // removed from the list. Null entries are neither recorded nor removed. A page index of 0
        // empties the map first, so a reload accepts everything again.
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

    /**
     * Hides all three panels first, then shows at most one, so no two panels are visible together.
     * Each view is null-checked, so calling this before onCreateView only has an effect for
     * STATE_NONE, which does nothing.
     */
    private void updateViewState(final int viewState) {
        if (recommendLayout != null)
            recommendLayout.setVisibility(View.GONE);
        if (emptyLayout != null)
            emptyLayout.setVisibility(View.GONE);
        if (listView != null)
            listView.setVisibility(View.GONE);
        switch (viewState) {
        case STATE_NONE:
            break;
        case STATE_RECOMMEND:
            if (recommendLayout != null)
                recommendLayout.setVisibility(View.VISIBLE);
            break;
        case STATE_EMPTY:
            if (emptyLayout != null)
                emptyLayout.setVisibility(View.VISIBLE);
            break;
        case STATE_LIST:
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
                // Showing the list also starts a fresh load from zero with clear set, so switching
                // to the list always refetches the first page.
                loadVideoItems(0, 0, true);
            }

            break;
        }

    }

    /**
     * Implemented outside this class; the "kankan" button passes index 1.
     */
    public interface TabSwitchListener {
        void switchTab(int index);
    }

}
