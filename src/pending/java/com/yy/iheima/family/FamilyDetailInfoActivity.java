/*
 * Family detail screen: it reads the family id, plus optional cached info and ranking, from the
 * launching intent. It shows the name, icon, introduction and reputation, and lists members in a
 * pull-to-refresh list. A family record looked up by id decides the viewer's role, and that role
 * drives which tabs, join button, more menu and member actions appear. Data arrives asynchronously
 * through outlet callbacks, a group listener, a broadcast receiver and FamilyDataLoader, whose
 * callbacks are onMembersChanged and onJoinResult. The listener, receiver and loader are set up in
 * onCreate and torn down in onDestroy.
 */
package com.yy.iheima.family;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import com.yy.iheima.contact.GroupChatLauncher;
import com.yy.iheima.content.FamilyRecordUtils;
import com.yy.iheima.content.GroupIdUtils;
import sg.bigo.xhalo.iheima.group.CreateGroupActivity;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.AvatarDataProvider;
import com.yy.iheima.outlets.PingOutlet;
import sg.bigo.xhalolib.iheima.outlets.RoomOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stat.AppConstants;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import com.yy.iheima.util.server.ServerInfo;
import com.yy.iheima.util.server.ServerInfoHolder;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.group.FamilyRecord;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupExtension;
import sg.bigo.xhalolib.sdk.outlet.Group;
import com.yy.sdk.outlet.GroupCallback2;
import sg.bigo.xhalolib.sdk.outlet.GroupOutlet;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;
import com.yy.sdk.protocol.groupchat.common.GroupCapacity;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingInfo;
import com.yy.sdk.util.MainHandlerHolder;

import sg.bigo.talriria.R;

/**
 * 家族详情activity
 * 
 */
