/*
 * Shows the member list of one group and lets members with rights manage it. A reload reads the
 * group record from the local database and turns each member with known details into a contact. It
 * requests the details of any other member asynchronously and merges them in later. It then sorts
 * the contacts and builds sectioned rows for the adapter. Reloads run on the daemon handler, at
 * start and again two seconds after the group, member or contact-info tables stop changing, and
 * the final list swap happens on the UI thread. onYYCreate relies on the adapter, topbar and
 * progress bar created in onCreate.
 */
package sg.bigo.talriria.iheima.contact;

import android.app.Dialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.FamilyGroupAddMemberActivity;
import sg.bigo.talriria.iheima.contact.GroupMemberAdapter.GroupMemberItem;
import sg.bigo.talriria.iheima.util.AvatarLoader;
import sg.bigo.talriria.iheima.widget.AlphabetBar;
import sg.bigo.talriria.iheima.widget.dialog.ActionDialog;
import sg.bigo.talriria.iheima.widget.dialog.PopupDialogFragment;
import sg.bigo.talriria.iheima.widget.dialog.SendRequestMsgDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.content.GroupProvider;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.image.ImageCacheManager;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.PinyinUtils;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.perf.PerformanceCounter;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUserInfo;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * The list view reports search text here through SearchTextListener, and the adapter reports row
 * clicks through ContactItemListener.
 */
