/*
 * Shows a paged, pull-to-refresh list of follow entries backed by FollowSdkLoader, with a footer
 * that reflects loading, retry, empty and error states. setListParams must run before the view is
 * created, because initLoader reads contentType inside onCreateView. loadData sets the owner uid
 * and requests the first page. Later pages come from scrolling near the end or tapping the retry
 * footer, and a pull resets the loader and loads again. FollowLoadListener receives the loader's
 * results; tapping an item opens chat or the contact page, and that uid is refreshed on the next
 * resume.
 */
package com.yy.iheima.follows.view;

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
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.follows.loader.FollowSdkLoader;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.outlets.FeedbackOutlet;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.CallLauncher;
import sg.bigo.xhalolib.sdk.module.follows.FollowItem;

import java.util.HashMap;

import sg.bigo.talriria.R;

public class FollowListFragment extends BaseFragment implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>,
		FollowListAdapter.OnFollowListener {

	private static final int FOOTER_STATUS_NONE = 0;
	private static final int FOOTER_STATUS_LOADING = 1;
	private static final int FOOTER_STATUS_CLICK_MORE = 2;
	private static final int FOOTER_STATUS_EMPTY = 3;
	private static final int FOOTER_STATUS_ERROR = 4;
	/**
	 * -1 matches no footer constant until the first updateFooterState call.
	 */
	private int footerState = -1;

	// how close to the end of the list the next page is requested
	private static final int LOAD_SIZE = 10;
	/**
	 * onScroll acts only when this changes, so repeated callbacks at the same position never
	 * trigger another request.
	 */
	private int lastVisiblePosition = 0;
	/**
	 * Set by loadData; until then, scrolling never requests a page.
	 */
	private boolean started = false;
	/**
	 * Set here when a page is requested; the retry footer, onScroll and onRefresh do nothing new
	 * while it is true.
	 */
	boolean loadingMore = false;
	private HashMap<Integer, FollowItem> followItems = new HashMap<Integer, FollowItem>();
	PullToRefreshListView pullListView;
	ListView listView;

	private View loadingFooter, msgFooter, largeMsgFooter;
	private TextView footerHint;

	FollowListAdapter adapter;
	private int pageOffset = 0;
	/**
	 * Records whether the current load began with a loader reset, that is, from a pull.
	 */
	boolean isRefreshing;
	private int contentType;
	private boolean directChat;
	/**
	 * Uid of the last tapped item, refreshed in onResume after the opened screen returns.
	 */
	private int pendingUid;
	private FollowSdkLoader.LoadCallback loadCallback = new FollowLoadListener(this);

	private FollowSdkLoader followLoader;

	public void setListParams(int contentType, boolean directChat) {
		this.contentType = contentType;
		applyContentType(contentType);
		this.directChat = directChat;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View page = inflater.inflate(R.layout.fragment_feedlist, container,
				false);
		pullListView = (PullToRefreshListView) page
				.findViewById(R.id.follow_list_pull);
		pullListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) this);
		listView = (ListView) pullListView.j();

		// A saved type overrides the one from setListParams before initLoader reads it.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("content_type")) {
			applyContentType(savedInstanceState.getInt("content_type", 0));
		}

		View footer = View.inflate(getActivity(), R.layout.layout_follow_list_footer,
				null);
		loadingFooter = footer.findViewById(R.id.ll_footer_loading);
		msgFooter = footer.findViewById(R.id.ll_footer_msg);
		msgFooter.setOnClickListener(this);
		largeMsgFooter = footer.findViewById(R.id.ll_footer_large_msg);
		footerHint = (TextView) footer.findViewById(R.id.tv_foot_hint_text);
		// The footer is added before setAdapter, which older Android versions require.
		listView.addFooterView(footer);

		adapter = new FollowListAdapter(getActivity());
		listView.setAdapter(adapter);
		adapter.setOnFollowListener(this);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		initLoader();
		return page;
	}
	
	/**
	 * Maps contentType 0, 1 and 2 to loader follow types 3, 1 and 2; any other value leaves the
	 * loader's own default.
	 */
	private void initLoader() {
		followLoader = new FollowSdkLoader(getActivity());
		followLoader.setLoadCallback(loadCallback);
		if (followLoader == null) {
			return;
		}
		switch (contentType) {
		case 0:
			followLoader.setFollowType((byte) 3);
			break;
		case 1:
			followLoader.setFollowType((byte) 1);
			break;
		case 2:
			followLoader.setFollowType((byte) 2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (pendingUid != 0) {
			followLoader.refreshUser(pendingUid);
		}
	}

	private void applyContentType(int contentType) {
		this.contentType = contentType;
	}

	/**
	 * Ignored once the fragment has no activity. Each state shows at most one of the three footer
	 * views; EMPTY and ERROR share the large footer and differ only in hint text.
	 */
	final void updateFooterState(int status) {
		if (getActivity() == null) {
			return;
		}
		footerState = status;
		if (status == FOOTER_STATUS_NONE) {
			loadingFooter.setVisibility(View.GONE);
			msgFooter.setVisibility(View.GONE);
			largeMsgFooter.setVisibility(View.GONE);
		} else if (status == FOOTER_STATUS_LOADING) {
			loadingFooter.setVisibility(View.VISIBLE);
			msgFooter.setVisibility(View.GONE);
			largeMsgFooter.setVisibility(View.GONE);
		} else if (status == FOOTER_STATUS_CLICK_MORE) {
			loadingFooter.setVisibility(View.GONE);
			msgFooter.setVisibility(View.VISIBLE);
			largeMsgFooter.setVisibility(View.GONE);
		} else if (status == FOOTER_STATUS_EMPTY) {
			loadingFooter.setVisibility(View.GONE);
			msgFooter.setVisibility(View.GONE);
			largeMsgFooter.setVisibility(View.VISIBLE);
			footerHint.setText("没有数据");
		} else if (status == FOOTER_STATUS_ERROR) {
			loadingFooter.setVisibility(View.GONE);
			msgFooter.setVisibility(View.GONE);
			largeMsgFooter.setVisibility(View.VISIBLE);
			footerHint.setText("加载失败，请检查网络");
		}
	}

	@Override
	protected void loadData() {
		super.loadData();
		started = true;
		try {
			// If the service is unbound, the owner uid is not set, but loading below still goes
			// ahead.
			int myuid = (int) (AccountOutlet.getUid() & 0xffffffff);
			followLoader.setOwnerUid(myuid);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		// Offline, no request is made and the footer shows the error state.
		if (FeedbackOutlet.isNetworkAvailable()) {
			loadFollows(false);
		} else {
			updateFooterState(FOOTER_STATUS_ERROR);
		}
	}

	/**
	 * A reload resets the loader first. When the loader reports no more pages, nothing is
	 * requested and loadingMore keeps its value.
	 */
	private void loadFollows(boolean reload) {
		isRefreshing = reload;
		if (reload) {
			followLoader.reset();
		}

		if (followLoader.hasMore()) {
			loadingMore = true;
			followLoader.loadMore();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_footer_msg: {
			// The retry footer requests the next page only when no load is running and the network
			// is up.
			if (!loadingMore) {
				if (FeedbackOutlet.isNetworkAvailable()) {
					// continue loading more
					int current = pageOffset;
					loadFollows(false);
				}
			}
			break;
		}
		case R.id.rl_entry_following: {
			Intent i = new Intent(getActivity(), FollowListActivity.class);
			i.putExtra("content_type", 1);
			getActivity().startActivity(i);
			break;
		}
		case R.id.rl_entry_followed: {
			Intent i = new Intent(getActivity(), FollowListActivity.class);
			i.putExtra("content_type", 2);
			getActivity().startActivity(i);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Example: with 25 list rows and the last visible position at 16, 16 + 10 = 26 > 25, so the
	 * next page is requested, provided the loading footer is visible and no load is running.
	 * Offline, the toast appears once and the footer turns to click-more; because the loading
	 * footer is then hidden, later scrolls do not retry.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (adapter != null) {
			int lastPosition = listView.getLastVisiblePosition();
			if (lastVisiblePosition != lastPosition) {
				lastVisiblePosition = lastPosition;
				if (started) {
					int lastItem = lastPosition + LOAD_SIZE;
					if (lastItem > totalItemCount) {
						if (loadingFooter.getVisibility() == View.VISIBLE) {
							if (!loadingMore) {
								if (FeedbackOutlet.isNetworkAvailable()) {
									// continue loading more
									loadFollows(false);
								} else {
									if (footerState != FOOTER_STATUS_CLICK_MORE) {
										Toast.makeText(
												getActivity(),
												"加载失败，请检查网络",
												0).show();
									}
									updateFooterState(FOOTER_STATUS_CLICK_MORE);
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions include list headers, so they are shifted back to adapter indices and anything
		// outside the adapter, such as the footer, is ignored.
		int index = position - listView.getHeaderViewsCount();
		if (index < 0 || index >= adapter.getCount()) {
			return;
		}
		Object viewTag = adapter.getItem(position
				- listView.getHeaderViewsCount());
		if (viewTag != null && viewTag instanceof ContactInfoStruct) {
			int contactUid = ((ContactInfoStruct) viewTag).uid;
			pendingUid = contactUid;
			if (directChat) {
				CallLauncher.startChat((Context) getActivity(), contactUid);
			} else {
				ContactNavigator.openContactInfo(getActivity(), contactUid);
			}
		}
	}

	/**
	 * With no network, or while a page is loading, the refresh indicator is stopped through a
	 * posted task. Otherwise the loader is reset and reloaded, and the pull header's label shows
	 * the current date and time.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> pv) {
		AppLog.info("FollowListFragment", "OnRefresh");
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if (!FeedbackOutlet.isNetworkAvailable()) {
			Toast.makeText(activity, R.string.community_no_network, 0).show();
			handler.post(new StopRefreshTask(this));
		} else if (loadingMore) {
			handler.post(new StopRefreshTask(this));
		} else {
			loadFollows(true);
			long currentTimeMillis = System.currentTimeMillis();
			String label = DateUtils.formatDateTime(MyApplication.getContext(),
					currentTimeMillis,
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			pullListView.h().a(label);
		}
		
	}

	/**
	 * Marks the uid as followed in the loader.
	 */
	@Override
	public void onFollowClick(int uid) {
		followLoader.updateFollowState(uid, true);
	}
}