public class FamilyDetailInfoActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener,
		PullToRefreshBase.OnRefreshListener<ListView>, FamilyDataLoader.FamilyDataCallback {
	final String tag = FamilyDetailInfoActivity.class.getSimpleName();

	// 家族 ID
	long groupId;

	// 逻辑管理类
	Group group;

	// 家族记录
	FamilyRecord familyRecord;

	// 家族信息
	SimpleGroupInfo groupInfo;

	// 当前用户uid
	int myRole;
	
	/**
	 * Viewer role from resolveRole: 0 captain, 1 admin, 2 member, 3 not a member; the role checks
	 * below all read this field.
	 */
	int role;

	TextView applyJoinText;

	RelativeLayout applyJoinLayout;

	// 广播receiver
	BroadcastReceiver notifyReceiver;
	IntentFilter notifyFilter;

	// 选中的tab，默认选中成员tab
	private int selectedTab;

	// 家族排名信息
	private FamilyRankingInfo rankingInfo;

	private GroupCallback2 groupListener;

	/**
	 * Chooses how applyToJoin joins: 1 sends an application, 0 joins directly.
	 */
	int joinType;

	/**
	 * Set by the first loadContent call so that its fetches are not repeated.
	 */
	boolean contentLoaded;
	/**
	 * Keeps the visit stat in updateLayoutForRole to at most one report per activity instance.
	 */
	private boolean visitTracked;

    /**
     * 这个activity数据层的管理类
     * */
    private FamilyDataLoader dataLoader;

	// 顶部 topbar
	MutilWidgetRightTopbar topbar;

	// 家族 ICON
	private YYAvatar logoView;

	// 家族声望
	private TextView reputationText;

	// 家族简介
	private TextView introText;

	// 成员列表item
	ImageButton moreButton;
	PullToRefreshListView membersList;
	FamilyDetailInfoMemberAdapter memberAdapter;

	// 家族排名item
	FamilyRankAdapter rankAdapter;

	// 选择tab布局
	private TextView memberTab;
	private TextView memberContributionTab;
	private TextView groupTab;
	private TextView memberOnlyText;

	private RelativeLayout createGroupLayout;
	private TextView createGroupText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_family_detail_info);

		topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);

		logoView = (YYAvatar) findViewById(R.id.cv_family_logo);
		logoView.setDefaultImageResId(R.drawable.default_family_icon);
		logoView.setErrorImageResId(R.drawable.default_family_icon);
		reputationText = (TextView) findViewById(R.id.tv_reputation);
		introText = (TextView) findViewById(R.id.tv_family_intro);

		memberTab = (TextView) findViewById(R.id.tv_family_member);
		memberOnlyText = (TextView) findViewById(R.id.tv_family_member_only);
		memberContributionTab = (TextView) findViewById(R.id.tv_family_member_contribution);
		groupTab = (TextView) findViewById(R.id.tv_family_group);

		applyJoinText = (TextView) findViewById(R.id.tv_apply_for_join);
		applyJoinLayout = ((RelativeLayout) findViewById(R.id.rl_apply_for_join));
		
		createGroupLayout = (RelativeLayout) findViewById(R.id.rl_create_group);
		createGroupText = (TextView) findViewById(R.id.tv_create_group);
		
		memberTab.setOnClickListener(this);
		memberContributionTab.setOnClickListener(this);
		groupTab.setOnClickListener(this);
		applyJoinLayout.setOnClickListener(this);
		createGroupLayout.setOnClickListener(this);

		membersList = (PullToRefreshListView) findViewById(R.id.menbers_content);
		membersList.setOnLastItemVisibleListener(this);
		membersList.setOnRefreshListener(this);
		membersList.setOnItemClickListener(this);
		
		memberAdapter = new FamilyDetailInfoMemberAdapter(this, handler);
		membersList.setAdapter(memberAdapter);
		((ListView) membersList.getRefreshableView()).setOnScrollListener(new MemberListScrollListener(this));
		
		// The footer is added below with isSelectable false, so it does not act as a clickable
		// list item.
		View footer = View.inflate(this, R.layout.item_footer_4tabwidget, null);
		View line = footer.findViewById(R.id.top_line);
		line.setVisibility(View.VISIBLE);
		((ListView) membersList.getRefreshableView()).addFooterView(footer, null, false);

		// myRole receives the uid; if the service is unbound it keeps its default of 0, which
		// resolveRole then checks against the record.
		try {
			myRole = AvatarDataProvider.getUid();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		
		// Order matters: groupId must be read before loadGroupData and the loader use it, and the
		// loader must exist before updateLayoutForRole and selectTab, because getCreateGroupState
		// calls it for a captain.
		readIntentExtras();
        
		loadGroupData();
		
		dataLoader = new FamilyDataLoader(this, groupId);
		dataLoader.setCallback(this);
		dataLoader.load();
		
		rankAdapter = new FamilyRankAdapter(this, dataLoader);
		rankAdapter.setGroupData(dataLoader.getGroupData());
		rankAdapter.setMemberData(dataLoader.getMemberData());
		
		// The role comes from the record loaded by loadGroupData; with no record the viewer is
		// treated as a non-member (3).
		role = resolveRole(familyRecord, myRole);
		updateLayoutForRole(role);
		
		selectTab(0);
		registerNotifyReceiver();
		
		refreshGroupDetail();
	}

	/**
	 * Creates the topbar more button on first use and only re-shows it afterward, so repeated role
	 * updates never add a second button.
	 */
	private void showMoreButton() {
		if (moreButton != null) {
			moreButton.setVisibility(View.VISIBLE);
		} else {
			moreButton = new ImageButton(this);
			moreButton.setImageResource(R.drawable.btn_more_white_normal);
			moreButton.setBackgroundResource(R.drawable.topbar_btn);
			this.topbar.addRightView(moreButton, true);
			moreButton.setOnClickListener(new MoreButtonClickListener(this));
		}
	}

	/**
	 * 根据不通身份对应不同的界面化
	 * 
	 * @param role
	 */
	private void updateLayoutForRole(int role) {
		// 3: 非家族成员
		if (role == 3) {
			// Non-members see only the apply row and a plain member count; the tab row,
			// create-group row and more button are hidden.
			applyJoinLayout.setVisibility(View.VISIBLE);
			createGroupLayout.setVisibility(View.GONE);
			
			memberContributionTab.setVisibility(View.GONE);
			groupTab.setVisibility(View.GONE);
			memberTab.setVisibility(View.GONE);
			memberOnlyText.setVisibility(View.VISIBLE);
			if (moreButton != null) {
				moreButton.setVisibility(View.GONE);
			}
		} else {
			showMoreButton();
			memberOnlyText.setVisibility(View.GONE);
			memberTab.setVisibility(View.VISIBLE);
			memberContributionTab.setVisibility(View.VISIBLE);
			groupTab.setVisibility(View.VISIBLE);
			applyJoinLayout.setVisibility(View.GONE);

			if (!visitTracked) {
				HiidoSDK.instance().reportTimesEvent(AppConstants.STAT_KEY,
						"family_visit_my_family_page");
				visitTracked = true;
			}
			
			// null means the viewer is not the captain; true or false is the loader's answer on
			// whether another group may be created.
			Boolean canCreate = getCreateGroupState();
			// The create-group row only appears on the groups tab (2): for a captain it is
			// enabled, or disabled with the limit text when the loader says no.
			if (selectedTab == 2) {
				if (canCreate == null) {
					// 非族长隐藏创建组按钮
					createGroupLayout.setVisibility(View.GONE);
				} else if (canCreate) {
					createGroupLayout.setVisibility(View.VISIBLE);
					createGroupLayout.setEnabled(true);
					createGroupText.setText(R.string.family_create_group);
				} else {
					createGroupLayout.setVisibility(View.VISIBLE);
					createGroupLayout.setEnabled(false);
					createGroupText.setText(R.string.family_group_reach_limited);
				}
			} else {
				createGroupLayout.setVisibility(View.GONE);
			}
		}
	}
    
	@Override
	protected void onDestroy() {
		// Removal is skipped for a null group, matching registerGroupListener, which never
		// attaches to a null group.
		if (group != null) {
			group.removeListener(groupListener);
		}

		unregisterReceiver(notifyReceiver);
		dataLoader.release();
		finish();
		super.onDestroy();
	}

	/**
	 * 从Intent中读取extras
	 */
	private void readIntentExtras() {
		// The extras give the family id plus optional cached group info and ranking; loadGroupData
		// fetches whichever of those two is missing.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			groupId = b.getLong("gid", 0);
			groupInfo = b.getParcelable("simple_group_info");
			rankingInfo = b.getParcelable("rankinfo");
			LogUtil.i(tag, "mGid " + groupId);
			if (groupId == 0) {
				finish();
			}
		}
	}

	/**
	 * 刷新家族详情.
	 */
	final void refreshGroupDetail() {
		LogUtil.i(tag, "refreshGroupDetailInfo");
		loadGroupInfo();
		// Besides the info fetch, the controller refreshes the family itself; the groups list is
		// reloaded only while the groups tab is selected.
		GroupController.getInstance(getApplicationContext()).refreshFamily(groupId);
		if (selectedTab == 2)
			dataLoader.refreshGroups();
	}

	/**
	 * 初始化数据.
	 */
	private void loadGroupData() {
		// The record may be null, in which case applyFamilyRecord does nothing and the role later
		// resolves to non-member.
		familyRecord = FamilyRecordUtils.getRecord(this, GroupIdUtils.convertGid(groupId));
		group = GroupController.getInstance(this).getGroup(groupId);

		registerGroupListener(group);
		group.refresh();

		applyFamilyRecord(familyRecord, false);

		// Info passed in the intent is bound at once and skips the network request; only a missing
		// one is fetched.
		if (groupInfo == null) {
			loadGroupInfo();
		} else {
			bindGroupInfo(groupInfo);
		}

		if (rankingInfo == null) {
			loadReputation();
		} else {
			setReputation(String.valueOf(rankingInfo.reputation));
		}

	}

	/**
	 * 注册广播receiver.
	 */
	private void registerNotifyReceiver() {
		notifyReceiver = new FamilyStructReceiver(this);
		notifyFilter = new IntentFilter(
				"sg.bigo.talriria.action.NOTIFY_REFRESH_FAMILY_GROUP_STRUCT");
		registerReceiver(notifyReceiver, notifyFilter);
	}

	/**
	 * 绑定家族记录数据.
	 */
	private void applyFamilyRecord(final FamilyRecord fr, final Boolean outer) {
		if (fr != null) {

			// With a zero public id no subtitle is set, and a group refresh is requested instead.
			if (fr.publicId != 0) {
				topbar.setSubTitle(getString(R.string.family_public_id, fr.publicId));
			} else {
				GroupController.getInstance(this).refreshGroup(group);
			}

			// The rest of the record binding is posted to the handler, so it runs after this call
			// returns rather than inline.
			handler.post(new FamilyRecordRunnable(this, fr, outer));
		}
	}

	/**
	 * 注册监听.
	 */
	private void registerGroupListener(Group group) {
		// Guarded so the listener is added at most once, and never for a missing group.
		if (groupListener != null || group == null)
			return;
		groupListener = new FamilyGroupListener(this);
		group.addListener(groupListener);
	}

	/**
	 * 绑定家族声望.
	 */
	private void setReputation(String s) {
		if (s != null) {
			reputationText.setText(s);
		}
	}

	/**
	 * 加载声望信息.
	 */
	private void loadReputation() {
		LogUtil.i(tag, "getGroupReputation");

		try {
			GroupOutlet.fetchRankingInfo(groupId, new ReputationCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绑定组信息.
	 * 
	 * @param info
	 */
	private void bindGroupInfo(SimpleGroupInfo info) {
		if (info == null) {
			return;
		}
		topbar.setTitle(info.name);

		// Both the tab and the non-member label get the same count, because updateLayoutForRole
		// shows one or the other depending on role.
		memberTab.setText(getString(R.string.tab_family_member_title, "" + info.memberCount));
		memberOnlyText.setText(getString(R.string.tab_family_member_title, "" + info.memberCount));

		GroupExtension ge = GroupExtension.parse(info.extension);
		LogUtil.d(tag, "GroupExtension " + ge.toString());

		logoView.setImageUrl(ge.iconUrl);

		if (info.introduction != null) {
			// Every whitespace character, newlines and tabs included, becomes a space, so a
			// two-line introduction is shown on one line.
			introText.setText(info.introduction.replaceAll("\\s", " ")); // 过滤换行
		} else {
			introText.setText(info.introduction);
		}
	}

	/**
	 * 加载组信息.
	 */
	private void loadGroupInfo() {
		LogUtil.i(tag, "getGroupInfo");
		// The fetch takes an array of ids; here it holds only this family's id.
		long gids[] = { groupId };

		try {
			GroupOutlet.fetchGroupInfo(gids, new GroupInfoCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析身份
	 * 
	 * @param record
	 *            (家族记录)
	 * @param myuid
	 *            (用户uid)
	 * @return 0: 族长, 1: 管理员, 2: 成员, 3: 非成员
	 */
	private int resolveRole(FamilyRecord record, int myuid) {
		// Checks run captain, then admin, then member, so a uid that is both captain and admin
		// resolves to 0; the starting value 3 covers a null record or an unknown uid.
		int role = 3;
		if (record != null) {
			if (record.isCaptain(myuid)) {
				role = 0;
			} else if (record.isAdmin(myuid)) {
				role = 1;
			} else if (record.isMember(myuid)) {
				role = 2;
			}
		}
		return role;
	}

	/**
	 * 打开家族聊天室.
	 */
	final void openGroupChat() {
        GroupChatLauncher.startGroupChat(this, groupId, 0);
    }

	/**
	 * 退出家族
	 */
	final void confirmQuit() {

		showConfirmDialog(0, "确认退出家族？" + "退出后，您在家族中的" + "贡献值将被清零",
				new QuitFamilyListener(this));
	}

	/**
	 * 启动Activity的回调函数.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Details are refreshed on every return, whatever the request code or result.
		refreshGroupDetail();

		switch (requestCode) {
		// For request 1, a true dissolve extra closes this screen; otherwise the returned group
		// info replaces the cached one and is rebound.
		case 1:
			if (resultCode == Activity.RESULT_OK && data != null) {
				Bundle bd = data.getExtras();
				if (bd != null) {
					boolean re = bd.getBoolean("dissolve", false);
					if (re)
						finish();
					else {
						groupInfo = bd.getParcelable("simple_group_info");
						bindGroupInfo(groupInfo);
					}
				}
			}
			break;
		// Request 2 is the create-group screen started from onClick; on success the groups list is
		// reloaded.
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				dataLoader.refreshGroups();
			}
			break;
		default:
			break;
		}

	}

	final void openGroupChatForRole() {
		// Without cached info it is fetched instead and nothing opens; only captain (0) and admin
		// (1) open the settings, each passing its own role value.
		if (groupInfo == null) {
			loadGroupInfo();
		} else {
			if (role == 0) {
				GroupChatLauncher.startFamilySetting(FamilyDetailInfoActivity.this, 
						1, 
						groupId, 
						0, 
						groupInfo);
			} else if (role == 1) {
				GroupChatLauncher.startFamilySetting(FamilyDetailInfoActivity.this, 
						1, 
						groupId, 
						1, 
						groupInfo);
			} 
		}
	}

	/**
	 * 展示家族菜单.
	 * 
	 * @param menuType
	 *            菜单类型
	 */
	private void showFamilyMenu(int menuType) {
		ActionSheetDialog dialog = new ActionSheetDialog(this);

		// Items depend on the menu type; any type other than 0, 1 or 2 returns before the dialog
		// is built further or shown.
		switch (menuType) {
		case 0:
			dialog.addItem(getString(R.string.item_family_setting))
					.addItem(getString(R.string.item_set_admin_text));
			break;
		case 1:
			dialog.addItem(getString(R.string.item_family_setting))
					.addItem(getString(R.string.item_leave_family_text));

			break;
		case 2:
			dialog.addItem(getString(R.string.item_leave_family_text));

			break;
		default:
			return;
		}
		dialog.setCancelText(getResources().getString(R.string.cancel));
		dialog.setOnItemClickListener(new FamilyMenuClickListener(this, menuType));
		dialog.show();
	}

	/**
	 * 切换tab窗口，并展示对应的窗口.
	 * 
	 * @param tab
	 *            选中的tab
	 */
	private void selectTab(int tab) {
		selectedTab = tab;
		@SuppressWarnings("deprecation")
		Drawable cursor = getResources().getDrawable(
				R.drawable.icon_indicatior);

		// All three tabs are reset to black with no indicator, then only the chosen one gets the
		// cursor and the highlight colour.
		memberTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		memberContributionTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		groupTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

		memberTab.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
		memberContributionTab.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
		groupTab.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
		
		// The tab-specific work in TabSelectRunnable is posted to the handler and runs after this
		// method returns.
		handler.post(new TabSelectRunnable(this, tab));
		
		switch (tab) {
		case 0:
			memberTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					cursor);
			memberTab.setTextColor(getApplicationContext().getResources().getColor(R.color.family_detail_info_selected));
			break;
		case 1:
			memberContributionTab.setCompoundDrawablesWithIntrinsicBounds(null,
					null, null, cursor);
			memberContributionTab.setTextColor(getApplicationContext().getResources().getColor(R.color.family_detail_info_selected));
			break;
		case 2:
			groupTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					cursor);
			groupTab.setTextColor(getApplicationContext().getResources().getColor(R.color.family_detail_info_selected));
			break;
		}
		// The layout is re-evaluated because the create-group row depends on the selected tab.
		updateLayoutForRole(role);
	}

	/**
	 * 申请入驻家族
	 */
	private void applyToJoin() {
		long gid = 0;

		try {
			gid = AvatarDataProvider.getFamilyGid();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		// A non-zero family id means the user already belongs to a family: the toast names it when
		// its record is found, otherwise a generic hint is shown and that family is refreshed.
		if (gid != 0) {
			FamilyRecord record = FamilyRecordUtils.getRecord(this,
					GroupIdUtils.convertGid(gid));
			String hint = null;
			if (record != null) {
				hint = getString(R.string.apply_family_error_has_enter_one_family, record.name);
			} else {
				GroupController.getInstance(this).refreshFamily(gid);
				hint = getString(R.string.apply_family_error_default_tips);
			}
			Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
		} else {
			// joinType 1 sends an application and 0 joins directly; for any other value nothing is
			// sent, though the stat event is still reported.
			if (joinType == 1)
			{
                group.applyJoin();
                Toast.makeText(this, R.string.joining_family, Toast.LENGTH_SHORT).show();
			} else if (joinType == 0)
			{
                group.joinFamily(groupId, "");
                Toast.makeText(this, R.string.joining_family, Toast.LENGTH_SHORT).show();
			}
			HiidoSDK.instance().reportTimesEvent(AppConstants.STAT_KEY, "family_apply_join_family");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_family_member:
			selectTab(0);
			break;
		case R.id.tv_family_member_contribution:
			selectTab(1);
			break;
		case R.id.tv_family_group:
			selectTab(2);
			break;
		case R.id.rl_apply_for_join:
			applyToJoin();
			break;
		case R.id.rl_create_group:
			// parent_id ties the new group to this family; request code 2 is handled in
			// onActivityResult.
			Intent i = new Intent(this, CreateGroupActivity.class);
			i.putExtra("parent_id", groupId);
			startActivityForResult(i, 2);
			break;
		}
	}

	@Override
	public void onLastItemVisible() {
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		LogUtil.i(tag, "OnRefresh");

		refreshGroupDetail();

		// Update the LastUpdatedLabel
		String label = DateUtils.formatDateTime(MyApplication.getContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		membersList.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// The pull indicator is closed by a runnable posted three seconds later, not when the
		// refreshed data arrives.
		handler.postDelayed(new RefreshCompleteRunnable(this), 3000);
	}

	/**
	 * 加载内容.
	 */
	private void loadContent(boolean force) {
		LogUtil.i(tag, "loadContent ");

		// The flag lets rank, ping and room loading run only on the first call, which also
		// schedules a runnable three seconds later.
		if (!contentLoaded) {
			contentLoaded = true;
			handler.postDelayed(new LoadContentRunnable(this), 3000);
			refreshRankData();
			refreshPingTime();
			loadRoomsViaUsers();
		}
	}

	/**
	 * 刷新排名信息.
	 */
	public void refreshRankData() {
		LogUtil.i(tag, "refreshRankData ");
		try {
			GroupOutlet.fetchRankingInfo(groupId, new RankDataCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据用户拉去房间ID.
	 */
	public void loadRoomsViaUsers() {
		LogUtil.i(tag, "pullRoomsViaUsers");
		// Rooms are requested only for the uids currently held by the member adapter.
		int[] uids = memberAdapter.getMemberIds();

		try {
			RoomOutlet.pullRoomsViaUsers(uids, new RoomsViaUsersCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新ping时间.
	 */
	private void refreshPingTime() {
		LogUtil.i(tag, "refreshLastPingTime onOpSuccess");

		ServerInfo info = ServerInfoHolder.getInstance().getServerInfo();

		// Without server info no ping request is made.
		if (info != null) {
			try {
				PingOutlet.fetchLastPingTime(info.ip, info.port,
						memberAdapter.getMemberIds(), new PingTimeCallback(this));
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 展示列表中的成员菜单.
	 * 
	 * @param pos
	 *            成员位置
	 */
	private void showMemberActionMenu(int pos) {
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		// The adapter index is the list position minus one, so list position 1 maps to adapter
		// item 0.
		FamilyDetailInfoMemberAdapter.FamilyMemberInfo member = (FamilyDetailInfoMemberAdapter.FamilyMemberInfo) memberAdapter
				.getItem(pos - 1);

		// && binds tighter than ||: a captain may kick anyone who is not captain, an admin only
		// plain members; for example, an admin tapping another admin gets only the view-info item.
		if (role == 0 && !member.isCaptain
				|| role == 1 && (!member.isAdmin && !member.isCaptain)) {
			dialog.addItem(getString(R.string.item_watch_info)).addItem(
					getString(R.string.item_kick_member));
		} else {
			dialog.addItem(getString(R.string.item_watch_info));
		}

		dialog.setCancelText(getResources().getString(R.string.cancel));
		dialog.setOnItemClickListener(new MemberMenuClickListener(this, member));

		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		FamilyDetailInfoMemberAdapter.FamilyMemberInfo member = (FamilyDetailInfoMemberAdapter.FamilyMemberInfo) memberAdapter
				.getItem(pos - 1);

		// Plain members and non-members open the profile directly; captain and admin get the
		// action menu.
		if (role != 0
				&& role != 1) {
			GroupChatLauncher.showUserInfo(FamilyDetailInfoActivity.this, member.uid);
		} else {
			showMemberActionMenu(pos);
		}
	}

	@Override
	protected void onForceExit(long flag) {
		finish();
		super.onForceExit(flag);
	}

	@Override
	public void onMembersChanged() {
		updateLayoutForRole(role);
		rankAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onJoinResult(boolean residentFlag, boolean joinSuccess,
			int errCode, int values, boolean needVerify, long cid) {
		// A true residentFlag only shows the progress dialog; when it is false a result is being
		// reported, so the dialog is closed first.
		if (residentFlag) {
			showProgress(R.string.family_joing_group);
		} else {
			hideProgress();// 关闭等待对话框

			if (joinSuccess) // 加入群成功
			{
				// With verification required, success means the application was sent, so only a
				// toast is shown; otherwise the group chat is opened two seconds later on the main
				// handler.
				if (needVerify) {
					Toast.makeText(this,
							R.string.family_apply_verify_join_group_success,
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				// 延迟2秒后进入群聊
				Toast.makeText(this,
						"已经成功加入群", Toast.LENGTH_SHORT).show();
				showProgress(R.string.family_entering_group_chat);
				MainHandlerHolder.getHandler().postDelayed(new EnterGroupChatRunnable(this, cid), 2000);

				return;
			}

			String errDetail = null;
			switch (errCode) {
			// Code 406 picks its message from GroupCapacity.isAtMaxCapacity(values); 453 shows the
			// verify text when needVerify is set, else family_apply_too_much; any other code gets
			// the generic failure text.
			case 406: {
				boolean isCheckVersion = GroupCapacity.isAtMaxCapacity(values);
				if (isCheckVersion) {
					errDetail = "群满啦，大家都很活跃，改天再试试";
				} else {
					errDetail = "群已满员，试试联系管理员，或加入其他群";
				}
				break;
			}
			case 453:
                if (needVerify) {
                    errDetail = getString(R.string.family_apply_verify_join_group_success);
                } else {
                    errDetail = getString(R.string.family_apply_too_much);
                }
                break;
			default:
				errDetail = "加入群失败";
				break;
			}

			Toast.makeText(this, errDetail, Toast.LENGTH_SHORT).show();
		}
	}
	
	private Boolean getCreateGroupState() {
		// Only a captain gets a Boolean from the loader; every other role gets null, which
		// updateLayoutForRole reads as hiding the row.
		return role == 0 ? dataLoader.canCreateGroup() : null;
	}
}
