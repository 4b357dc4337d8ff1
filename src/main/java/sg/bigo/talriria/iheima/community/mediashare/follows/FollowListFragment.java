/*
 * Shows one user's follow list. It builds a pull-to-refresh list with a footer, an adapter and a
 * FollowListModel, and starts the first page load once deliverPendingResult runs. Pages are
 * requested through loadPage: on a pull, on a retry tap, or when scrolling comes near the end.
 * Results come back through FollowListCallback, which replaces the adapter data and picks the
 * footer state. The callback shares the loadingMore and refreshing fields to avoid overlapping
 * loads and to end the pull animation. Follow and unfollow taps from the adapter go straight to
 * the model.
 */
package sg.bigo.talriria.iheima.community.mediashare.follows;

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
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.KKUserInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.follows.FollowItem;

public class FollowListFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, FollowListAdapter.ActionListener {
    public static final String CONTENT_TYPE_KEY = "content_type";
    private static final String UID_KEY = "uid";
    /**
     * Content types; TYPE_FOLLOWING and TYPE_FANS have the same values as the activity's
     * constants.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_FOLLOWING = 1;
    public static final int TYPE_FANS = 2;

    private static final String TAG = "FollowListFragment";
    /**
     * Footer states passed to showState; FollowListCallback passes the same numbers as literals.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_RETRY = 2;
    private static final int STATE_EMPTY = 3;
    private static final int STATE_ERROR = 4;
    private static final int PAGE_SIZE = 20;

    private FollowListModel model;
    /**
     * Stays -1 until the first showState call made while attached.
     */
    private int state = -1;
    private int contentType;

    PullToRefreshListView pullToRefreshList;

    ListView listView;

    TextView hintView;

    private int lastVisiblePosition = 0;
    /**
     * Set in deliverPendingResult; until then, scrolling never loads pages.
     */
    private boolean loaded = false;
    /**
     * True from a page request until FollowListCallback receives the result.
     */
    boolean loadingMore = false;
    /**
     * Set by every loadPage call, so only a load started by a pull ends the pull animation.
     */
    boolean refreshing;

    /**
     * Uids already returned by filterNewItems. It is never cleared, so each uid passes through at
     * most once in the fragment's life.
     */
    private HashMap<Integer, FollowItem> followItemMap = new HashMap<Integer, FollowItem>();

    private View loadingView;
    private View msgView;
    private View largeMsgView;
    private TextView hintText;
    FollowListAdapter adapter;

    private int offset = 0;

    private int uid;

    public void setContentType(int contentType) {
        this.contentType = contentType;
        applyContentType(contentType);
    }

    /**
     * Stores plain fields rather than a Bundle; onSaveInstanceState keeps them for a recreated
     * fragment.
     */
    public void setArguments(int contentType, int uid) {
        this.contentType = contentType;
        this.uid = uid;
        applyContentType(contentType);
    }

