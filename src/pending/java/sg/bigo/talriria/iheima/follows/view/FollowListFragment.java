/*
 * Shows a pull-to-refresh list of friends, follows or fans and pages it in through a
 * FollowManager. setArguments must run before the view is created, because onCreateView builds the
 * footer and adapter and then initLoader picks the manager's filter from contentType. Loading
 * starts in deliverPendingResult, which sets the own uid and requests the first page. Later pages
 * come from scrolling near the end or tapping the footer message, and a pull refresh first resets
 * the manager and clears the adapter cache. Results arrive through FollowLoadHandler, which fills
 * the adapter, clears loadingMore and sets the footer; loadingMore keeps page requests from
 * overlapping.
 */
package sg.bigo.talriria.iheima.follows.view;

import android.content.Context;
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
import sg.bigo.xhalo.iheima.follows.relation.FollowManager;
import sg.bigo.xhalo.iheima.util.DirectChatNavigator;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.follows.FollowItem;

/**
 * Acts as its own listener for footer and entry clicks, scrolling, row taps, pull refresh and
 * follow actions from the adapter.
 */
public class FollowListFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, FollowListAdapter.FollowActionListener {

	private final static String TAG = "FollowListFragment";

	public static final String CONTENT_TYPE_KEY = "content_type";

	public static final int TYPE_FRIENDS = 0;
	public static final int TYPE_FOLLOWS = 1;
	public static final int TYPE_FANS = 2;

	private int contentType;
	private boolean directChat;
	private FollowManager followLoader;

	PullToRefreshListView pullToRefreshList;
	boolean refreshing;
	ListView listView;
	TextView hintView;
	private View footerLoading;
	private View footerMsg;
	private View footerLargeMsg;
	private TextView footerHintText;

	FollowListAdapter adapter;

	/**
	 * Footer states for showFooterState; FollowLoadHandler passes the same values as plain numbers
	 * (0, 1, 3).
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_LOADING = 1;
	private static final int STATE_FOOTER_MSG = 2;
	private static final int STATE_EMPTY = 3;
	private static final int STATE_FAILED = 4;
	/**
	 * -1 means no state has been shown yet, so the first offline scroll load also shows a toast.
	 */
	private int footerState = -1;

	private static final int PAGE_SIZE = 20;

	/**
	 * Last getLastVisiblePosition value seen by onScroll, used to skip repeat callbacks at the
	 * same position.
	 */
	private int lastScrollPosition = 0;
	/**
	 * Set in deliverPendingResult; until then scrolling never requests a page.
	 */
	private boolean dataRequested = false;
	/**
	 * True from a page request until FollowLoadHandler reports back; footer taps, scroll loads and
	 * pull refreshes check it.
	 */
	boolean loadingMore = false;

	private HashMap<Integer, FollowItem> followItemsById = new HashMap<Integer, FollowItem>();
	//现在offset不用了，一律为0
	private int offset = 0;
	/**
	 * Uid of the last tapped row, 0 if none; onResume re-queries its relation so a change made on
	 * the opened screen reaches the list.
	 */
	private int lastClickedUid;
	
	private FollowManager.FollowListener followLoadListener = new FollowLoadHandler(this);

	/**
	 * Must come before onCreateView, since initLoader reads contentType there.
	 */
	public void setArguments(int contentType, boolean directChat) {
		this.contentType = contentType;
		setContentType(contentType);
		this.directChat = directChat;
	}
	
    public void handleIntent(Intent intent) {
    	if (getActivity() == null) {
    		return;
    	}
        final String action = intent.getAction();
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.talriria_fragment_feedlist, container, false);
		pullToRefreshList = (PullToRefreshListView) root.findViewById(R.id.follow_list_pull);
		pullToRefreshList.setOnRefreshListener(this);

		listView = pullToRefreshList.getRefreshableView();
		
		// A saved type overrides the one given by setArguments.
		if (savedInstanceState != null && savedInstanceState.containsKey(CONTENT_TYPE_KEY)) {
			setContentType(savedInstanceState.getInt(CONTENT_TYPE_KEY, TYPE_FRIENDS));
		}

