/*
 * Drives one family's detail screen: a header (logo, name, intro, reputation, public id) above a
 * single pull-to-refresh list that switches between members, contribution ranking and the family's
 * sub group chats. onCreate reads the family id from the Intent, loads the locally stored
 * GroupInfo and a Group handle, and starts server requests for the summary and reputation. It also
 * registers a group listener, a refresh broadcast receiver and content observers, and onDestroy
 * removes all three. Member rows are rebuilt from GroupInfo.uidGroupUserInfoMap, then ranking,
 * last-ping and chat-room replies from three separate requests are merged into those same
 * FamilyMemberInfo objects inside runnables on mUIHandler. mMyRole, derived from the stored
 * GroupInfo, decides which tabs, join row, more-menu entries and member-tap action appear, while
 * mCurSelectedPage decides which adapter the list shows.
 */
package sg.bigo.talriria.iheima.family;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.talriria.iheima.chat.settings.GroupManageAdminActivity;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.talriria.iheima.family.FamilyDetailInfoMemberAdapter.FamilyMemberInfo;
import sg.bigo.talriria.iheima.family.FamilyGroupModel.FamilyGroupListener;
import sg.bigo.xhalo.iheima.group.CreateGroupActivity;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.widget.dialog.CommonPopupDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.content.GroupProvider;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.GroupOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.location.LocationInfo;
import sg.bigo.xhalolib.iheima.util.location.LocationManager;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.GetAbstractGroupInfoListener;
import sg.bigo.xhalolib.sdk.module.group.GetFamilyDetailInfoListener;
import sg.bigo.xhalolib.sdk.module.group.GetFamilyUsersRankingListListener;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupExtension;
import sg.bigo.xhalolib.sdk.module.group.GroupImpl;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.module.userinfo.UserCoordinateListener;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupFlags;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUserInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.UserRankingInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserCoordinateAndLastPing;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * 家族详情页，包含三个页面：家族成员、家族子群聊、贡献值排行
 */
public class FamilyDetailInfoActivity extends BaseActivity implements OnClickListener, OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>, FamilyGroupListener {


    // reportAction
    private static final String REPORT_ACTION_101 = "101"; // 访问家族详情页
    private static final String REPORT_ACTION_102 = "102"; // 家族成员tab
    private static final String REPORT_ACTION_103 = "103"; // 下拉刷新
    private static final String REPORT_ACTION_104 = "104"; // 点击成员
    private static final String REPORT_ACTION_105 = "105"; // 贡献值排行tab
    private static final String REPORT_ACTION_106 = "106"; // 下拉刷新
    private static final String REPORT_ACTION_107 = "107"; // 点击成员
    private static final String REPORT_ACTION_108 = "108"; // 家族子群聊tab
    private static final String REPORT_ACTION_111 = "111"; // 点击更多按钮

    private static final String REPORT_ACTION_112 = "112"; // 不包括创建者和管理员，点击更多并退出家族
    private static final String REPORT_ACTION_113 = "113"; // 点击更多取消

    private static final String REPORT_ACTION_97 = "97"; // 未加入家族：访问家族详情页
    private static final String REPORT_ACTION_98 = "98"; // 加入家族
    private static final String REPORT_ACTION_99 = "99"; // 未加入家族：下拉刷新
    private static final String REPORT_ACTION_100 = "100"; // 未加入家族：点击成员

    /**
     * Read in onCreate into the "pre_page" stat field, and also set on the TimelineActivity Intent
     * when a newly joined sub group is opened.
     */
    public static final String EXTRA_PRE_PAGE = "EXTRA_PRE_PAGE";
    /**
     * Key for the family id; when extras exist but this key is missing, mGid becomes 0 and
     * handleIntent calls finish().
     */
    public static final String INTENT_GID = "gid";
    public static final String INTENT_SIMPLE_GROUP_INFO = "simple_group_info";
    public static final String INTENT_RANKINFO = "rankinfo";
    public static final String INTENT_DISSOLVE = "dissolve";
    public static final String INTENT_GROUPINFO = "groupinfo";

    /**
     * Milliseconds used twice: how long the pull-to-refresh spinner stays up, and how long
     * loadContent ignores repeat calls.
     */
    public static final int LOAD_CONENT_TIMEOUT = 3000;

    final String TAG = FamilyDetailInfoActivity.class.getSimpleName();

    private TextView mTVFamilyMember;
    private TextView mTVFamilyMemberOnly;
    //家族成员页内容，包括不在家族中时
    private PullToRefreshListView mMemberListView;
    /**
     * Shared by the member page and the ranking page; its memberList is rebuilt and updated only
     * inside runnables posted to mUIHandler.
     */
    private FamilyDetailInfoMemberAdapter mMemberAdapter;

    //贡献值排行页签
    private TextView mTVFamilyContribution;
    //家族子群聊
    private FamilyGroupModel mFamilyGroupModel;
    private TextView mTVFamilyGroup;
    private ImageButton mRightBtn; // 更多按钮
    public static final int REQUEST_CODE_SETTING_FAMILY = 1; // 家族设置request code
    public static final int REQUEST_CODE_CREATE_GROUP = 2; // 创建子群聊request code

    private YYAvatar mCVFamilyLogo;
    private TextView mTVReputation; //家族声望
    private TextView mFamilyIntro; //家族简介

    private MutilWidgetRightTopbar mTopBar; // 标题栏
    private TextView mTVApplyForJoin; // 加入家族按钮
    private RelativeLayout mRLCreateGroup; // 未达到最大子群聊个数时可用，达到最大时禁用
    private TextView mTvCreateGroup; // Create new group
    private RelativeLayout mRLApplyForJoin; //申请加入家族
    private SimpleGroupInfo mThisSimpleGroupInfo; //简单的群组信息
    private FamilyRankingInfo mThisFamilyRankingInfo; //由Intent传入的家族排行信息
    /**
     * Read from the local database by the low 32 bits of mGid; it is null when the family is not
     * stored locally, and getMyRole then treats the viewer as not a member.
     */
    private GroupInfo mThisGroupStruct; //本地简单的群组信息
    /**
     * Handle from GroupController.getGroup; every join, leave and kick action, and the listener
     * registration, goes through this reference.
     */
    private Group mThisGroup; //此群的实体
    private EmptyCallListener mGrouplistener; //群监听
    private int myUid; //我的id
    /**
     * Written only by onGroupDetailUpdated, so until that callback arrives the default 0 sends
     * joinInFamily down the verification path.
     */
    private int mVerifyPermission; //加入家族的验证信息，1代表直接加入家族，0代表需要验证
    
    // 0,1,2,3 代表创建者、管理员、普通成员、未加群
    private int mMyRole;
    /**
     * getMyRole returns these values and checks creator before admin before member, so a uid that
     * passes more than one check gets the lowest value.
     */
    public static final int ROLE_CREATE = 0, ROLE_ADMIN = 1, ROLE_COMMON_MEMBER = 2, ROLE_NOT_MEMBER = 3;
    // 0,1,2 代表成员页、贡献值排行、家族子群聊
    private int mCurSelectedPage;

    /**
     * 64-bit family id; local database lookups use only its low 32 bits, e.g. 0x100000005 gives
     * sid 5.
     */
    private long mGid;

