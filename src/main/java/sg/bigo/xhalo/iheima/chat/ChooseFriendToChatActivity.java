/*
 * Shows a paged, pull-to-refresh list of friends and opens a direct chat with the friend that is
 * tapped. After onYYCreate hands the account uid to a FollowsModel, it requests the counts and the
 * first page. Later pages load when scrolling comes near the end while the loading footer is
 * visible. setFooterState picks which footer view is shown. The loadingMore and refreshing flags,
 * package-visible and reachable through the static helpers, keep requests from overlapping. Header
 * rows open the follow and fan lists, and a receiver for follow-relation changes lives from
 * onCreate to onDestroy.
 */
package sg.bigo.xhalo.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.xhalo.iheima.follows.model.FollowsModel;
import sg.bigo.xhalo.iheima.follows.view.FollowListActivity;
import sg.bigo.talriria.iheima.follows.view.FollowListAdapter;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.common.NetworkUtil;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalo.iheima.util.DirectChatNavigator;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

import sg.bigo.xhalo.R;

/**
 * 跟联系人聊天的时候，选择聊天对象
 */
public class ChooseFriendToChatActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private DefaultRightTopBar topBar;
	PullToRefreshListView refreshList;
	private ListView listView;
	TextView friendCountView;
	private View footerLoading;
	private View footerMsg;
	private View footerLargeMsg;
	private TextView footerHintText;

	FollowListAdapter friendAdapter;
	private FollowsModel friendPresenter;

	private boolean dataLoaded;
	boolean loadingMore;
	boolean refreshing;
	private int footerState;
	private int lastVisiblePosition = 0;

	private BroadcastReceiver networkReceiver;

	/**
	 * Static bridge that lets helper classes in this package change the footer of a given
	 * activity; it only forwards to setFooterState.
	 */
	static void setFooterStateOf(ChooseFriendToChatActivity activity, int state) {
		activity.setFooterState(state);
	}

	/**
	 * Static bridge to loadFriends for helper classes in this package.
	 */
	static void loadFriendsOf(ChooseFriendToChatActivity activity, boolean reload) {
		activity.loadFriends(reload);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_choose_friend_to_chat);

		topBar = (DefaultRightTopBar) findViewById(R.id.topbar);
		topBar.setTitle(R.string.contact);

		initViews();

		// 关注关系变化的广播接收者
		networkReceiver = new ContactAvatarCallback(this);
		// Registered here and unregistered in onDestroy; the filter matches only the
		// follow-relation change action.
		registerReceiver(networkReceiver, new IntentFilter("sg.bigo.xhalo.action.NOTIFY_FOLLOWS_RELATION_CHANGE"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(networkReceiver);
		super.onDestroy();
	}

	@Override
	protected void onYYCreate() {
		super.onYYCreate();
		// dataLoaded gates paging in onScroll, so scrolling before this callback never requests
		// data.
		dataLoaded = true;

		try {
			// The mask and cast keep only the low 32 bits of the uid. If the service is unbound,
			// the exception is printed, the model keeps its earlier uid, and loading below still
			// goes ahead.
			final int uid = (int) (ConfigServiceWrapper.getUid() & 0xFFFFFFFFL);
			friendPresenter.uid = uid;

		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}

		// When offline, nothing is requested. The large message view shown by the no-network state
		// has no click listener, so pull-to-refresh is the way to reload.
		if (NetworkUtil.isNetworkAvailable()) {
			friendPresenter.loadCounts();
			// 第一次加载
			loadFriends(false);

		} else {
			setFooterState(FRIEND_FOOTER_STATE_NO_NETWORK);
		}
	}

	private void initViews() {
		refreshList = (PullToRefreshListView) findViewById(R.id.list_view);

		// The plain ListView inside the pull-to-refresh wrapper; headers, footer, adapter and
		// listeners all go onto it.
		listView = refreshList.getRefreshableView();

		View friendHeaderView = View.inflate(this,
				R.layout.layout_choose_friend_to_chat_header, null);
		// 添加头部
		// 朋友个数、关注我的数量等信息
		friendHeaderView.findViewById(R.id.ll_follow).setOnClickListener(this); // 关注列表
		friendHeaderView.findViewById(R.id.ll_fans).setOnClickListener(this); // 关注我的列表
		// 朋友个数
		friendCountView = (TextView) friendHeaderView.findViewById(R.id.tv_my_friend_count);

		// The header adds rows in front of the adapter data, which is why onItemClick subtracts 2
		// from positions.
		listView.addHeaderView(friendHeaderView);

		// footer
		View footerView = View.inflate(this, R.layout.talriria_layout_follow_list_footer, null);
		// 加载中
		footerLoading = footerView.findViewById(R.id.ll_footer_loading);
		// 加载失败
		footerMsg = footerView.findViewById(R.id.ll_footer_msg);
		footerMsg.setOnClickListener(this);
		// 没有数据
		footerLargeMsg = footerView.findViewById(R.id.ll_footer_large_msg);
		// footer的文字
		footerHintText = (TextView) footerView.findViewById(R.id.tv_foot_hint_text);

		// A single footer row holds the three state views; setFooterState decides which of them,
		// if any, is visible.
		listView.addFooterView(footerView);

		friendAdapter = new FollowListAdapter(this);
		listView.setAdapter(friendAdapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		
		refreshList.setOnRefreshListener(this);
		// Must run before onYYCreate, which writes the uid into this presenter.
		initPresenter();
	}

	private void initPresenter() {
		friendPresenter = new FollowsModel(this);
		friendPresenter.listener = presenterCallback;
		friendPresenter.pageType = 3; // 有好友的列表
	}

	@Override
	public void onClick(final View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.ll_follow:
				// 关注列表
				intent = new Intent(this, FollowListActivity.class);
				intent.putExtra("content_type", 1); //1为关注, 2为关注我的
				intent.putExtra("direct_chat", true);
				startActivity(intent);
				break;
			case R.id.ll_fans:

				// 关注我的
				intent = new Intent(this, FollowListActivity.class);
				intent.putExtra("content_type", 2); //1为关注, 2为关注我的
				intent.putExtra("direct_chat", true);
				startActivity(intent);
				break;

			case R.id.ll_footer_msg:
				// 加载失败，点击重试
				if (NetworkUtil.isNetworkAvailable() && !loadingMore) {
					setFooterState(FRIEND_FOOTER_STATE_LOADING);
					loadFriends(false);
				}
				break;

			default:
				break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

		if (friendAdapter == null) { return; }

		int lastItem = listView.getLastVisiblePosition();
		// onScroll fires many times per gesture; comparing with the stored last position makes the
		// paging check run only when the last visible row changes.
		if (lastVisiblePosition == lastItem) // 最后一项不变
		{ return; }
		// Paging starts within 10 rows of the end. With 30 items counted (header and footer
		// included), lastItem 21 gives 31 > 30 and fires a request; lastItem 20 does not.
		lastVisiblePosition = lastItem;

		// 客户端要求服务器发送朋友列表数据
		if (dataLoaded && ((lastItem + 10 > totalItemCount))) // 滑到
		{
			// 当loading可见，并且请求数据也返回的时候，才发送新请求
			if ((footerLoading.getVisibility() == View.VISIBLE) && !loadingMore) {
				// A visible loading footer means more pages are expected, and !loadingMore stops a
				// second request before the first returns.
				if (NetworkUtil.isNetworkAvailable()) {
					// loading 状态
					loadFriends(false);
				} else {
					// Toasts only on the move into the fail state, so further scrolling while
					// offline stays silent.
					if (footerState != FRIEND_FOOTER_STATE_LOAD_FAIL) {
						Toast.makeText(this, "加载失败，请检查网络", Toast.LENGTH_SHORT)
								.show();
					}
					setFooterState(FRIEND_FOOTER_STATE_LOAD_FAIL);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 2 maps to adapter item 0; a null item is ignored.
		FollowContactInfoStruct struct = (FollowContactInfoStruct) friendAdapter
				.getItem(position - 2); // 减去两个header view
		if (struct != null) {
			DirectChatNavigator.startChat((Context) this, struct.uid);
		}
	}

	/**
	 * Footer states understood by setFooterState.
	 */
	public static final int FRIEND_FOOTER_STATE_FRIEND_GONE = 0; // 好友列表，footer隐藏
	public static final int FRIEND_FOOTER_STATE_LOADING = 1; // 好友列表，加载中...
	public static final int FRIEND_FOOTER_STATE_LOAD_FAIL = 2; // 好友列表，加载失败
	public static final int FRIEND_FOOTER_STATE_NO_DATA = 3; // 好友列表，无数据
	public static final int FRIEND_FOOTER_STATE_NO_NETWORK = 4; // 好友列表，无网络

	/**
	 * Each known state shows at most one of the three views. An unknown value is still stored but
	 * leaves the views as they were.
	 */
	private void setFooterState(int state) {
		footerState = state;
		if (footerState == FRIEND_FOOTER_STATE_FRIEND_GONE) {
			footerLoading.setVisibility(View.GONE);
			footerMsg.setVisibility(View.GONE);
			footerLargeMsg.setVisibility(View.GONE);
		} else if (footerState == FRIEND_FOOTER_STATE_LOADING) {
			footerLoading.setVisibility(View.VISIBLE);
			footerMsg.setVisibility(View.GONE);
			footerLargeMsg.setVisibility(View.GONE);
		} else if (footerState == FRIEND_FOOTER_STATE_LOAD_FAIL) {
			footerLoading.setVisibility(View.GONE);
			footerMsg.setVisibility(View.VISIBLE);
			footerLargeMsg.setVisibility(View.GONE);
		} else if (footerState == FRIEND_FOOTER_STATE_NO_DATA) {
			footerLoading.setVisibility(View.GONE);
			footerMsg.setVisibility(View.GONE);
			footerLargeMsg.setVisibility(View.VISIBLE);
			footerHintText.setText("没有数据");
		} else if (footerState == FRIEND_FOOTER_STATE_NO_NETWORK) {
			footerLoading.setVisibility(View.GONE);
			footerMsg.setVisibility(View.GONE);
			footerLargeMsg.setVisibility(View.VISIBLE);
			footerHintText.setText("加载失败，请检查网络");
		}
	}

	/**
	 * 获取朋友列表
	 * 
	 * @param reload
	 *            是否从头重新加载（否则加载更多）
	 */
	private void loadFriends(boolean reload) {
		// Records whether this request rebuilds the list from the start or appends a page.
		refreshing = reload;
		if (reload) {
			// On reload, the model is reset and counts are re-requested before the page request
			// below.
			friendPresenter.reset();
			friendPresenter.loadCounts();

		}

		// 加载下一页朋友列表
		if (friendPresenter.hasMore) {
			// Set before the request and not cleared in this class. When hasMore is false, nothing
			// is sent and the flag is left as it was.
			loadingMore = true;
			friendPresenter.loadMore();

		}
	}

	/**
	 * Field initializers run before onCreate, so this callback already exists when initPresenter
	 * assigns it.
	 */
	private FollowsModel.FollowStateListener presenterCallback = new ContactInfoCallback(this);

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Offline, a runnable is posted to the UI handler instead of loading, and the toast
		// explains why.
		if (!NetworkUtil.isNetworkAvailable()) {
			Toast.makeText(this, R.string.community_no_network, Toast.LENGTH_SHORT).show();
			mUIHandler.post(new DetailAvatarCallback(this));
			return;
		}
		// A page request is already in flight, so the refresh is not started; otherwise two
		// requests would overlap.
		if (loadingMore) {
			mUIHandler.post(new UiUpdateRunnable(this));
			return;
		}
		loadFriends(true);
		// The last-updated label is stamped with the current time once the reload has been sent.
		final long now = System.currentTimeMillis();
		final String dateText = DateUtils.formatDateTime(MyApplication.getAppContext(), now,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
		refreshList.getLoadingLayoutProxy().setLastUpdatedLabel(dateText);
	}

}