		// The footer stays attached to the list; showFooterState toggles its three parts.
		View footer = View.inflate(getActivity(), R.layout.talriria_layout_follow_list_footer, null);
		footerLoading = footer.findViewById(R.id.ll_footer_loading);
		footerMsg = footer.findViewById(R.id.ll_footer_msg);
		footerMsg.setOnClickListener(this);
		footerLargeMsg = footer.findViewById(R.id.ll_footer_large_msg);
		footerHintText = (TextView) footer.findViewById(R.id.tv_foot_hint_text);
		listView.addFooterView(footer);

		adapter = new FollowListAdapter(getActivity());
		listView.setAdapter(adapter);
		adapter.setFollowActionListener(this);

		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		// Runs last so the filter uses the final contentType.
		initLoader();
		return root;
	}

	private void initLoader() {
		followLoader = new FollowManager(getActivity());
		followLoader.setListener(followLoadListener);
		if (followLoader != null) {
			// Filter bytes per list type: friends 3, follows 1, fans 2; an unknown type sets no
			// filter.
			switch (contentType) {
			case TYPE_FRIENDS:
				followLoader.setFilter((byte) 3);
				break;
			case TYPE_FOLLOWS:
				followLoader.setFilter((byte) 1);
				break;
			case TYPE_FANS:
				followLoader.setFilter((byte) 2);
				break;
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (lastClickedUid != 0) {
			followLoader.queryUserRelation(lastClickedUid);
		}
	}
	
	private void setContentType(int contentType) {
		this.contentType = contentType;
	}

	/**
	 * Does nothing while detached; otherwise records the state and shows at most one footer part:
	 * none for idle, the loading part, the clickable message row, or the large hint with an empty
	 * or failure text.
	 */
	final void showFooterState(int state) {
		if (getActivity() == null) {
			return;
		}
		footerState = state;
		if (state == STATE_IDLE) {
			footerLoading.setVisibility(View.GONE);
			footerMsg.setVisibility(View.GONE);
			footerLargeMsg.setVisibility(View.GONE);
		} else if (state == STATE_LOADING) {
			footerLoading.setVisibility(View.VISIBLE);
			footerMsg.setVisibility(View.GONE);
			footerLargeMsg.setVisibility(View.GONE);
		} else if (state == STATE_FOOTER_MSG) {
			footerLoading.setVisibility(View.GONE);
			footerMsg.setVisibility(View.VISIBLE);
			footerLargeMsg.setVisibility(View.GONE);
		} else if (state == STATE_EMPTY) {
			footerLoading.setVisibility(View.GONE);
			footerMsg.setVisibility(View.GONE);
			footerLargeMsg.setVisibility(View.VISIBLE);
			footerHintText.setText("没有数据");
		} else if (state == STATE_FAILED) {
			footerLoading.setVisibility(View.GONE);
			footerMsg.setVisibility(View.GONE);
			footerLargeMsg.setVisibility(View.VISIBLE);
			footerHintText.setText("加载失败，请检查网络");
		}
	}
	
	@Override
	protected void deliverPendingResult() {
		super.deliverPendingResult();
		dataRequested = true;
		try {
			// The uid is masked to its low 32 bits before the int cast; e.g. 4294967301L becomes
			// 5.
			int selfUid = (int) (YYServiceHelper.getUid() & 0xFFFFFFFFL);
			followLoader.setUid(selfUid);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		// Offline, the large failure hint replaces the first request.
		if (LinkdOutlet.isLinkdConnected()) {
			requestFollows(false);
		} else {
			showFooterState(STATE_FAILED);
		}
	}

	private List<FollowItem> filterNewItems(List<FollowItem> items) {
		// Returns only items whose uid is not yet in followItemsById and records each one; nulls
		// and repeated uids, even within the same list, are dropped.
		List<FollowItem> newItems = new ArrayList<FollowItem>(items.size());

		FollowItem item;
		for (FollowItem i : items) {
			if (i != null && !followItemsById.containsKey(i.uid)) {
				item = i;
				followItemsById.put(item.uid, item);
				newItems.add(item);
			}
		}
		return newItems;
	}

	/**
	 * A refresh resets the manager and clears the adapter cache before the hasMore check, so it
	 * starts again from the first page; with nothing more, no request is sent and loadingMore is
	 * left as it was.
	 */
	private void requestFollows(boolean refresh) {
		refreshing = refresh;
		if (refresh) {
			followLoader.reset();
			adapter.clearCache();
		}
		
		if (!followLoader.hasMore()) {
			return;
		}

		loadingMore = true;
		followLoader.loadNextPage();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// These entries open another FollowListActivity showing follows or fans.
		if (id == R.id.rl_entry_following) {
			Intent intent = new Intent(getActivity(), FollowListActivity.class);
			intent.putExtra(CONTENT_TYPE_KEY, TYPE_FOLLOWS);
			getActivity().startActivity(intent);
		} else if (id == R.id.rl_entry_followed) {
			Intent intent = new Intent(getActivity(), FollowListActivity.class);
			intent.putExtra(CONTENT_TYPE_KEY, TYPE_FANS);
			getActivity().startActivity(intent);
		} else if (id == R.id.ll_footer_msg) {
			if (!loadingMore && LinkdOutlet.isLinkdConnected()) {
				int old = offset;
				requestFollows(false);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (adapter == null) {
			return;
		}
		int lastVisiblePosition = listView.getLastVisiblePosition();
		// Continues only when the last visible position changed since the previous callback.
		if (lastScrollPosition != lastVisiblePosition) {
			lastScrollPosition = lastVisiblePosition;
		} else {
			return;
		}
		// Adds a lead of 10 rows so the next page is asked for before the end is reached.
		lastVisiblePosition += 10;

		if (!dataRequested) {
			return;
		}

		// Requests only when that lead passes totalItemCount (footer included), the loading footer
		// is visible and no page is in flight; e.g. last visible 15 with 24 in total gives 25 >
		// 24.
		if (lastVisiblePosition <= totalItemCount || footerLoading.getVisibility() != View.VISIBLE || loadingMore) {
			return;
		}
		if (LinkdOutlet.isLinkdConnected()) {
			requestFollows(false);
		} else {
			// Toasts only when first switching to the message state, so repeated offline scrolls
			// don't stack toasts.
			if (footerState != STATE_FOOTER_MSG) {
				Toast.makeText(getActivity(), "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
			showFooterState(STATE_FOOTER_MSG);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		LogUtil.debug(TAG, "OnRefresh");
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}

		if (!LinkdOutlet.isLinkdConnected()) {
			Toast.makeText(activity, R.string.talriria_community_no_network, Toast.LENGTH_SHORT).show();
			// Posts NoNetworkRefreshDone to mainHandler instead of calling into the pull list
			// inside this callback.
			mainHandler.post(new NoNetworkRefreshDone(this));
			return;
		}

		// A pull during a page load sends no request; a posted LoadingRefreshDone handles the pull
		// list instead.
		if (loadingMore) {
			mainHandler.post(new LoadingRefreshDone(this));
			return;
		}
		requestFollows(true);

		// The last-updated label is set when the refresh is requested, not when data arrives.
		long now = System.currentTimeMillis();
		String refreshTime = DateUtils.formatDateTime(MyApplication.getAppContext(), now,
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		pullToRefreshList.getLoadingLayoutProxy().setLastUpdatedLabel(refreshTime);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count header rows, so they are shifted first; taps on the footer fall outside
		// adapter.getCount() and are ignored.
		int index = position - listView.getHeaderViewsCount();
		if (index < 0 || index >= adapter.getCount()) {
			return;
		}

		Object item = adapter.getItem(position - listView.getHeaderViewsCount());
		// Only ContactInfoStruct items react; directChat chooses a chat over the contact or
		// timeline screen.
		if (item != null && item instanceof ContactInfoStruct) {
			ContactInfoStruct contact = (ContactInfoStruct) item;
			int uid = contact.uid;
			lastClickedUid = uid;
			if (directChat) {
				DirectChatNavigator.startChat((Context) getActivity(), uid);
			} else {
				ContactActivityLauncher.openContactOrTimeline(getActivity(), uid);
			}
		}
	}
	
	@Override
	public void onFollowUser(int uid) {
		// Always passes true as the second followUser argument.
		followLoader.followUser(uid, true);
	}
	
	
}