    public void handleBroadcast(Intent intent) {
        if (getActivity() != null) {
            intent.getAction();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.talriria_fragment_followlist, container, false);
        pullToRefreshList = (PullToRefreshListView) root.findViewById(R.id.follow_list_pull);
        pullToRefreshList.setOnRefreshListener(this);
        listView = pullToRefreshList.getRefreshableView();

        // Saved values are used only when the type key is present; the uid then falls back to its
        // current value.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(CONTENT_TYPE_KEY)) {
                applyContentType(savedInstanceState.getInt(CONTENT_TYPE_KEY, 0));
                uid = savedInstanceState.getInt(UID_KEY, uid);
            }
        }

        View footer = View.inflate(getActivity(), R.layout.talriria_layout_follow_list_footer, null);
        loadingView = footer.findViewById(R.id.ll_footer_loading);
        msgView = footer.findViewById(R.id.ll_footer_msg);
        msgView.setOnClickListener(this);
        largeMsgView = footer.findViewById(R.id.ll_footer_large_msg);
        hintText = (TextView) footer.findViewById(R.id.tv_foot_hint_text);
        // The footer holds the loading spinner, the retry message and the large empty/error hint,
        // and showState decides which one is visible.
        listView.addFooterView(footer);

        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setDividerHeight(0);
        adapter = new FollowListAdapter(getActivity());
        listView.setAdapter(adapter);
        adapter.setListener(this);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);

        // Runs last, after contentType may have been restored, because it picks the model's follow
        // type from it.
        initModel();
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CONTENT_TYPE_KEY, contentType);
        outState.putInt(UID_KEY, uid);
    }

    private void initModel() {
        // modelCallback is a field initializer, so it already exists when this runs.
        model = new FollowListModel(getActivity());
        model.setCallback(modelCallback);
        if (model != null) {
            // Maps the list type to the service's byte: all to 1, fans to 2, following to 0. Any
            // other type leaves the model's default of 0.
            switch (contentType) {
                case TYPE_ALL:
                    model.setFollowType((byte) 1);
                    break;
                case TYPE_FANS:
                    model.setFollowType((byte) 2);
                    break;
                case TYPE_FOLLOWING:
                    model.setFollowType((byte) 0);
                    break;
            }
        }
    }

    private void applyContentType(int contentType) {
        this.contentType = contentType;
    }

    final void showState(int newState) {
        // Ignored while detached, and state is left unchanged in that case.
        if (getActivity() != null) {
            state = newState;

            if (newState == STATE_IDLE) {
                loadingView.setVisibility(View.GONE);
                msgView.setVisibility(View.GONE);
                largeMsgView.setVisibility(View.GONE);
            } else if (newState == STATE_LOADING) {
                loadingView.setVisibility(View.VISIBLE);
                msgView.setVisibility(View.GONE);
                largeMsgView.setVisibility(View.GONE);
            } else if (newState == STATE_RETRY) {
                loadingView.setVisibility(View.GONE);
                msgView.setVisibility(View.VISIBLE);
                largeMsgView.setVisibility(View.GONE);
            } else if (newState == STATE_EMPTY) {
                loadingView.setVisibility(View.GONE);
                msgView.setVisibility(View.GONE);
                largeMsgView.setVisibility(View.VISIBLE);
                // Every type other than TYPE_FOLLOWING, TYPE_ALL included, gets the fans hint.
                if (contentType == TYPE_FOLLOWING) {
                    hintText.setText("暂无关注");
                } else {
                    hintText.setText("暂无粉丝");
                }
            } else if (newState == STATE_ERROR) {
                loadingView.setVisibility(View.GONE);
                msgView.setVisibility(View.GONE);
                largeMsgView.setVisibility(View.VISIBLE);
                hintText.setText("加载失败，请检查网络");
            }
        }
    }

    @Override
    protected void deliverPendingResult() {
        super.deliverPendingResult();
        loaded = true;
        // The mask keeps the low 32 bits and the cast returns the same int, for example -5 stays
        // -5.
        int uid = (int) (this.uid & 0x00000000FFFFFFFFL);
        model.setUid(uid);
        // When offline, no request is made and the footer shows the error hint.
        if (LinkdOutlet.isLinkdConnected()) {
            loadPage(false);
        } else {
            showState(STATE_ERROR);
        }
    }

    private void loadTestData() {
        List<FollowContactInfoStruct> followItems = new ArrayList<FollowContactInfoStruct>();
        KKUserInfoStruct contactInfo = new KKUserInfoStruct();
        contactInfo.name = "111";
        FollowContactInfoStruct fcInfo = new FollowContactInfoStruct(contactInfo);
        followItems.add(fcInfo);
        adapter.setData(followItems, System.currentTimeMillis());
    }

    private List<FollowItem> filterNewItems(List<FollowItem> items) {
        // Skips nulls and uids already seen, keeping the first item for each uid, in input order.
        List<FollowItem> newItems = new ArrayList<FollowItem>(items.size());
        for (FollowItem item : items) {
            if (item == null) continue;
            if (followItemMap.containsKey(item.uid)) {
                continue;
            }
            followItemMap.put(item.uid, item);
            newItems.add(item);
        }
        return newItems;
    }

    private void loadPage(boolean refresh) {
        refreshing = refresh;
        // A refresh clears the model's offset, cursor and list and sets hasMore, so the load below
        // always runs.
        if (refresh) {
            model.reset();
        }

        // When the model reports no more pages, loadingMore stays false and nothing is requested.
        if (model.hasMore()) {
            loadingMore = true;
            model.loadNextPage();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the retry message is handled; a tap is ignored while a load runs or while offline.
        if (viewId == R.id.ll_footer_msg) {
            if (!loadingMore && LinkdOutlet.isLinkdConnected()) {
                int pendingOffset = offset;
                loadPage(false);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (adapter != null) {
            int lastVisible = listView.getLastVisiblePosition();
            // Acts only when the last visible row changes, so repeated scroll events at one
            // position start at most one load.
            if (lastVisiblePosition != lastVisible) {
                lastVisiblePosition = lastVisible;
                if (loaded) {
                    // start loading the next page ten rows before the end
                    int tmpVisible = lastVisible + 10;
                    // Positions and totalItemCount include header and footer views. For example,
                    // with 22 entries the load starts once the last visible position reaches 13.
                    if (tmpVisible > totalItemCount) {
                        // The loading footer is visible only in STATE_LOADING, so this check also
                        // stops paging after an idle, empty, error or retry state.
                        if (loadingView.getVisibility() == View.VISIBLE) {
                            if (!loadingMore) {
                                if (LinkdOutlet.isLinkdConnected()) {
                                    int pendingOffset = offset;
                                    loadPage(false);
                                } else {
                                    // The toast shows once, on entering the retry state. After
                                    // that, the hidden loading footer blocks further tries until
                                    // the user taps the retry message.
                                    if (state != STATE_RETRY) {
                                        Toast.makeText(getActivity(), "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                                    }
                                    showState(STATE_RETRY);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        LogUtil.info(TAG, "OnRefresh");
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // When offline or while a load is running, a posted task ends the pull animation
            // without reloading.
            if (!LinkdOutlet.isLinkdConnected()) {
                Toast.makeText(activity, R.string.talriria_community_no_network, Toast.LENGTH_SHORT).show();
                mUIHandler.post(new NoNetworkRefreshTask(this));
            } else if (loadingMore) {
                mUIHandler.post(new LoadingRefreshTask(this));
            } else {
                // FollowListCallback ends the animation when the reloaded first page arrives,
                // because refreshing is now true.
                loadPage(true);
                long now = System.currentTimeMillis();
                String lastUpdateTime = DateUtils.formatDateTime(MyApplication.getAppContext(), now,
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                pullToRefreshList.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdateTime);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views, so with one header, position 1 is item 0. The footer
        // gives an index past the end and is ignored.
        int itemPos = position - listView.getHeaderViewsCount();
        if (itemPos < 0 || itemPos >= adapter.getCount()) {
            return;
        }
        Object obj = adapter.getItem(position - listView.getHeaderViewsCount());
        if (obj != null && obj instanceof FollowContactInfoStruct) {
            int uid = ((FollowContactInfoStruct) obj).uid;
            ContactActivityLauncher.openContactOrTimeline(getActivity(), uid);
        }
    }

    /**
     * Created with the fragment, before onCreateView calls initModel.
     */
    private FollowListModel.Callback modelCallback = new FollowListCallback(this);

    @Override
    public void onFollowUser(int uid, int followType) {
        // FollowClickListener passes the row's relation as followType, and it goes to the model
        // unchanged.
        model.followUser(uid, followType);
    }

    @Override
    public void onDeleteUser(int uid) {
        // The model asks the user to confirm before unfollowing.
        model.deleteFollowUser(uid);
    }
}
