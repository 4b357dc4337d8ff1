/*
 * Shows a paged list of likes for a target user inside a pull-to-refresh list. A footer switches
 * between loading, load-more, empty and error states. A VideoLikeLoader does the fetching:
 * onFirstShow gives it the targetUid and listType stored by setTarget and asks for the first page.
 * Later pages follow scrolling near the end or a tap on the load-more footer, and a pull resets
 * the loader first. isRefreshing is set before each loadNext and stops another load from being
 * started by a tap, scroll or pull. Follow taps and follow-state changes from the adapter are
 * forwarded to the loader.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.community.mediashare.publish.ContactHelper;
import sg.bigo.common.NetworkUtil;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.module.follows.FollowItem;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoLike;

/**
 * 赞列表
 */
public class VideoLikeListFragment extends BaseFragment implements View.OnClickListener,
                                                                   AbsListView.OnScrollListener,
                                                                   AdapterView.OnItemClickListener,
                                                                   PullToRefreshBase.OnRefreshListener<ListView>,
                                                                   VideoLikeAdapter.FollowListener {


    private static final String TAG = "VideoLikeListFragment";

    /** 空闲 */
    static final int STATE_IDLE = 0;
    /** 显示加载中 */
    static final int STATE_LOADING = 1;
    /** 显示点击加载更多 */
    static final int STATE_LOAD_MORE = 2;
    /** 列表为空 */
    static final int STATE_EMPTY = 3;
    /** 读取异常 */
    static final int STATE_ERROR = 4;

    private static final int PAGE_SIZE = 20;

    /** 列表类型 */
    private int listType;
    /** 下拉刷新 */
    PullToRefreshListView pullList;
    /** 动态列表 */
    ListView listView;
    /** 用于显示列表为空的情形 */
    TextView emptyText;
    /** 加载中View */
    private View loadingFooter;
    /** 加载更多View */
    private View messageFooter;
    /** 通知View */
    private View largeMessageFooter;
    /** 提示信息 */
    private TextView footerHintText;

    VideoLikeAdapter adapter;
    private VideoLikeLoader dataLoader;

    /**
     * Holds the isRefresh flag of the latest loadMore call.
     */
    boolean isLoading;
    private int pageState;
    private long targetUid;
    /**
     * Starts at -1, which matches no state, so the first offline toast in onScroll is not
     * suppressed.
     */
    private int footerState = -1;
    /**
     * Lets onScroll act only when the last visible position has changed since its previous call.
     */
    private int lastScrollPosition = 0;
    /**
     * Becomes true in onFirstShow; before that, onScroll never triggers loading.
     */
    private boolean hasLoaded = false;

    /**
     * 为true说明正在加载数据
     */
    boolean isRefreshing = false;
    private HashMap<Integer, FollowItem> followItems = new HashMap<Integer, FollowItem>();
    private int dataOffset = 0;
    /** 数据监听 */
    private VideoLikeLoader.Callback loaderCallback = new VideoListCallbackImpl(this);

    /**
     * 设置目标参数
     *
     * @param targetUid 目标用户ID
     * @param listType  列表类型
     */
    public void setTarget(long targetUid, int listType) {
        // Must be called before the first show, because onFirstShow copies both values into the
        // loader.
        this.targetUid = targetUid;
        this.listType = listType;
    }

    /**
     * 处理被启动的Activity参数
     */
    public void handleIntent(Intent intent) {
        String action ;
        if (getActivity() != null) {
            action = intent.getAction();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.talriria_fragment_followlist, container, false);

        pullList = (PullToRefreshListView) rootView.findViewById(R.id.follow_list_pull);
        // 设置下拉刷新监听器
        pullList.setOnRefreshListener(this);
        // The inner ListView gets the footer, adapter and listeners, while the pull wrapper gets
        // only the refresh listener.
        listView = pullList.getRefreshableView();

        // One inflated footer holds the loading, message and large message parts, and
        // showFooterState switches their visibility.
        View footerView = View.inflate(getActivity(), R.layout.talriria_layout_follow_list_footer, null);
        loadingFooter = footerView.findViewById(R.id.ll_footer_loading);
        messageFooter = footerView.findViewById(R.id.ll_footer_msg);
        messageFooter.setOnClickListener(this);
        largeMessageFooter = footerView.findViewById(R.id.ll_footer_large_msg);
        footerHintText = (TextView) footerView.findViewById(R.id.tv_foot_hint_text);
        // 以上为xhalo_layout_follow_list_footer的四个参数初始化

        listView.addFooterView(footerView);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setDividerHeight(0);

        // 初始化和设置适配器
        adapter = new VideoLikeAdapter(getActivity());
        listView.setAdapter(adapter);
        // The adapter reports follow taps and follow-state changes back through this fragment.
        adapter.setListener(this);

        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);

        // onFirstShow and every load call rely on the loader created here.
        initDataLoader();

        return rootView;
    }

    /**
     * 初始化DataLoader
     */
    private void initDataLoader() {
        dataLoader = new VideoLikeLoader(getActivity());
        dataLoader.setCallback(loaderCallback);
    }

    /**
     * 设置脚步栏状态
     *
     * @param state 脚步栏状态
     */
    final void showFooterState(int state) {
        // Nothing happens when the fragment has no activity, and footerState is then left
        // unchanged.
        if (getActivity() == null) {
            return;
        }
        footerState = state;

        // Idle hides all three parts, and each other state shows one part. Empty and error share
        // the large message and differ only in hint text.
        if (footerState == STATE_IDLE) {
            loadingFooter.setVisibility(View.GONE);
            messageFooter.setVisibility(View.GONE);
            largeMessageFooter.setVisibility(View.GONE);
        } else if (footerState == STATE_LOADING) {
            loadingFooter.setVisibility(View.VISIBLE);
            messageFooter.setVisibility(View.GONE);
            largeMessageFooter.setVisibility(View.GONE);
        } else if (footerState == STATE_LOAD_MORE) {
            loadingFooter.setVisibility(View.GONE);
            messageFooter.setVisibility(View.VISIBLE);
            largeMessageFooter.setVisibility(View.GONE);
        } else if (footerState == STATE_EMPTY) {
            loadingFooter.setVisibility(View.GONE);
            messageFooter.setVisibility(View.GONE);
            largeMessageFooter.setVisibility(View.VISIBLE);
            footerHintText.setText("没有数据");
        } else if (footerState == STATE_ERROR) {
            loadingFooter.setVisibility(View.GONE);
            messageFooter.setVisibility(View.GONE);
            largeMessageFooter.setVisibility(View.VISIBLE);
            footerHintText.setText("加载失败，请检查网络");
        }
    }

    @Override
    protected void onFirstShow() {
        super.onFirstShow();
        
        // hasLoaded is set before the network check, so onScroll's first gate opens even when the
        // first load finds no network.
        hasLoaded = true;
        dataLoader.setTargetUid(targetUid);
        dataLoader.setListType(listType);
        // With no network the error footer is shown and nothing is requested.
        if (NetworkUtil.isNetworkAvailable()) {
            loadMore(false);
        } else {
            showFooterState(STATE_ERROR);
        }
    }

    /**
     * Replaces the adapter contents with an empty list stamped with the current time.
     */
    private void loadLocalLikes() {
        ArrayList<VideoLike> items = new ArrayList<>();
        //全部加载
        adapter.replaceItems(items, System.currentTimeMillis());
    }

    /**
     * 读取更多数据
     *
     * @param isRefresh true为刷新，false为继续读取下一页数据
     */
    private void loadMore(boolean isRefresh) {
        // A refresh resets the loader so paging starts again from the first page. If the loader
        // reports nothing more, no request is made and isRefreshing stays as it was.
        isLoading = isRefresh;
        if (isRefresh) {
            dataLoader.reset();
        }
        if (dataLoader.hasMore()) {
            isRefreshing = true;
            dataLoader.loadNext();
        }
    }

    @Override
    public void onClick(View v) {
        // The load-more footer is ignored while a request is in flight, and nothing happens when
        // there is no network.
        if (v.getId() == R.id.ll_footer_msg) {
            if (isRefreshing) {
                return;
            }
            if (NetworkUtil.isNetworkAvailable()) {
                int cacheOffset = dataOffset;
                loadMore(false);
            }
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Do nothing
    }

    /**
     * 这里主要实时检查现在是否需要加载更多，如果需要要加载更多，则加载更多等
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing is done until onCreateView has created the adapter.
        if (adapter == null) {
            return;
        }

        int lastVisiblePosition = listView.getLastVisiblePosition();
        // Repeated scroll callbacks with the same last visible position are dropped.
        if (lastScrollPosition == lastVisiblePosition) {
            return;
        }

        lastScrollPosition = lastVisiblePosition;

        // 尚未加载过，由onFirstVisible自动加载
        if (!hasLoaded) {
            return;
        }

        // 可见项接近列表末尾时加载更多
        if ((lastVisiblePosition + 10 > totalItemCount)
                && (loadingFooter.getVisibility() == View.VISIBLE) && !isRefreshing) {

            // Loads when the last visible row is within 10 of the end, the loading footer is
            // visible and no request is running; with 40 rows, positions above 30 qualify.
            // Offline, the toast appears only on the first switch to the load-more footer, which
            // then offers a manual retry.
            if (NetworkUtil.isNetworkAvailable()) {
                loadMore(false);
            } else {
                if (footerState != STATE_LOAD_MORE) {
                    Toast.makeText(getActivity(), "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                }
                showFooterState(STATE_LOAD_MORE);
            }
        }
    }

    /**
     * 刷新列表
     *
     * @param refreshView 刷新对象
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        Logger.i(TAG, "OnRefresh");
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // When offline or while a request runs, a runnable is posted to mUIHandler and the method
        // returns without loading.
        if (!NetworkUtil.isNetworkAvailable()) {
            Toast.makeText(activity, R.string.talriria_community_no_network, Toast.LENGTH_SHORT).show();
            mUIHandler.post(new FragmentRefreshRunnable(this));
            return;
        }

        if (isRefreshing) {
            // 正在加载中
            mUIHandler.post(new FragmentRefreshTask(this));
            return;
        }
        // A pull resets paging and loads the first page again, then stamps the pull header with
        // the current date and time.
        loadMore(true);

        // 刷新刷新时间
        long now = System.currentTimeMillis();
        String label = DateUtils.formatDateTime(MyApplication.getAppContext(), now,
                                                DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE
                                                        | DateUtils.FORMAT_SHOW_TIME);
        pullList.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header rows, so they are shifted before the bounds check against
        // the adapter count.
        int adjustPos = position - listView.getHeaderViewsCount();

        if ((adjustPos < 0) || (adjustPos >= adapter.getCount())) {
            return;
        }

        Object obj = adapter.getItem(position - listView.getHeaderViewsCount());

        // 跳转到赞该视频的人的页面
        if (obj != null && obj instanceof VideoLike) {
            // The uid passed to ContactHelper is read from the like's likeType field.
            int likeUid = ((VideoLike) obj).likeType;
            ContactHelper.refreshContact(getActivity(), likeUid);
        }
    }

    @Override
    public void onFollowStateChanged(int uid, int followState) {
        // Both follow-state changes and follow clicks are handed to the loader with the user's
        // uid.
        dataLoader.setFollowState(uid, followState);
    }

    @Override
    public void onFollowClick(int uid) {
        dataLoader.toggleFollow(uid);
    }
}
