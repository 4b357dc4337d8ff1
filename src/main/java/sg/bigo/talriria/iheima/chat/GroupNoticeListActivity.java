/*
 * Shows one group's notices as a paged list with pull-to-refresh, loading pages from the group
 * service through a callback. A page is requested in three ways: the first page on resume or
 * pull-down, the next page when scrolling nears the end, and a retry when the footer message is
 * tapped. Each reply fills the adapter's list, moves the mLastNoticeTime cursor and shows or hides
 * the loading footer according to whether more pages remain. The mLoading flag is shared by all
 * three paths and stops a second request from starting while one is pending. The user's role is
 * read once from the local group record, and it decides both the edit button in the top bar and
 * the edit flag passed to the detail screen.
 */
package sg.bigo.talriria.iheima.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.settings.EditGroupNoticeActivity;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.group.GetGroupNoticeListener;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNoticeResInfo;

public class GroupNoticeListActivity extends BaseActivity implements OnClickListener, OnScrollListener,
		OnRefreshListener<ListView> {

	private static final String TAG = GroupNoticeListActivity.class.getSimpleName();
	/**
	 * Key for the group id extra that handleIntent reads; when the extra is absent, mGid stays 0.
	 */
	public static final String EXTRA_GROUP_ID = "extra_group_id";
	/**
	 * Role codes run from most to least privileged; only ROLE_CREATE and ROLE_ADMIN allow editing
	 * here.
	 */
	public static final int ROLE_CREATE = 0;
	public static final int ROLE_ADMIN = 1;
	public static final int ROLE_COMMON_MEMBER = 2;
	public static final int ROLE_NOT_MEMBER = 3;

	/**
	 * Last visible list position that onScroll has seen; paging is checked only when this changes,
	 * so repeated scroll events at the same position cannot queue loads.
	 */
	private int mLastVisibleItemPos = 0;
	private ListView mListView;
	NoticeAdapter mAdapter;
	private PullToRefreshListView mPullToRefreshListView;

	private MutilWidgetRightTopbar mTopbar;
	/**
	 * Set in loadNetwork and cleared on reply or failure; onRefresh, onScroll and the footer click
	 * all refuse to start a load while it is true.
	 */
	private boolean mLoading = false;
	/**
	 * Paging cursor passed as the time for the next request; after a reply it becomes refTime - 1
	 * (refTime 1000 gives 999), so the next page starts before the last time returned.
	 */
	private long mLastNoticeTime;

	/**
	 * Visible loading footer means more pages may remain; onScroll pages only while it is visible.
	 */
	private View mFooterLoading;
	/**
	 * Retry footer shown by onLoadFailed; tapping it goes to onClick.
	 */
	private View mFooterMessage;

	private static final int PAGE_SIZE = 10;
	private long mGid;
	private boolean isAllLoaded = false;
	private GroupInfo mThisGroupStruct;
	private int myUid;
	private int mMyRole;
	/**
	 * Set in onYYCreate; onScroll does not page until it is true.
	 */
	private boolean mYYCreated = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talriria_activity_group_notice_list);

		mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_content);
		mPullToRefreshListView.setOnRefreshListener(this);
		mListView = mPullToRefreshListView.getRefreshableView();
		mTopbar.setTitle(R.string.talriria_group_notice);

		View footerView = View.inflate(this, R.layout.talriria_layout_group_notice_list_footer, null);
		mFooterLoading = footerView.findViewById(R.id.ll_footer_loading);
		mFooterMessage = footerView.findViewById(R.id.ll_footer_msg);
		mFooterMessage.setOnClickListener(this);
		// The footer is added before setAdapter, which older ListView versions require.
		mListView.addFooterView(footerView);
		mListView.setHeaderDividersEnabled(false);
		mListView.setFooterDividersEnabled(false);

		mListView.setDividerHeight(0);
		mAdapter = new NoticeAdapter();
		mListView.setOnScrollListener(this);
		mListView.setAdapter(mAdapter);

		// handleIntent must run first because handlerTopBar looks the group up by mGid.
		handleIntent();
		handlerTopBar();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first page is reloaded with refresh each time the screen resumes, so edits made
		// elsewhere appear when the user returns.
		loadNetwork(0, true, true);
	}

	private void handlerTopBar() {
		myUid = ConfigServiceWrapper.getStatus();
		// Only the low 32 bits of the group id key the local lookup; for example, 0x100000005
		// becomes 5.
		mThisGroupStruct = GroupDBUtils.getGroupBySid(GroupNoticeListActivity.this, (int) (mGid & 0xFFFFFFFFL));
		mMyRole = getMyRole(mThisGroupStruct, myUid);

		if (mMyRole == ROLE_CREATE || mMyRole == ROLE_ADMIN) {
			ImageButton editGroupNotice = new ImageButton(this);
			editGroupNotice.setImageResource(R.drawable.talriria_icon_group_notice_edit);
			editGroupNotice.setBackgroundResource(R.color.talriria_transparent);
			editGroupNotice.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(GroupNoticeListActivity.this, EditGroupNoticeActivity.class);
					intent.putExtra("group_id", mGid);
					startActivity(intent);
				}
			});
			mTopbar.addRightView(editGroupNotice, true);
		}
	}

	/**
	 * Rights are tested from highest to lowest and the first match wins; a null group counts as
	 * not a member.
	 */
	private int getMyRole(GroupInfo gsi, int uid) {
		if (gsi == null) {
			return ROLE_NOT_MEMBER;
		}
		if (gsi.hasUserRight(uid)) {
			return ROLE_CREATE;
		}
		if (gsi.hasUserAdminRight(uid)) {
			return ROLE_ADMIN;
		}
		if (gsi.containsUser(uid)) {
			return ROLE_COMMON_MEMBER;
		}
		return ROLE_NOT_MEMBER;
	}

	@Override
	public void onYYCreate() {
		mYYCreated = true;
		super.onYYCreate();
	}

	/**
	 * Paging and retry calls (needMap false) show the loading footer, while refresh calls leave it
	 * as it is; the retry footer is hidden in both cases.
	 */
	private void loadNetwork(long lastTime, boolean refresh, boolean needMap) {
		mLoading = true;
		if (!needMap) {
			mFooterLoading.setVisibility(View.VISIBLE);
		}
		mFooterMessage.setVisibility(View.GONE);
		mLastNoticeTime = lastTime;
		loadData(lastTime, PAGE_SIZE, refresh);
	}

	private void loadData(long time, int size, final boolean refresh) {
		isAllLoaded = false;
		try {
			GroupLetOutlet.queryGroupNotices(mGid, time, size, new GetGroupNoticeListener() {

				@Override
				public void onGroupNoticeReceived(final long refTime, byte endFlag,
						final List<GroupNoticeResInfo> list) {
					Logger.v("TAG", "");
					// Moves the cursor just past the reply's reference time for the next page.
					mLastNoticeTime = refTime - 1;
					isAllLoaded = endFlag == 1;
					// On refresh the old items are cleared first, so the first page replaces the
					// list instead of being appended to it.
					if (refresh) {
						if (mAdapter.notices != null) {
							mAdapter.notices.clear();
						}
					}
					if (mAdapter.notices == null) {
						mAdapter.notices = new ArrayList<GroupNoticeResInfo>();
					}
					mAdapter.notices.addAll(list);
					// An endFlag of 1 hides the loading footer, which also stops onScroll from
					// asking for more.
					if (isAllLoaded) {
						mFooterLoading.setVisibility(View.GONE);
					} else {
						mFooterLoading.setVisibility(View.VISIBLE);
					}
					mAdapter.notifyDataSetChanged();
					if (refTime == 0) {
						list.size();
					}
					if (refresh) {
						// On refresh, mLoading stays true for 500 ms along with the refresh
						// indicator, so no other load can start during that delay.
						mUIHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								mLoading = false;
								if (refresh) {
									mPullToRefreshListView.onRefreshComplete();
								}
							}

						}, 500);
					} else {
						mLoading = false;
					}
				}

				@Override
				public void onError(int errno) {
					onLoadFailed(refresh);
				}

				@Override
				public IBinder asBinder() {
					return null;
				}

			});
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
			// An unbound service takes the same failure path as a server error.
			onLoadFailed(refresh);
		}
	}

	/**
	 * Ends any pull-to-refresh, swaps the loading footer for the tappable retry footer, and
	 * releases mLoading.
	 */
	private void onLoadFailed(boolean refresh) {
		if (refresh) {
			mPullToRefreshListView.onRefreshComplete();
		}
		mFooterLoading.setVisibility(View.GONE);
		mFooterMessage.setVisibility(View.VISIBLE);
		mLoading = false;
	}

	private void handleIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			mGid = intent.getLongExtra(EXTRA_GROUP_ID, 0);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Without a connection or while a load is pending, the pull is refused; onRefreshComplete
		// is posted to run after this callback returns.
		boolean isNetConnected = LinkdOutlet.isLinkdConnected();
		if (!isNetConnected) {
			ToastUtil.show(R.string.talriria_community_no_network, Toast.LENGTH_SHORT);
			mUIHandler.post(new Runnable() {
				public void run() {
					mPullToRefreshListView.onRefreshComplete();
				}
			});
			return;
		}
		if (mLoading) {
			ToastUtil.show(R.string.talriria_community_loading, Toast.LENGTH_SHORT);
			mUIHandler.post(new Runnable() {
				public void run() {
					mPullToRefreshListView.onRefreshComplete();
				}
			});
			return;
		}
		loadNetwork(0, true, true);// 下拉刷新 都是从第一页加载
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int pos = mListView.getLastVisiblePosition();
		if (mLastVisibleItemPos != pos) {
			mLastVisibleItemPos = pos;
			if (mYYCreated) {
				// Pages when the last visible position is within 5 of the total count; with
				// totalItemCount 11, position 7 gives 12 > 11, so the next page loads.
				if (mLastVisibleItemPos + 5 > totalItemCount && mFooterLoading.getVisibility() == View.VISIBLE) {
					long lastTime = mLastNoticeTime;
					if (mLoading) {
						return;
					}
					boolean isNetConnected = LinkdOutlet.isLinkdConnected();
					if (!isNetConnected) {
						return;
					}
					Logger.v("TAG", "");
					loadNetwork(lastTime, false, false);
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

	/**
	 * The holder is also the row's click listener; getView rebinds notice on each reuse, so a
	 * click opens the notice the row shows now.
	 */
	final class NoticeViewHolder implements OnClickListener {
		GroupNoticeResInfo notice;
		TextView contentView;
		TextView writerView;
		TextView timeView;

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(GroupNoticeListActivity.this, GroupNoticeDetailAcitivy.class);
			intent.putExtra("group_notice_info", notice);
			intent.putExtra("can_edit_notice", mMyRole == ROLE_CREATE || mMyRole == ROLE_ADMIN);
			intent.putExtra("group_id", mGid);
			GroupNoticeListActivity.this.startActivity(intent);
		}
	}

	final class NoticeAdapter extends BaseAdapter {
		/**
		 * Null until the first reply arrives; getCount then reports 0.
		 */
		List<GroupNoticeResInfo> notices;

		@Override
		public int getCount() {
			if (notices != null) {
				return notices.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (notices != null) {
				return notices.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Object obj = getItem(position);

			NoticeViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(GroupNoticeListActivity.this, R.layout.talriria_layout_group_notice_item, null);
				holder = new NoticeViewHolder();
				holder.contentView = (TextView) convertView.findViewById(R.id.tv_notice_content);
				holder.writerView = (TextView) convertView.findViewById(R.id.tv_notice_writter);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_notice_time);
				convertView.setOnClickListener(holder);
				convertView.setTag(holder);
			} else {
				// A recycled row keeps the holder stored in its tag.
				holder = (NoticeViewHolder) convertView.getTag();
			}

			if (obj instanceof GroupNoticeResInfo) {
				holder.notice = (GroupNoticeResInfo) obj;
				GroupNoticeResInfo notice = (GroupNoticeResInfo) obj;
				holder.contentView.setText(notice.content);
				holder.writerView.setText(notice.userName);
				holder.timeView.setText(TimeFormatUtil.formatCommunityTime(notice.updateTime));
			}

			return convertView;
		}
	}

	@Override
	public void onClick(View arg0) {
		if (R.id.ll_footer_msg == arg0.getId()) {
			if (mLoading) {
				return;
			}
			// If the cursor is still 0, nothing has loaded yet, so the retry fetches the first
			// page as a refresh.
			loadNetwork(mLastNoticeTime, mLastNoticeTime == 0, false);
		}
	}

}