    /**
     * Order matters here: handleIntent must set mGid before initBaseGroupInfo and FamilyGroupModel
     * use it, and mMyRole is computed only after initBaseGroupInfo has read mThisGroupStruct,
     * because showDifferentViewByRoleAndPage and selectShowPage branch on the role.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_family_detail_info);
        mTopBar = (MutilWidgetRightTopbar)findViewById(R.id.tb_topbar);
        mCVFamilyLogo =(YYAvatar) findViewById(R.id.cv_family_logo);
        mCVFamilyLogo.setDefaultImageResId(R.drawable.talriria_default_family_icon);
        mCVFamilyLogo.setErrorImageResId(R.drawable.talriria_default_family_icon);
        mTVReputation = (TextView) findViewById(R.id.tv_reputation);
        mFamilyIntro = (TextView) findViewById(R.id.tv_family_intro);

        mTVFamilyMember = (TextView) findViewById(R.id.tv_family_member);
        mTVFamilyMemberOnly = (TextView) findViewById(R.id.tv_family_member_only);
        mTVFamilyContribution = (TextView) findViewById(R.id.tv_family_member_contribution);
        mTVFamilyGroup = (TextView) findViewById(R.id.tv_family_group);
        mTVApplyForJoin = (TextView) findViewById(R.id.tv_apply_for_join);
        mRLApplyForJoin = (RelativeLayout) findViewById(R.id.rl_apply_for_join);
        mRLCreateGroup = (RelativeLayout) findViewById(R.id.rl_create_group);
        mTvCreateGroup = (TextView) findViewById(R.id.tv_create_group);
        mTVFamilyMember.setOnClickListener(this);
        mTVFamilyContribution.setOnClickListener(this);
        mTVFamilyGroup.setOnClickListener(this);
        mRLApplyForJoin.setOnClickListener(this);
        mRLCreateGroup.setOnClickListener(this);
        mMemberListView = (PullToRefreshListView) findViewById(R.id.menbers_content);
        mMemberListView.setOnLastItemVisibleListener(this);
        mMemberListView.setOnRefreshListener(this);
        mMemberListView.setOnItemClickListener(this);
        mMemberAdapter = new FamilyDetailInfoMemberAdapter(this, mUIHandler);
        mMemberListView.setAdapter(mMemberAdapter);
        mMemberListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

            // Takes the adapter out of loading mode and redraws it once the list has been idle for
            // 150 ms.
            private Runnable scrollIdleRunnable = new Runnable() {
                @Override
                public final void run() {
                    mMemberAdapter.setLoading(false);
                    mMemberAdapter.notifyDataSetChanged();
                }
            };


            @Override
            public final void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mMemberAdapter == null) {
                    return;
                }
                // Every state change first cancels any pending idle runnable, so only the last
                // idle within 150 ms takes effect, and any scrolling or fling state puts the
                // adapter in loading mode immediately.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mUIHandler.removeCallbacks(scrollIdleRunnable);
                    mUIHandler.postDelayed(scrollIdleRunnable, 150);
                } else {
                    mUIHandler.removeCallbacks(scrollIdleRunnable);
                    mMemberAdapter.setLoading(true);
                }
            }

            @Override
            public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mMemberAdapter == null) {
                    return;
                }
                // The visible window reaches one screen above the first row, e.g. first 10 and
                // count 6 give visibleStart 4 and visibleEnd 16; near the top the start goes
                // negative (first 0, count 6 gives -6).
                FamilyDetailInfoMemberAdapter familyDetailInfoMemberAdapter = mMemberAdapter;
                familyDetailInfoMemberAdapter.visibleStart = firstVisibleItem - visibleItemCount;
                familyDetailInfoMemberAdapter.visibleEnd = firstVisibleItem + visibleItemCount;
            }
        });
        // The footer is added as non-selectable with its top line shown, so tapping it does not
        // reach onItemClick.
        View footerView = View.inflate(this, R.layout.talriria_item_footer_4tabwidget, null);
        footerView.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
        mMemberListView.getRefreshableView().addFooterView(footerView, null, false);

        // myUid comes from ConfigServiceWrapper.getStatus() and is the uid used for every role
        // check on this screen.
        myUid = ConfigServiceWrapper.getStatus();
        handleIntent();
        initBaseGroupInfo();
        mFamilyGroupModel = new FamilyGroupModel(this, mGid);
        mFamilyGroupModel.listener = this;
        // The same observer watches both groups and group members URIs (with descendants), and a
        // single unregisterContentObserver in onDestroy removes both registrations.
        mFamilyGroupModel.context.getContentResolver().registerContentObserver(GroupProvider.GROUPS_URI, true, mFamilyGroupModel.observer);
        mFamilyGroupModel.context.getContentResolver().registerContentObserver(GroupProvider.GROUP_MEMBERS_URI, true, mFamilyGroupModel.observer);
        // Loads the sub group list now; it is reloaded again on refresh while page 2 is shown and
        // after a sub group is created.
        mFamilyGroupModel.onResume();
        mGroupAdapter = new FamilyGroupAdapter(this, mFamilyGroupModel);
        // The adapter gets the model's statusMap object itself, so status changes the model makes
        // to that map are seen by the adapter.
        mGroupAdapter.statusMap = mFamilyGroupModel.statusMap;
        if (!(mGroupAdapter.groups.isEmpty())) {
            mGroupAdapter.notifyDataSetChanged();
        }
        mGroupAdapter.setGroups(mFamilyGroupModel.groups);
        // Based on the local struct only; a viewer who joins later is re-evaluated in
        // onGroupJoinResult after the struct is read again.
        mMyRole = getMyRole(mThisGroupStruct, myUid);
        showDifferentViewByRoleAndPage(mMyRole);
        selectShowPage(0);
        registerRefreshMemberBroadcast();
        refreshGroupDetailInfo();
        // The stat map carries the page the user came from (null when the extra is absent) and one
        // of two action codes depending on membership.
        Map<String, String> hiidoStatMap = new HashMap<String, String>();
        hiidoStatMap.put("pre_page", getIntent().getStringExtra(EXTRA_PRE_PAGE));
        // 未加入家族时上报97，否则上报101
        if (mMyRole == ROLE_NOT_MEMBER) {
            hiidoStatMap.put("action", REPORT_ACTION_97);
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", hiidoStatMap);
        } else {
            hiidoStatMap.put("action", REPORT_ACTION_101);
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", hiidoStatMap);
        }
    }

    /**
     * 初始化标题栏右边的更多按钮
     */
    private void initTopbarRightButton() {
        // 按钮已创建时只需重新显示
        if(mRightBtn != null){
            mRightBtn.setVisibility(View.VISIBLE);
            return;
        }
        // First call builds the button and adds it to the top bar; later calls only make it
        // visible again, so re-evaluating the role never adds a second more-button.
        mRightBtn = new ImageButton(this);
        mRightBtn.setImageResource(R.drawable.talriria_btn_more_white_normal);
        mRightBtn.setBackgroundResource(R.drawable.talriria_topbar_btn);
        mTopBar.addRightView(mRightBtn, true);
        // Reports 111 and opens the menu for mMyRole as read at click time, so a role changed by a
        // join is reflected.
        mRightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                Map<String, String> hiidoStatMap = new HashMap<String, String>();
                hiidoStatMap.put("action", REPORT_ACTION_111);
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", hiidoStatMap);
                showMoreDialog(mMyRole);
            }
        });
    }

    /**
     * 根据用户角色和当前页面来显示不同布局
     * @param role
     */
    private void showDifferentViewByRoleAndPage(int role) {
        // Non-members see only the join row and the single member-count label; the contribution
        // and group tabs are hidden and the more-button is not created on this path.
        if (role == ROLE_NOT_MEMBER) {
            mRLApplyForJoin.setVisibility(View.VISIBLE);
            mRLCreateGroup.setVisibility(View.GONE);
            mTVFamilyContribution.setVisibility(View.GONE);
            mTVFamilyGroup.setVisibility(View.GONE);
            mTVFamilyMember.setVisibility(View.GONE);
            mTVFamilyMemberOnly.setVisibility(View.VISIBLE);
        } else {
            // Any member role gets the more-button and all three tabs, and the join row is
            // removed.
            initTopbarRightButton();
            mTVFamilyMemberOnly.setVisibility(View.GONE);
            mTVFamilyMember.setVisibility(View.VISIBLE);
            mTVFamilyContribution.setVisibility(View.VISIBLE);
            mTVFamilyGroup.setVisibility(View.VISIBLE);
            mRLApplyForJoin.setVisibility(View.GONE);
            // 只上报一次家族页曝光
            if (!mHasReportPageViewEvent) {
                HiidoController.INSTANCE.reportTimesEvent(StatConstants.EVENT_ID, "family_visit_my_family_page");
                mHasReportPageViewEvent = true;
            }
            // The create row shows only on page 2 when canCreateChildGroup is non-null (creator
            // with a loaded model): true gives an enabled row with the create text, false a
            // visible but disabled row with the limit text, and null or any other page hides it.
            Boolean show = canCreateChildGroup();
            if (mCurSelectedPage == 2 && show != null) {
                if (show) {
                    mRLCreateGroup.setVisibility(View.VISIBLE);
                    mRLCreateGroup.setEnabled(true);
                    mTvCreateGroup.setText(R.string.talriria_family_create_group);
                } else {
                    mRLCreateGroup.setVisibility(View.VISIBLE);
                    mRLCreateGroup.setEnabled(false);
                    mTvCreateGroup.setText(R.string.talriria_family_group_reach_limited);
                }
            } else {
                mRLCreateGroup.setVisibility(View.GONE);
            }
        }
    }

    private boolean mHasReportPageViewEvent; // 是否已经上报过家族页曝光事件

    /**
     * Undoes each registration made in onCreate: the group listener, the refresh broadcast
     * receiver and the content observer.
     */
    @Override
    public void onDestroy() {
        //退出此页面，就去掉监听
        if (mThisGroup != null) {
            mThisGroup.removeListener(mGrouplistener);
        }
        unregisterReceiver(mBRRefreshMember);
        mFamilyGroupModel.context.getContentResolver().unregisterContentObserver(mFamilyGroupModel.observer);
        finish();
        super.onDestroy();
    }

    /**
     * Reads the family id plus optional prefetched SimpleGroupInfo and FamilyRankingInfo; when
     * extras are null none of these is set and mGid stays 0.
     */
    private void handleIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mGid = extras.getLong(INTENT_GID, 0);
            mThisSimpleGroupInfo = (SimpleGroupInfo) extras.getParcelable(INTENT_SIMPLE_GROUP_INFO);
            mThisFamilyRankingInfo = (FamilyRankingInfo) extras.getParcelable(INTENT_RANKINFO);
            Logger.v("TAG", "");
            if (mGid == 0) {
                finish();
            }
        }
    }

    /*
     * 刷新家族详情信息
     */
    void refreshGroupDetailInfo() {
        Logger.v("TAG", "");
        // Two independent requests: getGroupInfo refreshes the header from SimpleGroupInfo, and
        // queryGroupInfo asks GroupController for fresh group info; neither call edits memberList
        // directly.
        getGroupInfo();
        GroupController.getInstance(getApplicationContext());
        GroupController.getInstance(getApplicationContext()).queryGroupInfo(mGid);
        // 子群聊页需重新加载群列表
        if (mCurSelectedPage == 2) {
            mFamilyGroupModel.onResume();
        }
    }

    /**
     * 第一次进入此页面时需要立即拿到群实例，以便对群进行操作、监听。并本地拿一下有无群组信息，界面显示
     */
    private void initBaseGroupInfo() {
        // Null when the family is not in the local database; setDataAndViewAfterGetGroupStruct
        // then returns early and the viewer counts as not a member.
        mThisGroupStruct = GroupDBUtils.getGroupBySid(this,(int)(mGid & 0xFFFFFFFFL));
        // mThisGroup must be assigned before initGroupListener, which attaches mGrouplistener to
        // it.
        mThisGroup = GroupController.getInstance(this).getGroup(mGid);
        initGroupListener(mThisGroup);
        mThisGroup.release();
        // false means the member list is rebuilt without starting the ranking, last-ping and room
        // requests.
        setDataAndViewAfterGetGroupStruct(mThisGroupStruct, false);
        // Intent中没有简单的群组信息时，通过接口获取
        if (mThisSimpleGroupInfo == null) {
            getGroupInfo();
        } else {
            setGroupInfoAfterGetSimpleGroupInfo(mThisSimpleGroupInfo);
        }
        // The ranking value passed in the Intent is shown directly and spares the reputation
        // request; without it the value is fetched from the service.
        if (mThisFamilyRankingInfo == null) {
            getGroupReputation();
        } else {
            setGroupReputationAfterGetReputation(String.valueOf(mThisFamilyRankingInfo.rankingValue));
        }
    }

    /*
     * 注册刷新家族成员的广播
     */
    IntentFilter mIFRefreshMember;
    BroadcastReceiver mBRRefreshMember;
    /**
     * The receiver is given this activity and listens for the family refresh action until
     * onDestroy unregisters it.
     */
    private void registerRefreshMemberBroadcast() {
        mBRRefreshMember = new RefreshMemberReceiver(this);
        mIFRefreshMember = new IntentFilter("sg.bigo.talriria.action.NOTIFY_REFRESH_FAMILY_GROUP_STRUCT");
        registerReceiver(mBRRefreshMember, mIFRefreshMember);
    }

    /*
     * 得到详情信息后
     */
    private void setDataAndViewAfterGetGroupStruct(final GroupInfo groupInfo, final Boolean needLoadContent) {
        // A null struct (family not stored locally) leaves the subtitle and the member list as
        // they were.
        if (groupInfo == null) {
            return;
        }
        // The subtitle is filled from memberCount through the public id format; when memberCount
        // is 0 the subtitle is not set on this path.
        if (groupInfo.memberCount != 0) {
            mTopBar.setSubTitle(StringFormatter.format(R.string.talriria_family_public_id, groupInfo.memberCount));
        } else {
            // 从本地群组里，拿到家族ID
            GroupController controller = GroupController.getInstance(this);
            GroupImpl group = controller.groupMap.get(mThisGroup.getMemberCount());
            if (group != null) {
                try {
                    GroupLetOutlet.getGroupPublicId(group.groupId);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
        // The list is rebuilt on mUIHandler, the same handler the rank, ping and room callbacks
        // post to. All edits to adapter.memberList therefore run one after another and never
        // interleave.
        mUIHandler.post(new Runnable() {
            @Override
            public final void run() {
                // Builds a fresh row per uid in the map and copies ranking, ranking value, in-room
                // flag, last login time, creator and admin flags from an existing row with the
                // same uid; e.g. old rows {7 with ranking 3, 8} and map {7, 9} give rows 7
                // (ranking 3) and 9 (defaults), and 8 is dropped. Each uid scans the old list, so
                // n members cost about n×n comparisons.
                FamilyDetailInfoMemberAdapter adapter = mMemberAdapter;
                HashMap<Integer, GroupUserInfo> userInfoMap = groupInfo.uidGroupUserInfoMap;
                ArrayList<FamilyMemberInfo> members = new ArrayList<FamilyMemberInfo>();
                for (Integer uid : userInfoMap.keySet()) {
                    GroupUserInfo userInfo = userInfoMap.get(uid);
                    FamilyMemberInfo member = new FamilyMemberInfo(uid);
                    // 保留已有成员的排行、在线和房间信息
                    for (FamilyMemberInfo oldMember : adapter.memberList) {
                        if (oldMember.uid != uid) {
                            continue;
                        }
                        member.uid = oldMember.uid;
                        member.rankingValue = oldMember.rankingValue;
                        member.ranking = oldMember.ranking;
                        member.inRoom = oldMember.inRoom;
                        member.lastLoginTime = oldMember.lastLoginTime;
                        member.creator = oldMember.creator;
                        member.admin = oldMember.admin;
                        break;
                    }
                    members.add(member);
                }
                // The redraw is skipped only when the list was empty before and after, e.g. 0→0
                // skips, while 0→3 or 3→0 redraws.
                boolean wasEmpty = adapter.memberList.isEmpty();
                adapter.memberList.clear();
                adapter.memberList.addAll(members);
                if (!wasEmpty || !adapter.memberList.isEmpty()) {
                    adapter.notifyDataSetChanged();
                }
                adapter.scheduleRefresh();
                // Passes the field rather than the argument; both callers pass that same field as
                // groupInfo.
                mMemberAdapter.setGroupInfo(mThisGroupStruct);
                // Content loading needs at least one uid, because the three requests send the
                // adapter's member ids.
                if (needLoadContent && groupInfo.uidGroupUserInfoMap.size() != 0) {
                    loadContent(true);
                }
            }
        });
    }

    /**
     * 初始化群监听者
     */
    private void initGroupListener(Group group) {
        // Created and added at most once; a second call or a null group does nothing, so the group
        // never holds this listener twice.
        if (mGrouplistener == null && group != null) {
            mGrouplistener = new EmptyCallListener() {

                @Override
                public final void onGroupMemberCount(Group group, int addedCount, int totalCount) {
                    Logger.v("TAG", "");
                    super.onGroupMemberCount(group, addedCount, totalCount);
                    if (mMemberAdapter != null) {
                        boolean contain = false;
                        for (FamilyMemberInfo member : mMemberAdapter.memberList) {
                            if (member.uid == addedCount) {
                                contain = true;
                                break;
                            }
                        }
                        // 列表中包含该成员时，隐藏更多按钮并刷新
                        if (contain) {
                            mRightBtn.setVisibility(View.INVISIBLE);
                            refreshGroupDetailInfo();
                        }
                        return;
                    }
                }

                @Override
                public final void onFlagLevelChanged(boolean succeeded, int flagLevel, int newPublicId) {
                    super.onFlagLevelChanged(succeeded, flagLevel, newPublicId);
                    Logger.v("TAG", "");
                    if (succeeded) {
                        mTopBar.setSubTitle(StringFormatter.format(R.string.talriria_family_public_id, newPublicId));
                    }
                }

                // A toast reports either outcome, and only success refreshes the detail info.
                @Override
                public final void onGroupKickResult(Group group, boolean succeeded, int result) {
                    super.onGroupKickResult(group, succeeded, result);
                    Logger.v("TAG", "");
                    if (succeeded) {
                        ToastUtil.show(R.string.talriria_family_kick_member_success, Toast.LENGTH_SHORT);
                        refreshGroupDetailInfo();
                    } else {
                        ToastUtil.show(R.string.talriria_family_kick_member_fail, Toast.LENGTH_SHORT);
                    }
                }

                // Progress is hidden both directly and through a posted runnable; on success the
                // apply row is hidden so it cannot be tapped again.
                @Override
                public final void onGroupMuteResult(boolean succeeded, int result) {
                    super.onGroupMuteResult(succeeded, result);
                    Logger.v("TAG", "");
                    mUIHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            hideProgress();
                        }
                    });
                    hideProgress();
                    if (succeeded) {
                        ToastUtil.show(R.string.talriria_family_apply_has_send, Toast.LENGTH_SHORT);
                        mRLApplyForJoin.setVisibility(View.INVISIBLE);
                    } else {
                        // Codes 453 and 406 get their own toasts and also hide the apply row; any
                        // other failure code leaves the row visible for another attempt.
                        if (result == 453) {
                            ToastUtil.show(R.string.talriria_family_apply_too_much, Toast.LENGTH_SHORT);
                            mRLApplyForJoin.setVisibility(View.INVISIBLE);
                        } else if (result == 406) {
                            ToastUtil.show(R.string.talriria_family_apply_fail_by_full, Toast.LENGTH_SHORT);
                            mRLApplyForJoin.setVisibility(View.INVISIBLE);
                        } else {
                            ToastUtil.show(R.string.talriria_family_apply_fail, Toast.LENGTH_SHORT);
                        }
                    }
                }

                // On success shows the join-success toast and refreshes the detail info; on
                // failure only the failure toast appears.
                @Override
                public final void onGroupLeaveResult(Group group, boolean succeeded, int result, int newGroupFlag) {
                    super.onGroupLeaveResult(group, succeeded, result, newGroupFlag);
                    Logger.v("TAG", "");
                    mUIHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            hideProgress();
                        }
                    });

                    if (succeeded) {
                        ToastUtil.show(R.string.talriria_family_join_success, Toast.LENGTH_SHORT);
                        refreshGroupDetailInfo();
                    } else {
                        ToastUtil.show(R.string.talriria_family_join_fail, Toast.LENGTH_SHORT);
                    }
                }

                // Success closes this page after the leave toast; failure keeps the page open.
                @Override
                public final void onGroupBanResult(Group group, boolean succeeded, int bannedMemberCount) {
                    Logger.v("TAG", "");
                    super.onGroupBanResult(group, succeeded, bannedMemberCount);
                    if (succeeded) {
                        ToastUtil.show(R.string.talriria_family_leave_success, Toast.LENGTH_SHORT);
                        finish();
                    } else {
                        ToastUtil.show(R.string.talriria_family_leave_fail, Toast.LENGTH_SHORT);
                    }
                }

                // wayToEnter is stored even when it is neither 0 nor 1; such values leave the
                // button label unchanged, and joinInFamily then sends no request.
                @Override
                public final void onGroupDetailUpdated(boolean succeeded, int newGid, long uId, int groupType, String groupName, String notice, int maxMemberCount, int wayToEnter, int groupEveryone, int groupPermission) {
                    Logger.v("TAG", "");
                    super.onGroupDetailUpdated(succeeded, newGid, uId, groupType, groupName, notice, maxMemberCount, wayToEnter, groupEveryone, groupPermission);
                    if (succeeded) {
                        mVerifyPermission = wayToEnter;
                        if (mVerifyPermission == 1) {
                            mTVApplyForJoin.setText(R.string.talriria_join_family_now); // 无需验证
                        } else if (mVerifyPermission == 0) {
                            mTVApplyForJoin.setText(R.string.talriria_apply_for_join_family); // 需要验证
                        }
                    }
                }

                @Override
                public final void onGroupJoinResult(Group group, boolean succeeded, int result) {
                    super.onGroupJoinResult(group, succeeded, result);
                    if (group != null) {
                        Logger.v("TAG", "");
                    }
                    // The struct is re-read on the callback thread, then on mUIHandler the list is
                    // rebuilt with content loading and the role is recomputed so the member tabs
                    // and more-button appear.
                    if (succeeded) {
                        //重新读取本地群信息并刷新页面
                        mThisGroupStruct = GroupDBUtils.getGroupBySid(getApplicationContext(), (int)(mGid & 0xFFFFFFFFL));
                        mUIHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                setDataAndViewAfterGetGroupStruct(mThisGroupStruct, true);
                                mMyRole = getMyRole(mThisGroupStruct, myUid);
                                showDifferentViewByRoleAndPage(mMyRole);
                            }
                        });
                    }
                }
            };
            group.addListener(mGrouplistener);
        }
    }

    /**
     * 从接口拿到了家族声望
     * @param reputation
     */
    private void setGroupReputationAfterGetReputation(String reputation) {
        // A null reputation is ignored, so the label keeps its previous text.
        if (reputation != null) {
            mTVReputation.setText(reputation);
        }
    }

    /**
     * Holds the activity only weakly, so a late service reply does not keep a closed activity
     * alive; a missing "reputation_value" key yields null, which the setter ignores.
     */
    static final class ReputationReceiver extends GetFamilyDetailInfoListener.Stub {
        private WeakReference<FamilyDetailInfoActivity> activityRef;

        ReputationReceiver(FamilyDetailInfoActivity act) {
            activityRef = new WeakReference<FamilyDetailInfoActivity>(act);
        }

        @Override
        public final void onResult(Map map) {
            Logger.v("TAG", "");
            if (map != null) {
                String reputation = (String) map.get("reputation_value");
                FamilyDetailInfoActivity activity = activityRef.get();
                if (activity != null) {
                    activity.setGroupReputationAfterGetReputation(reputation);
                }
            }
        }

        @Override
        public final void onError(int reasonCode, String notification) {
            Logger.v("TAG", "");
        }
    }

    /*
     * 取得family的声望
     */
    private void getGroupReputation() {
        // If the service is unbound only a stack trace is printed and the reputation label keeps
        // its current text.
        Logger.v("TAG", "");

        try {
            GroupLetOutlet.queryGroupSummary(mGid, new ReputationReceiver(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 得到群组信息struct
     */
    private void setGroupInfoAfterGetSimpleGroupInfo(SimpleGroupInfo groupInfo) {
        // Both member-count labels get the same userNum text, because only one of them is visible
        // for a given role.
        if (groupInfo == null) {
            return;
        }
        mTopBar.setTitle(groupInfo.groupName);
        mTVFamilyMember.setText(StringFormatter.format(R.string.talriria_tab_family_member_title, "" + groupInfo.userNum));
        mTVFamilyMemberOnly.setText(StringFormatter.format(R.string.talriria_tab_family_member_title, "" + groupInfo.userNum));
        GroupExtension ext = GroupExtension.fromJson(groupInfo.extension);
        Logger.i(TAG, "GroupExtension " + ext.toString());
        mCVFamilyLogo.setImageUrl(ext.logo);
        // 简介中的空白字符（含换行）替换成空格
        if (groupInfo.introduce != null) {
            // Each whitespace character is replaced on its own, so "a\n\nb" becomes "a  b" with
            // two spaces.
            mFamilyIntro.setText(groupInfo.introduce.replaceAll("\\s", " "));
        } else {
            mFamilyIntro.setText(groupInfo.introduce);
        }
    }

    /*
     * 取得组的结构安装在mThisSimpleGroupInfo上，然后配置给界面
     */
    private void getGroupInfo() {
        Logger.v("TAG", "");
        long[] groupIds = new long[] {mGid,};
        GetAbstractGroupInfoListener groupInfoListener = new GetAbstractGroupInfoListener.Stub() {

            @Override
            public final void onResult(Map groupData) {
                Logger.v("TAG", "");
                // The reply map is keyed by the boxed mGid; when the key is absent the field
                // becomes null, the setter returns early, and setFamilySetting will request the
                // info again.
                mThisSimpleGroupInfo = (SimpleGroupInfo) groupData.get(mGid);
                setGroupInfoAfterGetSimpleGroupInfo(mThisSimpleGroupInfo);
            }

            @Override
            public final void onError(int reasonCode) {
                Logger.v("TAG", "");
            }
        };

        try {
            // If the service is unbound only a stack trace is printed and the header is not
            // updated.
            GroupLetOutlet.queryGroupsWithCallback(groupIds, groupInfoListener);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 获取用户在群里的角色(创建者、管理员、普通成员、未加群)
     */
    private int getMyRole(GroupInfo groupInfo, int uid) {
        // Without a local struct there is no member data to check, so the viewer counts as not a
        // member.
        if (groupInfo == null) {
            return ROLE_NOT_MEMBER;
        }
        if (groupInfo.hasUserRight(uid)) {
            return ROLE_CREATE;
        } else if (groupInfo.hasUserAdminRight(uid)) {
            return ROLE_ADMIN;
        } else if (groupInfo.containsUser(uid)) {
            return ROLE_COMMON_MEMBER;
        } else {
            return ROLE_NOT_MEMBER;
        }
    }

    /**
     * 设置家族管理员
     */
    private void setAdmin() {
        // The admin screen receives the family id under "group_gid".
        Intent intent = new Intent(this, GroupManageAdminActivity.class);
        intent.putExtra("group_gid", mGid);
        startActivity(intent);
    }

    /**
     * 退出家族
     */
    private void leftTheFamily() {
        // Asks for confirmation first; on confirm the alert closes and startCall is invoked on
        // mThisGroup, with the outcome arriving through mGrouplistener.
        showCommonAlert(0, "确认退出家族？退出后，您在家族中的贡献值将被清零", new OnClickListener() {

            @Override
            public final void onClick(View v) {
                hideCommonAlert();
                mThisGroup.startCall();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returned result, including cancelled ones, before the request-specific
        // handling below.
        refreshGroupDetailInfo();
        if (requestCode == REQUEST_CODE_SETTING_FAMILY) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // A dissolved family closes this page and skips reading the returned group
                    // info.
                    if (bundle.getBoolean(INTENT_DISSOLVE, false)) {
                        finish();
                        return;
                    }
                    // 此处的simpleInfo是设置页返回此页，传递的值
                    mThisSimpleGroupInfo = (SimpleGroupInfo) bundle.getParcelable(INTENT_SIMPLE_GROUP_INFO);
                    setGroupInfoAfterGetSimpleGroupInfo(mThisSimpleGroupInfo);
                }
            }
        } else if (requestCode == REQUEST_CODE_CREATE_GROUP && resultCode == Activity.RESULT_OK) {
            // A created sub group reloads the model, whose listener then refreshes the group list
            // and the create row.
            mFamilyGroupModel.onResume();
        }
    }

    /* 家族设置页 */
    private void setFamilySetting() {
        // Without SimpleGroupInfo the settings page is not opened; the info is requested and the
        // user has to tap again once it arrives.
        if (mThisSimpleGroupInfo == null) {
            getGroupInfo();
            return;
        }
        
        // The settings page gets 0 for the creator and 1 for an admin; common members and
        // non-members open nothing.
        if (mMyRole == ROLE_CREATE) {
            ContactNavigator.openFamilySettings(this, REQUEST_CODE_SETTING_FAMILY, mGid, 0, mThisSimpleGroupInfo);
        } else if (mMyRole == ROLE_ADMIN) {
            ContactNavigator.openFamilySettings(this, REQUEST_CODE_SETTING_FAMILY, mGid, 1, mThisSimpleGroupInfo);
        }
    }

    /**
     * 更多弹出框
     */
    private void showMoreDialog(final int role) {
        // Button positions per role: creator 0 settings, 1 set admin; admin 0 settings, 1 leave;
        // common member 0 leave; any other role returns without showing a dialog.
        CommonPopupDialog mMoreDialog = new CommonPopupDialog(this);
        switch(role) {
            case ROLE_CREATE:
                mMoreDialog.addButton(AppContext.getContext().getString(R.string.talriria_item_family_setting)).addButton(AppContext.getContext().getString(R.string.talriria_item_set_admin_text));
                break;
            case ROLE_ADMIN:
                mMoreDialog.addButton(AppContext.getContext().getString(R.string.talriria_item_family_setting)).addButton(AppContext.getContext().getString(R.string.talriria_item_leave_family_text));
                break;
            case ROLE_COMMON_MEMBER:
                mMoreDialog.addButton(AppContext.getContext().getString(R.string.talriria_item_leave_family_text));
                break;
            default:
                return;
        }
        mMoreDialog.setCancelText(AppContext.getContext().getString(R.string.talriria_cancel));
        mMoreDialog.callback = new CommonPopupDialog.Callback() {
            @Override
            public void onButtonClick(int position) {
                // Switches on the role captured when the dialog was built, so a role change while
                // it is open does not remap the buttons.
                switch(role) {
                    case ROLE_CREATE:
                    	switch (position) {
							case 0: // 群设置
								setFamilySetting();
								break;
							case 1: // 设置管理员
								setAdmin();
								break;
                    	}
                        break;
                    case ROLE_ADMIN:
                    	switch (position) {
							case 0: // 群设置
								setFamilySetting();
								break;
							case 1: // 退出
								leftTheFamily();
								break;
                    	}
                        break;
                    case ROLE_COMMON_MEMBER:
                    	if (position == 0) {
                    		Map<String, String> hiidoStatMap = new HashMap<String, String>();
	                		hiidoStatMap.put("action", REPORT_ACTION_112);
	                		// Event 112 is reported only when a common member chooses to leave,
	                		// not for admins.
	                		BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", hiidoStatMap);
                    		leftTheFamily();
                    	}
                        break;
                    default:
                        return;
                }
            }

            @Override
            public void onCancel() {
            	// Any cancel of this menu reports event 113.
            	Map<String, String> hiidoStatMap = new HashMap<String, String>();
        		hiidoStatMap.put("action", REPORT_ACTION_113);
        		BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", hiidoStatMap);
            }
        };
        mMoreDialog.show();
    }

    /*
     * 选择并显示指定的页签
     */
    private void selectShowPage(final int page) {
        // All three tabs are reset to the unselected style before the chosen one is highlighted.
        mCurSelectedPage = page;
        Drawable selectedIndicator = getResources().getDrawable(R.drawable.talriria_icon_indicatior);
        mTVFamilyMember.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mTVFamilyContribution.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mTVFamilyGroup.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mTVFamilyMember.setTextColor(getApplicationContext().getResources().getColor(R.color.talriria_black));
        mTVFamilyContribution.setTextColor(getApplicationContext().getResources().getColor(R.color.talriria_black));
        mTVFamilyGroup.setTextColor(getApplicationContext().getResources().getColor(R.color.talriria_black));
        // The adapter swap is posted and runs after the tab styling below. Pages 0 and 1 reuse the
        // member adapter sorted by page number, and page 2 swaps in the group adapter and drops
        // the item click listener, so taps on group rows never reach onItemClick and its cast to
        // FamilyMemberInfo.
        mUIHandler.post(new Runnable() {

            @Override
            public void run() {
                switch(page) {
                    case 0:
                    case 1:
                        mMemberListView.setAdapter(mMemberAdapter);
                        mMemberAdapter.sortMembers(page);
                        mMemberListView.setOnItemClickListener(FamilyDetailInfoActivity.this);
                        break;
                    case 2:
                        mMemberListView.setAdapter(mGroupAdapter);
                        mMemberListView.setOnItemClickListener(null);
                        break;
                    default:
                        break;
                }
            }
        });
        switch(page) {
            case 0:
                mTVFamilyMember.setCompoundDrawablesWithIntrinsicBounds(null, null, null, selectedIndicator);
                mTVFamilyMember.setTextColor(getApplicationContext().getResources().getColor(R.color.talriria_family_detail_info_selected));
                break;
            case 1:
                mTVFamilyContribution.setCompoundDrawablesWithIntrinsicBounds(null, null, null, selectedIndicator);
                mTVFamilyContribution.setTextColor(getApplicationContext().getResources().getColor(R.color.talriria_family_detail_info_selected));
                break;
            case 2:
                mTVFamilyGroup.setCompoundDrawablesWithIntrinsicBounds(null, null, null, selectedIndicator);
                mTVFamilyGroup.setTextColor(getApplicationContext().getResources().getColor(R.color.talriria_family_detail_info_selected));
                break;
            default:
                break;
        }

        // 切换页签后，按角色刷新布局
        showDifferentViewByRoleAndPage(mMyRole);
    }

    // ================= 加入家族
    // 申请加入家族
    private void joinInFamily() {
        // 已加入其他家族时，弹toast提示并返回
        long curFamilyID = 0;
        // curFamilyID stays 0 when the service is unbound, and the join then goes ahead as if the
        // viewer had no family.
        try {
            curFamilyID = ConfigServiceWrapper.getMyFamilyId();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // A non-zero id means the viewer already belongs to a family, so only a toast is shown and
        // no join request is sent.
        if (curFamilyID != 0) {
            GroupInfo curGroupInfo = GroupDBUtils.getGroupBySid(this,(int)(curFamilyID & 0xFFFFFFFFL));
            String hint = null;
            if (curGroupInfo != null) {
                hint = getString(R.string.talriria_apply_family_error_has_enter_one_family, curGroupInfo.groupName);
            } else {
                // 拉一下群信息，以备可用
                GroupController.getInstance(this);
                GroupController.getInstance(getApplicationContext()).queryGroupInfo(curFamilyID);
                hint = getString(R.string.talriria_apply_family_error_default_tips);
            }
            ToastUtil.showText(hint, Toast.LENGTH_SHORT);
            return;
        }
        // A value other than 0 or 1 sends nothing, yet the join stat event below is still
        // reported.
        if (mVerifyPermission == 1) {
            // 1. 无需验证，自动加群
            mThisGroup.reset();
            ToastUtil.show(R.string.talriria_joining_family, Toast.LENGTH_SHORT);
        } else if (mVerifyPermission == 0) {
            // 2. 需要验证，发送加群消息
            mThisGroup.sendTextMessage(mGid, "");
            ToastUtil.show(R.string.talriria_joining_family, Toast.LENGTH_SHORT);
        }
        HiidoController.INSTANCE.reportTimesEvent(StatConstants.EVENT_ID, "family_apply_join_family");
    }

    @Override
    public void onClick(View v) {
        // Tab clicks report their event only for members, while the page switch happens for every
        // role.
        int id = v.getId();
        Map<String, String> hiidoStatMap = new HashMap<String, String>();
        if (id == R.id.tv_family_member) {
            if (mMyRole != ROLE_NOT_MEMBER) {
                hiidoStatMap.put("action", REPORT_ACTION_102);
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", hiidoStatMap);
            }
            selectShowPage(0);
        } else if (id == R.id.tv_family_member_contribution) {
            if (mMyRole != ROLE_NOT_MEMBER) {
                hiidoStatMap.put("action", REPORT_ACTION_105);
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", hiidoStatMap);
            }
            selectShowPage(1);
        } else if (id == R.id.tv_family_group) {
            if (mMyRole != ROLE_NOT_MEMBER) {
                hiidoStatMap.put("action", REPORT_ACTION_108);
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", hiidoStatMap);
            }
            selectShowPage(2);
        } else if (id == R.id.rl_apply_for_join) {
            // 加入家族
            hiidoStatMap.put("action", REPORT_ACTION_98);
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", hiidoStatMap);
            joinInFamily();
        } else if (id == R.id.rl_create_group) {
            // The new sub group's parent is this family via "parent_id"; an OK result reloads the
            // model in onActivityResult.
            Intent intent = new Intent(this, CreateGroupActivity.class);
            intent.putExtra("parent_id", mGid);
            startActivityForResult(intent, REQUEST_CODE_CREATE_GROUP);
        }
    }

    /**
     * Page 0 reports 99 or 103 by membership, page 1 reports 106, and page 2 reports nothing; the
     * refresh itself runs for every page.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        Logger.v("TAG", "");
        Map<String, String> hiidoStatMap = new HashMap<String, String>();
        if (mCurSelectedPage == 0) {
            if (mMyRole == ROLE_NOT_MEMBER) {
                hiidoStatMap.put("action", REPORT_ACTION_99);
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", hiidoStatMap);
            } else {
                hiidoStatMap.put("action", REPORT_ACTION_103);
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", hiidoStatMap);
            }
        } else if (mCurSelectedPage == 1) {
            hiidoStatMap.put("action", REPORT_ACTION_106);
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", hiidoStatMap);
        }
        refreshGroupDetailInfo();
        long timeStamp = System.currentTimeMillis();
        // The last-updated label uses the abbreviated date and time of this pull.
        String dateTime = DateUtils.formatDateTime(MyApplication.getAppContext(), timeStamp, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
        mMemberListView.getLoadingLayoutProxy().setLastUpdatedLabel(dateTime);
        // The spinner is closed after a fixed 3000 ms rather than when the replies arrive.
        mUIHandler.postDelayed(new Runnable() {

            @Override
            public final void run() {
                mMemberListView.onRefreshComplete();
            }
        }, LOAD_CONENT_TIMEOUT);
    }

    /**
     * Set while a content batch is considered in flight; cleared only by the timer in loadContent.
     */
    private boolean mIsLoadingContent;

    // 加载内容：排行、最后在线时间、聊天室
    private void loadContent(boolean forceLoad) {
        // The first call starts the ranking, last-ping and room requests, and further calls within
        // 3000 ms are dropped; e.g. calls at 0 ms and 1000 ms give one batch, while a call at 3500
        // ms starts a new one. The guard is reset by the timer, not by the replies.
        Logger.v("TAG", "");
        if (mIsLoadingContent) {
            return;
        }
        mIsLoadingContent = true;
        mUIHandler.postDelayed(new Runnable() {

            @Override
            public final void run() {
                mIsLoadingContent = false;
            }
        }, LOAD_CONENT_TIMEOUT);
        refreshRankData();
        refreshLastPingTime();
        refreshRoomData();
    }

    /**
     * 从网络获取排行数据
     */
    public void refreshRankData() {
        Logger.v("TAG", "");

        try {
            // Replies are applied on mUIHandler so they never interleave with a list rebuild;
            // errors are only logged and leave earlier ranking values in place.
            GroupLetOutlet.queryUserRankingList(mGid, new GetFamilyUsersRankingListListener.Stub() {
                @Override
                public final void onResult(final List<UserRankingInfo> rankingList) {
                    Logger.v("TAG", "");
                    Logger.v("TAG", "");
                    mUIHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            FamilyDetailInfoMemberAdapter adapter = mMemberAdapter;
                            // Each ranking entry updates the first row with its uid; entries for
                            // uids not listed are ignored and unranked rows keep their old values.
                            for (UserRankingInfo rankingInfo : rankingList) {
                                for (FamilyMemberInfo member : adapter.memberList) {
                                    if (member.uid == rankingInfo.uid) {
                                        member.rankingValue = rankingInfo.rankingValue;
                                        member.ranking = rankingInfo.ranking;
                                        break;
                                    }
                                }
                            }
                            adapter.scheduleRefresh();
                        }
                    });
                }

                @Override
                public final void onError(int resId, String message) {
                    Logger.v("TAG", "");
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新聊天室信息
     */
    public void refreshRoomData() {
        Logger.v("TAG", "");
        // Member ids are captured when the request is made, so rows added before the reply arrives
        // are not included in it.
        int[] uiList = mMemberAdapter.getMemberIds();
        try {
            GroupOutlet.subscribeChatRoom(uiList, new ChatRoomListListener.RoomInfoCallback() {

                @Override
                public final void onFailure(int mCode) {
                    Logger.v("TAG", "");
                }

                @Override
                public final void onResult(final Map dataMap) {
                    Logger.v("TAG", "");
                    mUIHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            FamilyDetailInfoMemberAdapter adapter = mMemberAdapter;
                            if (dataMap != null) {
                                // Every listed row gets inRoom true only when the reply has an
                                // entry for its uid, so rows absent from the reply become false,
                                // including rows added after the request; a null reply changes
                                // nothing.
                                for (FamilyMemberInfo member : adapter.memberList) {
                                    RoomInfo roomInfo = (RoomInfo) dataMap.get(member.uid);
                                    member.inRoom = roomInfo != null;
                                }
                                adapter.scheduleRefresh();
                            }
                        }
                    });
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新最后一次的登录时间
     */
    private void refreshLastPingTime() {
        Logger.v("TAG", "");
        // Without a last known location no request is made, and lastLoginTime keeps its old values.
        LocationInfo loc = LocationManager.getInstance().getLastLocation();
        if (loc != null) {
            try {
                // Sends the viewer's last longitude and latitude together with all member ids.
                UserOutlet.getUserCoordinateAndLastPingReq(loc.longitude, loc.latitude, mMemberAdapter.getMemberIds(), new UserCoordinateListener.UserCoordinateListenerStub() {
                    @Override
                    public void onCoordinates(final UserCoordinateAndLastPing[] coordinates) {
                        Logger.v("TAG", "");
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                FamilyDetailInfoMemberAdapter adapter = mMemberAdapter;
                                // No break here, so every row carrying a coordinate's uid gets
                                // that lastPingTime.
                                for (UserCoordinateAndLastPing coordinate : coordinates) {
                                    for (FamilyMemberInfo member : adapter.memberList) {
                                        if (coordinate.uid == member.uid) {
                                            member.lastLoginTime = coordinate.lastPingTime;
                                        }
                                    }
                                }
                                adapter.scheduleRefresh();
                            }
                        });

                    }

                    @Override
                    public void onError(int resCode) {
                        Logger.v("TAG", "");
                    }
                });
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 成员列表点击展示的弹出框
     * @param position
     */
    private void showMemberDetailDialog(int position) {
        CommonPopupDialog mMemberDetailDialog = new CommonPopupDialog(this);
        // Shifted by one like in onItemClick, so list position 1 maps to adapter item 0.
        final FamilyMemberInfo member = (FamilyMemberInfo) mMemberAdapter.getItem(position - 1);
        // && binds tighter than ||: the creator may kick any row that is not the creator, and an
        // admin only rows that are neither admin nor creator, e.g. an admin tapping another admin
        // sees only the watch-info button.
        if (mMyRole == ROLE_CREATE && !member.creator || mMyRole == ROLE_ADMIN && !member.admin && !member.creator) {
            // 群主可踢除群主外的成员，管理员只能踢普通成员
            mMemberDetailDialog.addButton(AppContext.getContext().getString(R.string.talriria_item_watch_info)).addButton(AppContext.getContext().getString(R.string.talriria_item_kick_member));
        } else {
            mMemberDetailDialog.addButton(AppContext.getContext().getString(R.string.talriria_item_watch_info));
        }
        mMemberDetailDialog.setCancelText(AppContext.getContext().getString(R.string.talriria_cancel));
        mMemberDetailDialog.callback = new CommonPopupDialog.Callback() {
			
			@Override
			public void onCancel() {
			}
			
			@Override
			public void onButtonClick(int position) {
				// Position 0 opens the contact; position 1 first pulls the member's name, and the
				// confirmation appears only when the pull returns that uid, while a failed pull
				// shows nothing.
				switch (position) {
					case 0:
						ContactNavigator.openContact(FamilyDetailInfoActivity.this, member.uid);
						break;

					case 1:
						try {
	                        ContactInfoPuller.getInstance(getApplicationContext()).pullUsersByUids(new int[] {member.uid,}, new ContactInfoPuller.PullCallback() {

	                            @Override
	                            public void onPullDone(HashMap<Integer, ContactInfoStruct> contactInfoMap) {
	                                // The alert text needs the member's name, so an entry missing
	                                // from the pulled map ends the flow silently.
	                                if (contactInfoMap != null && contactInfoMap.get(member.uid) != null) {
	                                    String name = contactInfoMap.get(member.uid).name;
	                                    String content = getString(R.string.talriria_kick_off_member_in_family, name);
	                                    showCommonAlert(null, content, R.string.talriria_ok, R.string.talriria_cancel, new OnClickListener() {
	                                        @Override
	                                        public final void onClick(View v) {
	                                            int btnId = v.getId();
	                                            // The positive button calls inviteMembers with a
	                                            // one-element list holding the member's uid; any
	                                            // other button just closes the alert.
	                                            if (btnId == sg.bigo.talriria.R.id.btn_positive) {
	                                                List<Integer> list = new ArrayList<Integer>();
	                                                list.add(member.uid);
	                                                mThisGroup.inviteMembers(list);
	                                            }
	                                            hideCommonAlert();
	                                        }
	                                    });
	                                }
	                            }

	                            @Override
	                            public void onPullFailed() {
	                            }
	                        });
	                    } catch (YYServiceUnboundException e) {
	                        e.printStackTrace();
	                    }
						break;

					default:
						break;
				}
			}
		};
        mMemberDetailDialog.show();
    }

    /*
     * 点击了排行榜或是成员列表页
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The refreshable list counts one row ahead of the first member, so position 1 maps to
        // adapter item 0.
        final FamilyMemberInfo member = (FamilyMemberInfo) mMemberAdapter.getItem(position - 1);
        // Only creators and admins get the detail dialog; common members and non-members go
        // straight to the contact page.
        if (mMyRole != ROLE_CREATE && mMyRole != ROLE_ADMIN) {
            //普通成员点击成员列表进入好友主页，群主或者管理员点击成员列表则弹出框，有查看或踢出成员
            ContactNavigator.openContact(this, member.uid);
        } else {
            showMemberDetailDialog(position);
        }

        Map<String, String> hiidoStatMap = new HashMap<String, String>();
        // Page 0 reports 100 or 104 by membership and page 1 reports 107; page 2 has no item click
        // listener, so it never gets here.
        if (mCurSelectedPage == 0) {
            if (mMyRole == ROLE_NOT_MEMBER) {
                hiidoStatMap.put("action", REPORT_ACTION_100);
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", hiidoStatMap);
            } else {
                hiidoStatMap.put("action", REPORT_ACTION_104);
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", hiidoStatMap);
            }
        } else if (mCurSelectedPage == 1) {
            hiidoStatMap.put("action", REPORT_ACTION_107);
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", hiidoStatMap);
        }
    }

    /**
     * Members arrive in one piece from the group info, so reaching the end of the list loads
     * nothing.
     */
    @Override
    public void onLastItemVisible() {
    }

    // ================= 群组列表
    private FamilyGroupAdapter mGroupAdapter;

    /**
     * The page closes before the superclass handling runs.
     */
    @Override
    public void onDissolveFamily(long gid) {
        finish();
        super.onDissolveFamily(gid);
    }

    /**
     * The create row is re-evaluated first, because the sub group count may have crossed the limit
     * of 5.
     */
    @Override
    public void onFamilyGroupChanged() {
        showDifferentViewByRoleAndPage(mMyRole);
        mGroupAdapter.setGroups(mFamilyGroupModel.groups);
    }

    /**
     * Reports one sub group join attempt: progress while joining, then a toast and, for a direct
     * join, opening that group's chat.
     */
    @Override
    public void onJoingStatusChanged(boolean isJoining, boolean isJoined, int resultCode, final int cntCnt, final boolean isWaitOwnerPass, final long chatId) {
        // The progress dialog is shown only while joining, and every finished attempt hides it
        // before handling the result.
        if (isJoining) {
            showProgress(R.string.talriria_family_joing_group);
        } else {
            hideProgress();
            if (isJoined) {
                if (isWaitOwnerPass) {
                    ToastUtil.show(R.string.talriria_family_apply_verify_join_group_success, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showText("已经成功加入群", Toast.LENGTH_SHORT);
                    showProgress(R.string.talriria_family_entering_group_chat);
                    // After 2000 ms the new group is read from the local database by the low 32
                    // bits of chatId; if it is there its timeline opens on the UI thread,
                    // otherwise a timeout toast asks the user to enter by button.
                    MainHandler.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final GroupInfo groupInfo = GroupDBUtils.getGroupBySid(FamilyDetailInfoActivity.this, (int)(chatId & 0xFFFFFFFFL));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();
                                    if (groupInfo != null) {
                                        Intent intent = new Intent(FamilyDetailInfoActivity.this, TimelineActivity.class);
                                        intent.putExtra(EXTRA_PRE_PAGE, ScreenNameRegistry.getStringNameMap().get(FamilyDetailInfoActivity.class.getSimpleName()));
                                        intent.putExtra("extra_chat_id", chatId);
                                        startActivity(intent);
                                    } else {
                                        ToastUtil.showText("加载群信息超时，请点击按钮进入", Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                        }
                    }, 2000);
                }
            } else {
                final String msg;
                // For 406 the message depends on a bit check of cntCnt through
                // GroupFlags.Bits.isBit32, for 453 on isWaitOwnerPass, and any other code gets the
                // generic failure text.
                switch (resultCode) {
                    case 406:
                        if (GroupFlags.Bits.isBit32(cntCnt)) {
                            msg = "群满啦，大家都很活跃，改天再试试";
                        } else {
                            msg = "群已满员，试试联系管理员，或加入其他群";
                        }
                        break;
                    case 453:
                        if (isWaitOwnerPass) {
                            msg = getString(R.string.talriria_family_apply_verify_join_group_success);
                        } else {
                            msg = getString(R.string.talriria_family_apply_too_much);
                        }
                        break;
                    default:
                        msg = "加入群失败";
                        break;
                }
                ToastUtil.showText(msg, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 返回值为TRUE代表可以新建子群，为False代表已达上限不可以新建，为null代表不显示新建入口
     */
    private Boolean canCreateChildGroup() {
        //创建者角色，且已完成初始化
        if (mMyRole == FamilyDetailInfoActivity.ROLE_CREATE && mFamilyGroupModel.loaded) {
            // The limit is 5 sub groups: e.g. 4 loaded groups give true and 5 or more give false.
            if (mFamilyGroupModel.groups.size() >= 5) {
                return false;
            } else {
                return true;
            }
        }
        return null;
    }
}