public class GroupMemberActivity extends BaseActivity
		implements YYContactListView.SearchTextListener, GroupMemberAdapter.ContactItemListener {

	public static final String GROUP_SID = "group_sid";

	/**
	 * Created on first use in showMoreDialog and reused after that, so the menu keeps one fragment
	 * instance.
	 */
	private MoreDialogFragment mMoreDialog;
	private TextView mFloatView;
	/**
	 * Member reloads and the adapter's member counting are posted to this handler rather than to
	 * the UI handler.
	 */
	Handler mDaemonHandler;
	/**
	 * Holds the uids of the latest kick request. When onGroupKickResult reports success, these
	 * uids are removed from uidGroupUserInfoMap. Each call to performKickMember replaces the
	 * contents.
	 */
	private List<Integer> mDeleteMemberUids;
	/**
	 * Written by showAddFriendRequest just before updateBlackList reads it.
	 */
	private int mUnblockUid;
	/**
	 * This one observer is registered on both the group URI and the group-member URI. It behaves
	 * the same as mContactInfoObserver: it posts a debounced reload.
	 */
	private MemberChangeObserver mGroupDbObserver;
	private MemberChangeObserver mContactInfoObserver;
	private ProgressBar mProgressBar;
	/**
	 * Pinyin arrays keyed by display name. When a name has an entry, buildGroupContactData and
	 * addSortPinyin use it instead of calling PinyinUtils.toPinyin.
	 */
	HashMap<String, String[]> mCachePinyin;
	/**
	 * performAddAdmin refuses to send a request once mAdminCount reaches this value.
	 */
	protected final static int MAX_ADMIN_COUNT = 5;
	protected Group mGroup;
	/**
	 * Comes from the GROUP_SID intent extra and defaults to 0. It is cast to int for the database
	 * lookup and for the avatar cache key.
	 */
	protected long mGid;
	/**
	 * Compared with each contact's type field, which carries the member uid, to pick out the
	 * user's own row and their rights.
	 */
	protected int mMyUid;
	/**
	 * Re-read from the database on every reload. Group listener callbacks also change it in place
	 * between reloads.
	 */
	protected GroupInfo mGroupStruct;
	/** 曾经增加了群监听 */
	protected boolean mHasAddGroupListener;

	protected YYContactListView mFilterListView;
	protected MutilWidgetRightTextTopbar mTopbar;
	protected GroupMemberAdapter mAdapter;
	// 如果联系人数量超过这个值，索引将会被显示
	// 如果联系人数量低于这个值，索引将会隐藏
	protected int SHOW_INDEX_IF_EXCEED_NUM = 10;
	/**
	 * The last sorted contact list. It is replaced on the UI thread, and updateUserList copies it
	 * as the base for merging pulled details.
	 */
	protected List<SimpleContactStruct> mContacts;
	/**
	 * Rows, including section headers, handed to the adapter by reference. Clearing, refilling and
	 * searching all synchronize on this list, because SearchTask reads it on a background thread.
	 */
	protected List<GroupMemberAdapter.GroupMemberItem> mContactsDisplay;
	/**
	 * calcAdminCount recomputes this on every applied update. onFlagArrayChanged adjusts it by one
	 * per uid in between.
	 */
	protected int mAdminCount = 0;
	protected EmptyCallListener mGroupListener;

	/** 资料缺失、需要拉取的 uid */
	private List<Integer> mUnknownUids = new ArrayList<Integer>();
	/**
	 * The uid set of the last list that was applied. updateContacts compares new lists against it
	 * under its own lock to skip rebuilding when the membership has not changed.
	 */
	private List<Integer> mKnownUids = new ArrayList<Integer>();

	{
		// The instance initializer runs during construction, so these collections exist before
		// onCreate hands mContactsDisplay to the adapter.
		mDaemonHandler = MainHandler.getDaemonHandler();
		mDeleteMemberUids = new ArrayList<Integer>();
		mGroupDbObserver = null;
		mContactInfoObserver = null;
		mCachePinyin = new HashMap<String, String[]>();
		mContacts = new ArrayList<SimpleContactStruct>();
		mContactsDisplay = new ArrayList<GroupMemberAdapter.GroupMemberItem>();
	}

	/**
	 * Kept as a single instance so MemberChangeObserver can call removeCallbacks on it before
	 * posting again, which collapses a burst of changes into one reload.
	 */
	private Runnable mMemberReloadTask = new Runnable() {

		@Override
		public void run() {
			loadChatMembers();
		}
	};
	/**
	 * Mirrors mCurrScrollState, but only after the GROUP_SCROLL_IDLE_TIMEOUT delay in the scroll
	 * listener.
	 */
	private AtomicBoolean mListIsScrolling = new AtomicBoolean(false);
	@Override
	public void onYYCreate() {
		super.onYYCreate();
		mMyUid = ConfigServiceWrapper.getStatus();
		// initGroupInfo has already called finish when the group is missing. Returning here skips
		// creating the observers, which is why onDestroy checks them for null.
		if (!initGroupInfo())
			return;

		// The adapter needs the group and the user's uid before the first rows arrive from the
		// daemon-handler reload.
		mAdapter.setGroupManager(mGroupStruct, mMyUid);
		// Posted rather than called directly, so it runs after onYYCreate has returned.
		MainHandler.getHandler().post(new Runnable() {
			public void run() {
				fetchGroupMembers();
			}
		});
		setupTopbarRight(true);
		// Stays visible until updateContacts hides it on the UI thread.
		mProgressBar.setVisibility(View.VISIBLE);
		// Observers are given mUIHandler, so onChange is delivered there. The reload itself is
		// still posted to mDaemonHandler.
		mGroupDbObserver = new MemberChangeObserver(mUIHandler);
		mContactInfoObserver = new MemberChangeObserver(mUIHandler);
		// notifyForDescendants is false, so only changes reported on these exact URIs trigger a
		// reload.
		getContentResolver().registerContentObserver(GroupProvider.GROUP_URI, false, mGroupDbObserver);
		getContentResolver().registerContentObserver(GroupProvider.GROUP_MEMBER_URI, false, mGroupDbObserver);
		getContentResolver().registerContentObserver(ContactProvider.ContactInfoTable.CONTENT_URI,
				false, mContactInfoObserver);
		mTopbar.refreshStatus();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mGroup != null) {
			if (mGroupListener != null)
				mGroup.removeListener(mGroupListener);
		}
		// The shared pull request may still be running. Clearing its callback keeps a late result
		// from reaching updateUserList after destruction.
		if (mRequest != null) {
			mRequest.mode = 1;
			mRequest.callback = null;
		}
		// Null when initGroupInfo failed, because onYYCreate returned before creating the
		// observers.
		if (mGroupDbObserver != null)
			getContentResolver().unregisterContentObserver(mGroupDbObserver);
		if (mContactInfoObserver != null)
			getContentResolver().unregisterContentObserver(mContactInfoObserver);
	}

	/**
	 * Logs the group's sid and name, which needs a non-null mGroupStruct, so this runs only after
	 * initGroupInfo succeeds. It then calls stopCall on the group object when initGroupListener
	 * found one.
	 */
	private void fetchGroupMembers() {
		Logger.e("talriria-group", "## start fetching members for group:" + mGroupStruct.sid + ", chatName:"
				+ mGroupStruct.groupName);
		if (mGroup != null) {
			mGroup.stopCall();
		} else {
			Logger.e("talriria-group", "## GroupSettingActivity fetchGroupMembers group null.");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talriria_activity_group_member);
		mTopbar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
		mTopbar.setTitle(R.string.talriria_chat_setting_group_member);
		mTopbar.setRightText("邀请");
		mTopbar.setOnClickRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onGroupMemberOptionAdd();
			}
		});
		// Stays hidden until setupTopbarRight decides from the group status and the user's rights.
		mTopbar.setRightVisibility(View.GONE);

		mFloatView = (TextView) findViewById(R.id.tv_float);
		mProgressBar = (ProgressBar) findViewById(R.id.pg_load_contact);
		mFilterListView = (YYContactListView) findViewById(R.id.filter_list);
		setupListHeader();
		mAdapter = new GroupMemberAdapter(this);
		// The adapter holds this same list. The in-place clear and addAll in updateContacts,
		// followed by notifyDataSetChanged, refresh it without another setItems call.
		mAdapter.setItems(mContactsDisplay);
		mAdapter.listener = this;
		mFilterListView.setAdapter(mAdapter);
		mFilterListView.setOnsearchTextChangeListener(this);

		mFilterListView.listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, final int scrollState) {
				mAdapter.setScrollState(scrollState);
				// The state is captured now but applied GROUP_SCROLL_IDLE_TIMEOUT later. Every
				// delayed runnable reads the field when it runs, so all of them apply the latest
				// state. Once idle, any pending refresh is dropped and one new refresh is posted.
				mCurrScrollState = !mAdapter.isScrollIdle();
				MainHandler.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mListIsScrolling.set(mCurrScrollState);
						mAdapter.scrolling.set(mCurrScrollState);
						if(!mListIsScrolling.get()){
							mUIHandler.removeCallbacks(mNotifyDataChangedTask);
							mUIHandler.post(mNotifyDataChangedTask);
						}
					}
				},GROUP_SCROLL_IDLE_TIMEOUT);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Extra rows that the adapter does not own are list headers. With one header, 51
				// total and 50 adapter rows, count is 1. At the top with 8 visible rows, this
				// gives 7 visible and a last index of 6. Scrolled to item 10, the first adapter
				// index becomes 9.
				int count = totalItemCount - mAdapter.getCount();
				if (count > 0) {
					// 扣除不属于 adapter 的列表头
					if (firstVisibleItem == 0) {
						visibleItemCount -= count;
					} else {
						firstVisibleItem -= count;
					}
				}
				int last = firstVisibleItem + visibleItemCount - 1;
				// Subtracting header rows can leave last at minus one, so it is clamped to the
				// first adapter row.
				if (last < 0) {
					last = 0;
				}
				mAdapter.setVisibleRange(firstVisibleItem, last);
			}
		});
		// Dragging the alphabet bar shows the section label in a floating view. Releasing it marks
		// the list idle and refreshes, so rows that were skipped while moving get loaded.
		mFilterListView.alphabetBar.setOnSectionChangedListener(new AlphabetBar.OnSectionChangedListener() {

			@Override
			public void onSectionChanged(int section) {
				String label = mAdapter.getSectionLabel(section);
				if (StringUtils.isEmpty(label)) {
					mFloatView.setVisibility(View.GONE);
				} else {
					mFloatView.setVisibility(View.VISIBLE);
					mFloatView.setText(label);
				}
			}

			@Override
			public void onSectionReleased() {
				mFloatView.setVisibility(View.GONE);
				mAdapter.setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * With isShow set, the invite button is visible when the group status is 0 or the user has
	 * admin rights or is the owner, and hidden otherwise. Passing false removes it through
	 * hideRightView. onGroupDetailUpdated calls this again when the status changes.
	 */
	protected void setupTopbarRight(boolean isShow) {
		if (isShow) {
			if (mGroupStruct.status == 0) {
				mTopbar.setRightVisibility(View.VISIBLE);
				return;
			}
			if (mGroupStruct.hasUserAdminRight(mMyUid) || mGroupStruct.isOwner()) {
				mTopbar.setRightVisibility(View.VISIBLE);
				return;
			}
			mTopbar.setRightVisibility(View.GONE);
			return;
		}
		mTopbar.hideRightView();
	}

	private void showMoreDialog() {
		if (mMoreDialog == null) {
			mMoreDialog = new MoreDialogFragment();
		}

		// The isAdded check keeps the same fragment from being shown twice. Admins and the owner
		// get the delete entry through canDelete.
		if (!mMoreDialog.isAdded()) {
			boolean isAdmin = false;
			if (mGroupStruct.hasUserAdminRight(mMyUid)
                    || mGroupStruct.isOwner()) {
				isAdmin = true;
			}
			mMoreDialog.showMenu(getSupportFragmentManager(), isAdmin, mGroupStruct.isOwner());
		}
	}

	/**
	 * An empty hook for subclasses. It runs in onCreate before the adapter exists.
	 */
	protected void setupListHeader() {

	}

	@Override
	public void onSearchTextChange(String text) {
		final String keyword = text;
		// Any non-empty text hides the index and starts a new background search. Results are
		// applied in the order the tasks finish. Empty text restores the full row list directly.
		if (!TextUtils.isEmpty(keyword)) {
			mFilterListView.setIndexBarEnabled(false);
			new SearchTask().execute(new String[] { keyword });//在后台线程搜索
		} else {
			mFilterListView.setIndexBarEnabled(true);
			mAdapter.setItems(mContactsDisplay);
		}
	}

	/**
	 * 按名字、备注、拼音依次匹配群成员
	 * 
	 * @return 按匹配程度排序的成员列表
	 */
	public List<GroupMemberItem> searchContacts(String key) {
		// Ranks each member row by the first field that contains the lowercased key. The contact's
		// display name scores 1, its alias 2, the row's spelling (the contact's sort key) 3, and
		// the row's displayName (a pinyin abbreviation) 4. Section rows and rows without a contact
		// are skipped. Scores are written into the shared rows while the lock is held.
		String tempText = key.toLowerCase();
		List<GroupMemberItem> tempSearchResult = new ArrayList<GroupMemberItem>();

		synchronized (mContactsDisplay) {
		for (GroupMemberItem contact : mContactsDisplay) {
			if (contact.isSection || contact.contact == null)
				continue;

			contact.sortIndex = 0;
			if (contact.contact.displayName != null
					&& contact.contact.displayName.toLowerCase().contains(tempText))
				contact.sortIndex = 1;
			else if (contact.contact.alias != null
					&& contact.contact.alias.toLowerCase().contains(tempText))
				contact.sortIndex = 2;
			else if (contact.spelling != null && contact.spelling.toLowerCase().contains(tempText))
				contact.sortIndex = 3;
			else if (contact.displayName != null && contact.displayName.toLowerCase().contains(tempText))
				contact.sortIndex = 4;
			if (contact.sortIndex > 0)
				tempSearchResult.add(contact);
		}
		}
		// Collections.sort is stable, so members with the same score keep their list order. A name
		// match always comes before an alias match, for example.
		Collections.sort(tempSearchResult, new Comparator<GroupMemberItem>() {

			@Override
			public int compare(GroupMemberItem lhs, GroupMemberItem rhs) {
				// Scores are only 1 to 4, so the subtraction cannot overflow.
				return lhs.sortIndex - rhs.sortIndex;
			}
		});

		return tempSearchResult;
	}

	final class SearchTask extends AsyncTask {

		@Override
		public Object doInBackground(Object[] params) {
			String[] keywords = (String[]) params;
			List<GroupMemberItem> result;

			// params is the String array passed to execute. A missing or empty array gives an
			// empty result instead of an exception.
			if (keywords != null && keywords.length > 0) {
				result = searchContacts(keywords[0]);
			} else {
				result = new ArrayList<GroupMemberItem>();
			}
			return result;
		}

		@Override
		public void onPostExecute(Object result) {
			List<GroupMemberItem> contacts = (List<GroupMemberItem>) result;
			// Only the adapter's list is replaced. mContactsDisplay stays intact so clearing the
			// search can restore it.
			mAdapter.setItems(contacts);
		}

		@Override
		public String getTaskName() {
			return "GroupMemberActivity##SearchTask";
		}
	}

	private boolean initGroupInfo() {
		// The sid is stored as a long, but the database lookup takes an int.
		mGid = getIntent().getLongExtra(GROUP_SID, 0);
		mGroupStruct = GroupDBUtils.getGroupBySid(this, (int) mGid);
		if (mGroupStruct == null) {
			finish();
			return false;
		}
		// The listener is attached before the first reload is queued, so group callbacks are not
		// missed while members load.
		initGroupListener(mGid);
		mDaemonHandler.post(mMemberReloadTask);
		return true;
	}

	/**
	 * Runs on the daemon handler. It hides any dialog progress, shows the progress bar and
	 * re-reads the group. Each member with an email or avatarUrl becomes a contact. Any other
	 * member's uid is queued for a details pull. The known contacts are then applied through
	 * updateContacts.
	 */
	private void loadChatMembers() {
		long startTime = SystemClock.uptimeMillis();
		// Hides the progress from showProgress, which is separate from the list's progress bar
		// shown next.
		runOnUiThread(runnableHideProgress);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgressBar.getVisibility() != View.VISIBLE) {
					mProgressBar.setVisibility(View.VISIBLE);
				}
			}
		});
		// 群信息刷新，设置 Manager
		if (mGroupStruct != null) {
			// Re-reading keeps the adapter's rights checks in step with database changes that
			// triggered this reload.
			mGroupStruct = GroupDBUtils.getGroupBySid(this, mGroupStruct.sid);
			mAdapter.setGroupManager(mGroupStruct, mMyUid);
		}

		// A null here means the group row is gone, so the screen closes.
		if (mGroupStruct == null) {
			finish();
			return;
		}
		List<SimpleContactStruct> groupContacts = new ArrayList<SimpleContactStruct>();
		if (mGroupStruct.uidGroupUserInfoMap != null && !mGroupStruct.uidGroupUserInfoMap.isEmpty()) {
			List<Integer> unknownUids = new ArrayList<Integer>();
			for (Map.Entry<Integer, GroupUserInfo> entry : mGroupStruct.uidGroupUserInfoMap.entrySet()) {
				GroupUserInfo groupUserInfo = entry.getValue();
				// A member is unknown when it has neither an email nor an avatarUrl. The uid sits
				// in the level field. mUnknownUids lasts across reloads, so each uid is requested
				// at most once per activity.
				if (TextUtils.isEmpty(groupUserInfo.email) && TextUtils.isEmpty(groupUserInfo.avatarUrl)) {
					if (!mUnknownUids.contains(groupUserInfo.level)) {
						mUnknownUids.add(groupUserInfo.level);
						unknownUids.add(groupUserInfo.level);
					}
				} else {
					// The fields are copied exactly as laid out below. type carries the uid that
					// the rights checks and the mMyUid comparisons use.
					SimpleContactStruct contact = new SimpleContactStruct();
					contact.type = groupUserInfo.level;
					contact.phone = groupUserInfo.company;
					contact.avatar = groupUserInfo.title;
					contact.contactId = groupUserInfo.website;
					contact.selected = groupUserInfo.muted;
					// The user's own row takes avatarUrl as its name and mobile as its sort key.
					// Other rows take the name chosen by getContactNameWithAlias and the sort key
					// paired with whichever source it equals, checked in this order. For example,
					// a name equal to location takes birthday. No match leaves "", which getMasked
					// later turns into "}".
					if (contact.type == mMyUid) {
						contact.displayName = groupUserInfo.avatarUrl;
						contact.sortKey = groupUserInfo.mobile;
					} else {
						contact.displayName = AvatarLoader.getContactNameWithAlias(this, groupUserInfo.email,
								groupUserInfo.avatarUrl, groupUserInfo.location, groupUserInfo.remark);
						if (contact.displayName.equals(groupUserInfo.email))
							contact.sortKey = groupUserInfo.signature;
						else if (contact.displayName.equals(groupUserInfo.location))
							contact.sortKey = groupUserInfo.birthday;
						else if (contact.displayName.equals(groupUserInfo.remark))
							contact.sortKey = groupUserInfo.nickName;
						else if (contact.displayName.equals(groupUserInfo.avatarUrl))
							contact.sortKey = groupUserInfo.mobile;
						else
							contact.sortKey = "";
					}
					groupContacts.add(contact);
				}
			}
			// The shared mRequest is reused with a read-only uid list. A successful pull flows
			// into updateUserList. A failed pull is ignored, so those members stay missing until a
			// later merge.
			if(!unknownUids.isEmpty()){
				Logger.v("TAG", "");
				mRequest.uids = Collections.unmodifiableList(unknownUids);
				mRequest.callback = new ContactInfoPuller.PullCallback() {
					
					@Override
					public void onPullDone(HashMap<Integer, ContactInfoStruct> results) {
						updateUserList(results);
					}
					
					@Override
					public void onPullFailed() {
					}
				};
				// The pull is started from the main handler rather than the daemon thread this
				// method runs on.
				MainHandler.getHandler().post(new Runnable() {
					@Override
					public void run() {
						ContactInfoPuller.getInstance(GroupMemberActivity.this).startPullRequest(mRequest);
					}
				});
			}
			// Known members are shown right away. Pulled members are merged in later by
			// updateUserList.
			updateContacts(groupContacts);
		}
		// Records the member count and the elapsed milliseconds, and only when DebugFlags.DEBUG is
		// off.
		if (!DebugFlags.DEBUG) {
			PerformanceCounter.getInstance().writeRecord("群成员显示界面", groupContacts.size(),
					SystemClock.uptimeMillis() - startTime);
		}
	}

	/**
	 * Resets the count to 0 before the checks, so a null list or group leaves 0. It counts only
	 * hasUserAdminRight, not hasUserRight.
	 */
	private void calcAdminCount(List<SimpleContactStruct> groupContacts) {
		int adminCount = 0;
		mAdminCount = adminCount;
		if (groupContacts == null)
			return;

		if (mGroupStruct == null)
			return;

		for (SimpleContactStruct contact : groupContacts) {
			if (mGroupStruct.hasUserAdminRight(contact.type))
				adminCount++;
		}
		mAdminCount = adminCount;
	}

	private void updateContacts(final List<SimpleContactStruct> groupContacts) {
		List<Integer> newUids = new ArrayList<Integer>();
		for (SimpleContactStruct contact : groupContacts) {
			newUids.add(contact.type);
		}
		synchronized (mKnownUids) {
		// The lists match when they have equal size and one contains all of the other. For
		// example, known {1,2,3} and new {3,2,1} match, so the rebuild is skipped and only the
		// progress bar is hidden. Changes to names alone therefore do not rebuild the rows.
		if (mKnownUids.size() != newUids.size() || !mKnownUids.containsAll(newUids)) {
			mKnownUids.clear();
			mKnownUids.addAll(newUids);
		}else{
			runOnUiThread(new Runnable() {
				public void run() {
					mProgressBar.setVisibility(View.GONE);
				}
			});
			return;
		}
		}

		onFilterContacts(groupContacts);

		// Sort keys must be masked before sorting because the comparator reads them. The rows are
		// built after sorting so that each section's members are contiguous.
		addSortPinyin(groupContacts);
		sortGroupContacts(groupContacts);
		calcAdminCount(groupContacts);
		final List<GroupMemberItem> groupContactDatas = buildGroupContactData(groupContacts);
		// The shared lists and views are only touched on the UI thread. mContactsDisplay is locked
		// because SearchTask may be iterating it.
		runOnUiThread(new Runnable() {
			public void run() {
				mContacts.clear();
				mContacts.addAll(groupContacts);
				synchronized (mContactsDisplay) {
					mContactsDisplay.clear();
					mContactsDisplay.addAll(groupContactDatas);
				}
				final int size = groupContacts.size();
				//一共多少人
				if (size > SHOW_INDEX_IF_EXCEED_NUM) {
					// Counting for the index is needed only when the index bar will be shown.
					mDaemonHandler.post(new Runnable() {
						@Override
						public void run() {
							mAdapter.countMembers();
						}
					});
				}
				mProgressBar.setVisibility(View.GONE);
				if (size > SHOW_INDEX_IF_EXCEED_NUM)
					mFilterListView.setIndexBarEnabled(true);
				else
					mFilterListView.setIndexBarEnabled(false);
				// The search hint shows the count of loaded contacts, while updateTitle uses the
				// count from the group's member map.
				mFilterListView.setSearchBoxHint(StringFormatter.getString(R.string.talriria_contact_count, size));
				updateTitle();
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Runs updateContacts off the UI thread. onPostExecute does nothing because updateContacts
	 * posts its own UI work.
	 */
	final class UpdateContactsTask extends AsyncTask {

		private List<SimpleContactStruct> contacts;

		public UpdateContactsTask(List<SimpleContactStruct> contacts) {
			this.contacts = contacts;
		}

		@Override
		public Object doInBackground(Object[] params) {
			updateContacts(contacts);
			return null;
		}

		@Override
		public void onPostExecute(Object result) {

		}

		@Override
		public String getTaskName() {
			return "GroupMemberActivity##UpdateContactsTask";
		}

	}

	/**
	 * Turns sorted contacts into rows and inserts a section header whenever the label changes.
	 * Members with hasUserAdminRight or hasUserRight share the admin section. Everyone else is
	 * grouped by the first letter of their sort key, uppercased. Every member row takes the
	 * current label.
	 */
	protected List<GroupMemberItem> buildGroupContactData(List<SimpleContactStruct> contacts) {
		List<GroupMemberAdapter.GroupMemberItem> data = new ArrayList<GroupMemberAdapter.GroupMemberItem>();
		String lastIndex = "";
		final String ADMIN_SECTION = getString(R.string.talriria_chat_setting_group_admin_section);
		for (SimpleContactStruct contact : contacts) {
			GroupMemberAdapter.GroupMemberItem mi = new GroupMemberAdapter.GroupMemberItem();
			// contact.sortKey is already masked by addSortPinyin, so spelling is never empty here.
			mi.spelling = contact.sortKey;
			String[] pinyinSet = mCachePinyin.get(contact.displayName);
			if (pinyinSet == null) {
				pinyinSet = PinyinUtils.toPinyin(this, contact.displayName);
			}
			mi.displayName = PinyinUtils.getAbbreviation(pinyinSet);
			// This row key is recomputed from pinyin and masked. It is separate from
			// contact.sortKey, which gives the section letter.
			mi.sortKey = getMasked(PinyinUtils.getSortKey(pinyinSet, contact.displayName));
			mi.contact = contact;
			mi.isSection = false;
			// 群主和管理员归入管理员分组
			if (mGroupStruct.hasUserAdminRight(contact.type)
					|| mGroupStruct.hasUserRight(contact.type)) {
				if (!lastIndex.equalsIgnoreCase(ADMIN_SECTION)) {
					GroupMemberAdapter.GroupMemberItem sec = new GroupMemberAdapter.GroupMemberItem();
					sec.isSection = true;
					sec.label = ADMIN_SECTION;
					data.add(sec);
					lastIndex = ADMIN_SECTION;
				}
			} else {
				if (!TextUtils.isEmpty(contact.sortKey)) {
					String firstLetter = contact.sortKey.substring(0, 1).toUpperCase();
					// Masked keys start with "{" or "}", and both fall into a single "#" section.
					// For example, "{3d" and "}" share one header.
					if (firstLetter.equals("{") || firstLetter.equals("}"))
						firstLetter = "#";
					if (!lastIndex.equalsIgnoreCase(firstLetter)) {
						GroupMemberAdapter.GroupMemberItem sec = new GroupMemberAdapter.GroupMemberItem();
						sec.isSection = true;
						sec.label = firstLetter;
						data.add(sec);
						lastIndex = firstLetter;
					}
				}
			}
			mi.label = lastIndex;
			data.add(mi);
		}
		return data;
	}

	/**
	 * Keys that do not start with an uppercase A to Z get a "{" prefix, and empty or null keys
	 * become "}". For example, "Zhang" stays, "3d" becomes "{3d" and "" becomes "}". In String
	 * ordering, '{' and '}' come after 'Z', and '{' comes before '}'.
	 */
	private String getMasked(String sortKey) {
		if (!TextUtils.isEmpty(sortKey)) {
			char first = sortKey.charAt(0);
			// 非字母开头的排在字母之后，空值排在最后
			if (first < 'A' || first > 'Z') {
				sortKey = "{" + sortKey;
			}
		} else {
			sortKey = "}";
		}
		return sortKey;
	}

	protected void addSortPinyin(List<SimpleContactStruct> contacts) {
		String[] pinyinSet;
		for (SimpleContactStruct contact : contacts) {
			// A non-null key, including "", came from group fields and is only masked. A null key
			// is computed from the display name's pinyin.
			if (contact.sortKey != null) {
				contact.sortKey = getMasked(contact.sortKey);
				continue;
			}
			pinyinSet = mCachePinyin.get(contact.displayName);
			if (pinyinSet == null) {
				pinyinSet = PinyinUtils.toPinyin(this, contact.displayName);
			}
			contact.sortKey = getMasked(PinyinUtils.getSortKey(pinyinSet, contact.displayName));
		}
	}

	protected void updateTitle() {
		// The count is the size of the group's member map, so it includes members whose details
		// are still being pulled.
		String s = AppContext.getContext().getString(R.string.talriria_chat_setting_group_member) + "("
				+ mGroupStruct.uidGroupUserInfoMap.size() + AppContext.getContext().getString(R.string.talriria_chat_setting_group_people)
				+ ")";
		mTopbar.setTitle(s);
	}

	/**
	 * A single request is shared by every reload. onDestroy clears its callback.
	 */
	private ContactInfoPuller.PullRequest mRequest = new ContactInfoPuller.PullRequest();
	private Runnable runnableHideProgress = new Runnable() {
		public void run() {
			hideProgress();
		}
	};

	/**
	 * Attaches one listener to the group object. Each callback updates mGroupStruct in place, and
	 * the database observers later reload the list.
	 */
	protected void initGroupListener(long chatId) {
		mGroup = GroupController.getInstance(getApplicationContext()).getGroup(chatId);
		if (mGroup != null) {
			mGroupListener = new EmptyCallListener() {
				@Override
				public void onGroupKickResult(Group group, boolean isSend, int reason) {
					hideProgress();
					// Failure reason 1 shows the delete-failed message. Any other reason shows the
					// timeout message.
					if (!isSend) {
						Logger.e("talriria-group", "kickSomeFromGroup onOpFailed reason:" + reason);
						if (reason == 1) {
							ToastUtil.show(R.string.talriria_del_group_memeber_fail, Toast.LENGTH_SHORT);
                        } else {
                        	ToastUtil.show(R.string.talriria_del_group_memeber_timeout, Toast.LENGTH_SHORT);
                        }
					} else {
						Logger.i("talriria-group", "kickSomeFromGroup onOpSuccess chatid:" + mGid);
						// Removes the uids recorded by performKickMember from the in-memory map.
						for (Integer uid : mDeleteMemberUids) {
							mGroupStruct.uidGroupUserInfoMap.remove(uid);
						}
					}
				}

				@Override
				public void onFlagArrayChanged(boolean isSend, int chatId, int newValue,
						int updateType, int[] uids) {
					if (isSend) {
						Logger.e("talriria-group", "updateGroupFlag success");
						for (int uid : uids) {
							// updateType 0 sets the newValue bits and adds one admin per uid.
							// updateType 1 clears them and removes one. For example, flag 5 with
							// newValue 4 and type 1 gives 5 & ~4 = 1. Each uid must be present in
							// the map.
							if (updateType == 0) {
								mAdminCount++;
								mGroupStruct.uidGroupUserInfoMap.get(uid).flag |= newValue;
							} else if (updateType == 1) {
								mAdminCount--;
								mGroupStruct.uidGroupUserInfoMap.get(uid).flag &= (~newValue);
							}
						}

						runOnUiThread(new Runnable() {
							public void run() {
								mAdapter.notifyDataSetChanged();
							}
						});
					}
				}

				@Override
				public void onGroupDetailUpdated(boolean isSend, int chatId, long oid, int sid, String chatName,
						String announcement, int maxMember, int flags, int status, int type) {
					super.onGroupDetailUpdated(isSend, chatId, oid, sid, chatName, announcement, maxMember, flags,
							status, type);
					if (isSend) {
						// Fields are copied as the code maps them: maxMember into level and type
						// into createTime. The topbar is then re-evaluated, since the status
						// decides its button.
						mGroupStruct.flags = flags;
						mGroupStruct.level = maxMember;
						mGroupStruct.createTime= type;
						mGroupStruct.status = status;
						setupTopbarRight(true);
					}
				}
			};
			mGroup.addListener(mGroupListener);
			mHasAddGroupListener = true;
		} else {
			Logger.e("talriria-group", "## GroupMemberActivity initGroupListener group null, chatId:" + chatId);
		}
	}

	/**
	 * 群及联系人资料变化的 Observer
	 * 
	 */
	final class MemberChangeObserver extends ContentObserver {

		public MemberChangeObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Each change cancels the pending reload and schedules one 2000 ms later. Changes 500
			// ms apart therefore give one reload 2 seconds after the last change. Nothing happens
			// while the service is not bound.
			if (YYGlobals.isBound()) {// 延迟重新加载群成员
				mDaemonHandler.removeCallbacks(mMemberReloadTask);
				mDaemonHandler.postDelayed(mMemberReloadTask, 2000);
			}
		}

		@Override
		public void onChange(boolean selfChange, Uri uri) {
			// The platform default of this overload calls onChange(boolean), so URI-carrying
			// notifications are debounced the same way.
			super.onChange(selfChange, uri);
		}

		@Override
		public boolean deliverSelfNotifications() {
			return super.deliverSelfNotifications();
		}
	}

	/**
	 * Merges pulled details into a copy of mContacts keyed by uid. Uids that are no longer in the
	 * group are skipped. Existing contacts are refilled in place, new ones are appended, and the
	 * display name and sort key are chosen as in loadChatMembers. The whole list then goes through
	 * updateContacts again on a background task.
	 */
	private void updateUserList(HashMap<Integer, ContactInfoStruct> results) {
		List<SimpleContactStruct> list = new ArrayList<SimpleContactStruct>();
		list.addAll(mContacts);
		HashMap<Integer, SimpleContactStruct> map = new HashMap<Integer, SimpleContactStruct>();
		for (SimpleContactStruct simpleContactStruct : list) {
			map.put(simpleContactStruct.type, simpleContactStruct);
		}
		SimpleContactStruct contact;
		GroupUserInfo groupUserInfo;
		for (ContactInfoStruct contactInfoStruct : results.values()) {
			contact = map.get(contactInfoStruct.uid);
			groupUserInfo = mGroupStruct.uidGroupUserInfoMap.get(contactInfoStruct.uid);
			if (groupUserInfo == null) {
				// 不在群内
				continue;
			}
			if (contact != null) {
				contact.fillFrom(contactInfoStruct, null);
				// The existing branch identifies the user's own row by groupUserInfo.level, and
				// the new-contact branch below uses contactInfoStruct.uid.
				if (groupUserInfo.level == mMyUid) {
					contact.displayName = contactInfoStruct.name;
					contact.sortKey = PinyinUtils.joinPinyin(PinyinUtils.toPinyin(this,
							contactInfoStruct.name));
				} else {
					contact.displayName = AvatarLoader.getContactNameWithAlias(this,
							contactInfoStruct.remark, contactInfoStruct.name, groupUserInfo.location,
							groupUserInfo.remark);
					// The sort key follows the chosen name: pinyin of remark or name, or the
					// birthday or nickName group field paired with location or remark. "" is used
					// when nothing matches.
					if (contact.displayName.equals(contactInfoStruct.remark))
						contact.sortKey = PinyinUtils.joinPinyin(PinyinUtils.toPinyin(this,
								contactInfoStruct.remark));
					else if (contact.displayName.equals(groupUserInfo.location))
						contact.sortKey = groupUserInfo.birthday;
					else if (contact.displayName.equals(groupUserInfo.remark))
						contact.sortKey = groupUserInfo.nickName;
					else if (contact.displayName.equals(contactInfoStruct.name))
						contact.sortKey = PinyinUtils.joinPinyin(PinyinUtils.toPinyin(this,
								contactInfoStruct.name));
					else
						contact.sortKey = "";
				}
			} else {
				contact = new SimpleContactStruct();
				contact.fillFrom(contactInfoStruct, null);
				if (contactInfoStruct.uid == mMyUid) {
					contact.displayName = contactInfoStruct.name;
					contact.sortKey = PinyinUtils.joinPinyin(PinyinUtils.toPinyin(this,
							contactInfoStruct.name));
				} else {
					contact.displayName = AvatarLoader.getContactNameWithAlias(this,
							contactInfoStruct.remark, contactInfoStruct.name, groupUserInfo.location,
							groupUserInfo.remark);
					if (contact.displayName.equals(contactInfoStruct.remark))
						contact.sortKey = PinyinUtils.joinPinyin(PinyinUtils.toPinyin(this,
								contactInfoStruct.remark));
					else if (contact.displayName.equals(groupUserInfo.location))
						contact.sortKey = groupUserInfo.birthday;
					else if (contact.displayName.equals(groupUserInfo.remark))
						contact.sortKey = groupUserInfo.nickName;
					else if (contact.displayName.equals(contactInfoStruct.name))
						contact.sortKey = PinyinUtils.joinPinyin(PinyinUtils.toPinyin(this,
								contactInfoStruct.name));
					else
						contact.sortKey = "";
				}
				list.add(contact);
			}
		}
		new UpdateContactsTask(list).execute(new Void[0]);
	}
	
	/**
	 * Written by onScrollStateChanged and read by its delayed runnable.
	 */
	private boolean mCurrScrollState = false;
	//可见项发生变化，尝试刷新加载可见项
	private Runnable mNotifyDataChangedTask = new Runnable() {
		public void run() {
			mAdapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * Sorts by weight first and then by sort key, with null keys last. For example, two weight-2
	 * members keyed "Li" and "{9" sort as "Li" then "{9".
	 */
	public void sortGroupContacts(List<SimpleContactStruct> groupContacts) {
		Collections.sort(groupContacts, new Comparator<SimpleContactStruct>() {
			public int compare(SimpleContactStruct be1, SimpleContactStruct be2) {
				int weight1 = getWeight(be1);
				int weight2 = getWeight(be2);
				if (weight1 != weight2)
					return weight1 - weight2;
				else{
					if(be1.sortKey != null && be2.sortKey != null)
						return (be1.sortKey.compareTo(be2.sortKey));
					else if(be1.sortKey == null){
						return 1;
					}else{
						return -1;
					}
				}
			}
		});
	}

	/**
	 * hasUserRight is checked first, so a uid with both rights gets weight 0.
	 */
	private int getWeight(SimpleContactStruct be) {
		if (mGroupStruct.hasUserRight(be.type))
			return 0;
		else if (mGroupStruct.hasUserAdminRight(be.type))
			return 1;
		else
			return 2;
	}

	@Override
	public void onContactItemClick(View v, SimpleContactStruct contact, int position) {
		if (contact == null)
			return;
		// Clicking your own row, or clicking without either right, opens the contact directly.
		// Otherwise a dialog lists up to three actions, and actions[i] records which one sits at
		// position i.
		if (contact.type != mMyUid && (mGroupStruct.hasUserRight(mMyUid) || mGroupStruct.hasUserAdminRight(mMyUid))) {
			final ActionDialog dialog = new ActionDialog(this);
			dialog.setTitle(AppContext.getContext().getString(R.string.talriria_please_choose));
			dialog.rootView.findViewById(R.id.v_divider).setVisibility(View.VISIBLE);
			dialog.cancelButton.setVisibility(View.VISIBLE);
			dialog.cancelButton.setText(R.string.talriria_cancel);
			final SimpleContactStruct _contact = contact;
			final int[] actions = new int[3];
			int itemCount = 0;
			// Only a hasUserRight holder can toggle admin status, and the label depends on whether
			// the target already has admin rights.
			if (mGroupStruct.hasUserRight(mMyUid)) {
				if (!mGroupStruct.hasUserAdminRight(contact.type)) {
					dialog.addItem(R.string.talriria_chat_setting_group_set_as_admin);
					actions[itemCount++] = 1; // 设置成管理员
				} else {
					dialog.addItem(R.string.talriria_chat_setting_group_delete_admin);
					actions[itemCount++] = 2; // 取消管理员权限
				}
			}
			// A hasUserRight holder can remove anyone. An admin can remove only members who hold
			// neither right. For example, an admin clicking a plain member sees remove at 0 and
			// view at 1. An admin clicking another admin sees only view.
			if (mGroupStruct.hasUserRight(mMyUid)
                    || (mGroupStruct.hasUserAdminRight(mMyUid)
                    && !mGroupStruct.hasUserAdminRight(contact.type)
                    && !mGroupStruct.hasUserRight(contact.type))) {
				dialog.addItem(R.string.talriria_chat_setting_group_kick);
				actions[itemCount++] = 3; // 踢掉这个人

			}
			if (mGroupStruct.hasUserRight(mMyUid) || mGroupStruct.hasUserAdminRight(mMyUid)) {
				dialog.addItem(R.string.talriria_item_watch_info);
				actions[itemCount++] = 4; // 查看名片
			}
			if (itemCount == 0)
				return;
			dialog.listener = new ActionDialog.Listener() {
				@Override
				public void onItemClick(int which) {
					// Positions past itemCount still hold 0 and fall through to default.
					if (which >= actions.length)
						return;

					switch (actions[which]) {
					case 1:
						List<Integer> setAdminList = new ArrayList<Integer>();
						setAdminList.add(_contact.type);
						performAddAdmin(setAdminList);
						break;
					case 2:
						List<Integer> delAdminList = new ArrayList<Integer>();
						delAdminList.add(_contact.type);
						performDelAdmin(delAdminList);
						break;
					case 3:
						performDeleteMember(_contact);
						break;
                    case 4:
                        ContactNavigator.openContact(GroupMemberActivity.this, _contact.type);
                        break;
					default:
						break;
					}
				}

				@Override
				public void onCancel() {
					dialog.dismiss();
				}
			};
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} else {
			ContactNavigator.openContact(this, contact.type);
		}
	}



	/**
	 * A blacklisted target gets the blacklist update with its uid. Anyone else gets a message
	 * dialog whose confirmation sends the friend request.
	 */
	private void showAddFriendRequest(final SimpleContactStruct contact) {
			if (ContactManager.getInstance().isInBlackList(contact.type)) {
				mUnblockUid = contact.type;
				updateBlackList();
			} else {
				SendRequestMsgDialog.create(GroupMemberActivity.this,
						new SendRequestMsgDialog.Listener() {

					@Override
					public void onConfirm(String msg) {
						handleAddBuddy(contact, msg);
					}
				});
			}
	}
	
	private void handleAddBuddy(final SimpleContactStruct contact, final String msg) {
		showProgress(R.string.talriria_loading);
		if (contact == null)
			return; 
		try {
			UserOutlet.requestAddBuddy(contact.type, contact.displayName, ConfigServiceWrapper.getUserName(), msg, 
					(byte) 0, new ResultListener() {
				
				@Override
				public void onSuccess() {
					// The UI is only updated if the activity is not finished when the result
					// arrives.
					if (!isFinished()) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideProgress();
								ToastUtil.show(R.string.talriria_request_already_send, Toast.LENGTH_SHORT);
							}
						});
					}
					Property property = new Property();
					// Masking with 0xffffffffL gives the uid's unsigned value, so -1 becomes
					// 4294967295.
					property.putString("uid", String.valueOf(contact.type & 0xffffffffL));
				}
				
				@Override
				public void onFailure(int err) {
					if (!isFinished()) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideProgress();
								ToastUtil.show(
										R.string.talriria_sending_request_failed,
										Toast.LENGTH_SHORT);
							}
						});
					}
				}
				
				@Override
				public IBinder asBinder() {
					return null;
				}
			});
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
			hideProgress();
		}
	}
	
	/**
	 * Sends the uid stored in mUnblockUid with the flag false. Progress is hidden on either
	 * result, and failure also shows a toast.
	 */
	private void updateBlackList() {
		showProgress(R.string.talriria_loading);
		try {
			UserOutlet.updateBlackList(new int[] { mUnblockUid }, false, new ResultListener() {
				
				@Override
				public void onSuccess() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideProgress();
						}
					});
				}
				
				@Override
				public void onFailure(int err) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideProgress();
							ToastUtil.show(R.string.talriria_operation_failed, Toast.LENGTH_SHORT);
						}
					});
				}
				
				@Override
				public IBinder asBinder() {
					return null;
				}
			});
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
			hideProgress();
		}

	}

	@Override
	public void onContactItemLongClick(View view, SimpleContactStruct contact) {
	}

	/**
	 * An empty hook that subclasses can use to drop contacts before they are sorted and built into
	 * rows.
	 */
	protected void onFilterContacts(List<SimpleContactStruct> contacts) {
	}

	/**
	 * Returns false when mGid is not a group id or checkLinkdStatOrToast returns false. Otherwise
	 * it shows a confirmation and returns true.
	 */
	private boolean performDeleteMember(final SimpleContactStruct contact) {
		if (!ChatUtils.isGroupId(mGid)){
			return false;
		}
		if (!checkLinkdStatOrToast()){
			return false;
		}
		String shortName = contact.displayName;
		// Names longer than 5 characters are cut for the prompt. For example, "Alexander" becomes
		// "Alexa...".
		if (shortName.length() > 5) {
			shortName = shortName.substring(0, 5) + "...";
		}
		showCommonAlert(
				0,
				String.format(AppContext.getContext().getString(R.string.talriria_chat_setting_group_delete_member_confirm),
						shortName), R.string.talriria_ok, R.string.talriria_cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the positive button sends the request and drops the group avatar
						// from the cache. Any button closes the alert.
						if (v.getId() == R.id.btn_positive) {
							List<Integer> delAdminList = new ArrayList<Integer>();
							delAdminList.add(contact.type);
							performKickMember(delAdminList);
							removeGroupAvatarCache();
						}
						hideCommonAlert();
					}
				});

		return true;
	}

	/**
	 * 踢人
	 * 
	 * @param uids
	 */
	protected void performKickMember(List<Integer> uids) {
		// A null or empty list does nothing. The uids are recorded before the request so that
		// onGroupKickResult can remove them from the map.
		if (uids != null && uids.size() > 0) {
			showProgress(R.string.talriria_loading);
			mDeleteMemberUids.clear();
			mDeleteMemberUids.addAll(uids);
			mGroup.inviteMembers(uids);
		}
	}

	/**
	 * 设置成管理员
	 * 
	 * @param uids
	 */
	protected void performAddAdmin(List<Integer> uids) {
		// For example, with 5 admins already, the tips alert appears and nothing is sent.
		if (mAdminCount >= MAX_ADMIN_COUNT) {
			showCommonAlert(0, R.string.talriria_chat_setting_group_admin_tips, null);
			return;
		}
		performChangeAdmin(uids, (short) 0);
	}

	/**
	 * 去掉管理员权限
	 * 
	 * @param uids
	 */
	protected void performDelAdmin(List<Integer> uids) {
		performChangeAdmin(uids, (short) 1);
	}

	/**
	 * op 0 adds and op 1 removes, the same values that onFlagArrayChanged treats as set and clear.
	 * The uid list is copied into an int array for updateMemberStates.
	 */
	protected void performChangeAdmin(List<Integer> uids, short op) {
		showProgress(R.string.talriria_loading);
		int updateFlag = 131072;
		int[] amdinUids = new int[uids.size()];
		int index = 0;
		for (int uid : uids) {
			amdinUids[index++] = uid;
		}
		mGroup.updateMemberStates(updateFlag, op, amdinUids);
	}

	private void removeGroupAvatarCache() {
		int sid = (int) mGid;
		// The avatar cache key is the group sid as a decimal string.
		ImageCacheManager.getInstance().avatarCache.removeBitmap(String.valueOf(sid));
	}

	/**
	 * 添加成员
	 */
	public void onGroupMemberOptionAdd () {
		// Opens the add-member screen only when the group object exists, passing
		// mGroup.getStartTime() under "chatid".
		if (mGroup != null) {
    	Intent contactIntent = new Intent(this, FamilyGroupAddMemberActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("chatid", mGroup.getStartTime());
		contactIntent.putExtras(bundle);
		startActivity(contactIntent);
        }
    }

	/**
	 * The class is static, so it keeps no reference to the activity and reaches it through
	 * getActivity. showMenu stores the flags before show, and configureDialog reads them.
	 */
	static final class MoreDialogFragment extends PopupDialogFragment implements View.OnClickListener {

		private boolean canDelete;
		private boolean isCreator;
		private Button addButton;
		private Button deleteButton;

		private MoreDialogFragment() {
		}

		public void showMenu(FragmentManager fm, boolean canDelete, boolean isCreator) {
			this.canDelete = canDelete;
			this.isCreator = isCreator;
			super.show(fm, "group_member_more");
		}

		@Override
		public void configureDialog(Dialog dialog) {
			dialog.setContentView(R.layout.talriria_layout_group_member_more_dialog);
			addButton = (Button) dialog.findViewById(R.id.btn_add_contact);
			addButton.setOnClickListener(this);

			deleteButton = (Button) dialog.findViewById(R.id.btn_delete_contact);
			// Without delete rights, the button is hidden rather than left without a listener.
			if (canDelete) {
				deleteButton.setOnClickListener(this);
			} else {
				deleteButton.setVisibility(View.GONE);
			}

			dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Dismisses first, then acts on the button. The delete entry opens
			// GroupMemberChooseActivity with the group sid, action_type 0 and the creator flag.
			// Cancel only dismisses.
			dismiss();
			int id = v.getId();
			if (id == R.id.btn_add_contact) {
				((GroupMemberActivity)getActivity()).onGroupMemberOptionAdd();
			} else if (id == R.id.btn_delete_contact) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), GroupMemberChooseActivity.class);
				intent.putExtra("group_sid", ((GroupMemberActivity)getActivity()).mGid);
				intent.putExtra("action_type", 0);
				intent.putExtra("isCreator", isCreator);
				getActivity().startActivity(intent);
			}
		}
	}
	/**
	 * Delay in milliseconds before a scroll-state change is applied and a refresh is considered.
	 */
	static final int GROUP_SCROLL_IDLE_TIMEOUT = 200;
}
