/*
 * Shows a pull-to-refresh list of follow records in a FollowDetailAdapter, fetched through a
 * FollowsModel set to the current uid with fetchType 2. Loading starts in onYYCreate and runs
 * again on four triggers: pull-to-refresh, a tap on the footer message, and scrolling near the end
 * while the loading footer is visible. The shared flags mLoading and mIsRefreshing are set by
 * loadData and cleared by the model callbacks. Every trigger checks mLoading before starting
 * another request. Results replace the adapter's items and switch the footer between its loading
 * view, hidden, and the retry message.
 */
package sg.bigo.xhalo.iheima.settings.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.follows.model.FollowsModel;
import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;

public class ZuanShiDetailFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private static final int PAGE_SIZE = 5;
    private static final String TAG = ZuanShiDetailFragment.class.getSimpleName();
    private FollowDetailAdapter mAdapter;
    private FollowsModel mFollowsModel;
    private View mFooterLoading;
    private View mFooterMessage;
    private boolean mIsRefreshing;
    private long mLastNoticeTime;
    private ListView mListView;
    private PullToRefreshListView mPullToRefreshListView;
    private int mLastVisibleItemPos = 0;
    private boolean mLoading = false;
    private boolean isAllLoaded = false;
    private boolean mYYCreated = false;
    /**
     * Model callbacks. Both clear mLoading before checking getActivity, so new loads are accepted
     * again even when no activity is attached; only the view updates are skipped then.
     */
    private FollowsModel.FollowStateListener mFollowsListener = new FollowsModel.FollowCallback() {
        @Override
        public final void onFollowsError(int code, byte type) {
            // The refreshing flag is captured before it is cleared, so onLoadFailed knows whether
            // to end the pull-to-refresh header.
            boolean wasRefreshing = ZuanShiDetailFragment.this.mIsRefreshing;
            ZuanShiDetailFragment.this.mIsRefreshing = false;
            ZuanShiDetailFragment.this.mLoading = false;
            if (ZuanShiDetailFragment.this.getActivity() == null) {
                return;
            }
            ZuanShiDetailFragment.this.onLoadFailed(wasRefreshing);
        }

        @Override
        public final void onFollowsLoaded(List<FollowContactInfoStruct> followLstByFetchType, boolean hasMore, long lastTime) {
            FollowDetailAdapter followDetailAdapter = ZuanShiDetailFragment.this.mAdapter;
            // The contents are replaced rather than appended, so the list shows exactly the
            // entries passed to this callback.
            followDetailAdapter.items.clear();
            followDetailAdapter.items.addAll(followLstByFetchType);
            followDetailAdapter.notifyDataSetChanged();
            ZuanShiDetailFragment.this.mLoading = false;
            // hasMore false marks everything as loaded. The footer is then hidden (8 is
            // View.GONE), which also stops onScroll from starting loads, because onScroll requires
            // the footer to be visible (0 is View.VISIBLE).
            ZuanShiDetailFragment.this.isAllLoaded = !hasMore;
            if (ZuanShiDetailFragment.this.getActivity() == null) {
                return;
            }
            if (!hasMore) {
                ZuanShiDetailFragment.this.mAdapter.getCount();
            }
            if (ZuanShiDetailFragment.this.isAllLoaded) {
                ZuanShiDetailFragment.this.mFooterLoading.setVisibility(8);
            } else {
                ZuanShiDetailFragment.this.mFooterLoading.setVisibility(0);
            }
            // Only a pull-to-refresh load needs onRefreshComplete to close the header. Footer and
            // scroll loads leave mIsRefreshing false.
            if (ZuanShiDetailFragment.this.mIsRefreshing) {
                ZuanShiDetailFragment.this.mPullToRefreshListView.onRefreshComplete();
                ZuanShiDetailFragment.this.mIsRefreshing = false;
            }
        }
    };

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.talriria_layout_my_account_detail, viewGroup, false);
        this.mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_content);
        this.mPullToRefreshListView.setOnRefreshListener(this);
        this.mListView = this.mPullToRefreshListView.getRefreshableView();
        // The footer is inflated with no parent and added before setAdapter, as older ListView
        // versions require. It holds both the loading view and the retry message.
        View footerView = layoutInflater.inflate(R.layout.talriria_layout_my_account_detail_footer, (ViewGroup) null);
        this.mFooterLoading = footerView.findViewById(R.id.ll_footer_loading);
        this.mFooterMessage = footerView.findViewById(R.id.ll_footer_msg);
        this.mFooterMessage.setOnClickListener(this);
        this.mListView.addFooterView(footerView);
        this.mAdapter = new FollowDetailAdapter(getActivity());
        this.mListView.setOnScrollListener(this);
        this.mListView.setAdapter(this.mAdapter);
        initFollowsModel();
        return view;
    }

    /**
     * Runs from onCreateView, so the model exists before onYYCreate sets its uid and starts the
     * first load.
     */
    private void initFollowsModel() {
        this.mFollowsModel = new FollowsModel(getActivity());
        FollowsModel followsModel = this.mFollowsModel;
        followsModel.listener = this.mFollowsListener;
        followsModel.fetchType = 2;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        this.mYYCreated = true;
        // The value from ConfigServiceWrapper.getStatus() is masked to its low 32 bits before
        // being narrowed to int. For example, 0x10000002A gives 42.
        this.mFollowsModel.uid = (int) (ConfigServiceWrapper.getStatus() & 4294967295L);
        loadData(0L, 5, true, true);
    }

    /**
     * Marks a load as pending and records the time to continue from. It then asks the model to
     * load more only while the model's hasMore flag is set.
     */
    private void loadData(long lastNoticeTime, int pageSize, boolean reload, boolean isRefreshing) {
        this.mLoading = true;
        this.mIsRefreshing = isRefreshing;
        // A pull-to-refresh shows its own header, so the footer loading view is shown only for
        // footer and scroll loads.
        if (!isRefreshing) {
            this.mFooterLoading.setVisibility(0);
        }
        this.mFooterMessage.setVisibility(8);
        this.mLastNoticeTime = lastNoticeTime;
        this.isAllLoaded = false;
        if (this.mIsRefreshing) {
            // Refresh loads reset the model before the hasMore test below. Footer and scroll loads
            // continue from the model's current state.
            this.mFollowsModel.reset();
        }
        if (this.mFollowsModel.hasMore) {
            this.mFollowsModel.loadMore();
        }
    }

    /**
     * Ends the pull-to-refresh header only if the failed load was a refresh. It then swaps the
     * loading footer for the tappable retry message.
     */
    private void onLoadFailed(boolean wasRefreshing) {
        if (wasRefreshing) {
            this.mPullToRefreshListView.onRefreshComplete();
        }
        this.mFooterLoading.setVisibility(8);
        this.mFooterMessage.setVisibility(0);
        this.mLoading = false;
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // A refresh is refused with a toast when there is no connection or a load is already
        // pending. In both cases onRefreshComplete is posted to the UI handler, so it runs after
        // this callback returns instead of inside it.
        if (!LinkdOutlet.isLinkdConnected()) {
            ToastUtil.show(R.string.talriria_community_no_network, 0);
            this.mUIHandler.post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    ZuanShiDetailFragment.this.mPullToRefreshListView.onRefreshComplete();
                }
            });
        } else if (this.mLoading) {
            ToastUtil.show(R.string.talriria_community_loading, 0);
            this.mUIHandler.post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    ZuanShiDetailFragment.this.mPullToRefreshListView.onRefreshComplete();
                }
            });
        } else {
            loadData(0L, 5, true, true);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_footer_msg:
                if (!this.mLoading) {
                    // Retries from the stored mLastNoticeTime as a footer load, but only when no
                    // load is pending.
                    loadData(this.mLastNoticeTime, 5, false, false);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastVisiblePosition = this.mListView.getLastVisiblePosition();
        // Work happens only when the last visible position changes, so repeated scroll callbacks
        // at the same position do nothing.
        if (this.mLastVisibleItemPos != lastVisiblePosition) {
            this.mLastVisibleItemPos = lastVisiblePosition;
            // Starts the next load once the last visible position is within five of
            // totalItemCount. For example, position 8 with 12 items gives 13 > 12. This also
            // requires the first load to have started and the loading footer to be visible.
            if (this.mYYCreated && lastVisiblePosition + 5 > totalItemCount && this.mFooterLoading.getVisibility() == 0) {
                long lastNoticeTime = this.mLastNoticeTime;
                if (!this.mLoading && LinkdOutlet.isLinkdConnected()) {
                    Logger.v("TAG", "");
                    loadData(lastNoticeTime, 5, false, false);
                }
            }
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}
