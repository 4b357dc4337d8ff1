/*
 * Shows one family group's detail screen: a header with name, logo, intro and reputation, and a
 * pull-to-refresh list under member, contribution and group tabs. On creation it reads the gid and
 * any cached info from the intent, loads the locally stored GroupInfo, and asks the group service
 * for whatever is missing. Callbacks and posted tasks feed results back through the static
 * forwarding methods below. The user's role, derived from GroupInfo, decides which tabs, buttons
 * and menus appear. Pull-to-refresh and returning from a launched screen both re-query through
 * refreshGroupDetailInfo. The group listener, broadcast receiver and model observers set up in
 * onCreate are released in onDestroy.
 */
package sg.bigo.xhalo.iheima.family;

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

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.xhalo.iheima.group.CreateGroupActivity;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalolib.iheima.util.location.LocationInfo;
import sg.bigo.xhalolib.iheima.util.location.LocationManager;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.GroupInfoUtil;
import sg.bigo.xhalolib.iheima.outlets.GeneralOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserServiceOutlets;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupExtension;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.xhalolib.sdk.outlet.GroupOutlet;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupChatConstants;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingInfo;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;

public class FamilyDetailInfoActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener, 
        PullToRefreshBase.OnRefreshListener<ListView>, FamilyGroupModel.ModelListener {

    final String TAG = FamilyDetailInfoActivity.class.getSimpleName();
	/** Intent extra: group id */
	public static final String EXTRA_GID = "gid";
	/** Intent extra: basic group information */
	public static final String EXTRA_SIMPLE_GROUP_INFO = "simple_group_info";
	/** Intent extra: family ranking info */
	public static final String EXTRA_RANK_INFO = "rankinfo";
    /** Intent extra: detailed group information */
    public static final String EXTRA_GROUP_INFO = "groupinfo";
	/** Intent extra: true if the group was dissolved */
	public static final String EXTRA_DISSOLVE = "dissolve";

    /**
     * Request codes for startActivityForResult; onActivityResult branches on them after its
     * unconditional refresh.
     */
    public static final int REQUEST_GROUP_SETTING = 1;
    public static final int REQUEST_CREATE_GROUP = 2;

    private TextView mMemberTab;
    private TextView mContributionTab;
    private TextView mGroupTab;

    long mGid;
    MutilWidgetRightTopbar mTopbar;
    ImageButton mMoreButton;
    PullToRefreshListView mListView;
    FamilyDetailInfoMemberAdapter mMemberAdapter;
    private TextView mReputationText;
    private TextView mMemberOnlyText;
    private TextView mIntroText;
    private YYAvatar mFamilyLogo;
    SimpleGroupInfo mSimpleGroupInfo;
    private FamilyRankingInfo mRankingInfo;
    
    private RelativeLayout mCreateGroupLayout;
    private TextView mCreateGroupText;
    
    TextView mApplyJoinText;
    RelativeLayout mApplyJoinLayout;

    /**
     * Role code from getRoleType: 0 owner, 1 admin, 2 plain member, 3 not a member, so it shares
     * its values with the TAB_ constants.
     */
    int mRoleType;
    Group mGroup;
    GroupInfo mGroupDetail;
    int mJoinType;
    int mUid;
    /**
     * Guard for loadContent: once set, further calls issue no requests.
     */
    boolean mContentLoaded;
    BroadcastReceiver mReceiver;
    IntentFilter mReceiverFilter;

    public static final int TAB_MEMBER = 0;
    public static final int TAB_CONTRIBUTION = 1;
    public static final int TAB_GROUP = 2;
    /**
     * Role code for a user outside the family; getRoleType also returns it when no GroupInfo is
     * available.
     */
    public static final int ROLE_NOT_MEMBER = 3;

    /**
     * Delay in milliseconds shared by the pull-to-refresh finish task and the task posted by
     * loadContent.
     */
    public static final int REFRESH_DELAY_MS = 3000;

    /** Tab index in {TAB_MEMBER, TAB_CONTRIBUTION, TAB_GROUP} */
    private int mCurrentTab;
    /**
     * Makes the "visited my family page" usage event fire at most once per activity instance.
     */
    private boolean mVisitRecorded;
    private GroupListener mGroupListener;
    
    private FamilyGroupModel mFamilyHelper;
    SubGroupAdapter mRankAdapter;

    // Accessors used by the helper classes of this package.
    static int access$2600(FamilyDetailInfoActivity activity, GroupInfo groupInfo, int uid) {
        // Forwards to getRoleType so the package's callback and task classes can reach the private
        // method.
        return activity.getRoleType(groupInfo, uid);
    }

    static void access$3500(FamilyDetailInfoActivity activity, String content) {
        // Forwards to setReputationText, which ignores null content.
        activity.setReputationText(content);
    }

    static void access$3600(FamilyDetailInfoActivity activity, GroupInfo groupInfo, Boolean isRefresh) {
        // Forwards to updateGroupDetail; a null GroupInfo does nothing.
        activity.updateGroupDetail(groupInfo, isRefresh);
    }

    static void access$3700(FamilyDetailInfoActivity activity, boolean show) {
        // Forwards to loadContent, which only acts the first time.
        activity.loadContent(show);
    }

    static void access$4000(FamilyDetailInfoActivity activity, SimpleGroupInfo infoItem) {
        // Forwards to showGroupInfo so a GroupInfoCallback result can fill the header.
        activity.showGroupInfo(infoItem);
    }

    static void access$4500(FamilyDetailInfoActivity activity, int roleType) {
        // Forwards to updateRoleViews, letting listeners re-apply visibility after the role
        // changes.
        activity.updateRoleViews(roleType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_family_detail_info);
        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        
        mFamilyLogo = (YYAvatar)findViewById(R.id.cv_family_logo);
        mFamilyLogo.setDefaultImageResId(R.drawable.talriria_default_family_icon);
        mFamilyLogo.setErrorImageResId(R.drawable.talriria_default_family_icon);
        
        mReputationText = (TextView) findViewById(R.id.tv_reputation);
        mIntroText = (TextView) findViewById(R.id.tv_family_intro);
        mMemberTab = (TextView)findViewById(R.id.tv_family_member);
        mMemberOnlyText = (TextView)findViewById(R.id.tv_family_member_only);
        mContributionTab = (TextView)findViewById(R.id.tv_family_member_contribution);
        mGroupTab = (TextView)findViewById(R.id.tv_family_group);
        mApplyJoinText = (TextView)findViewById(R.id.tv_apply_for_join);
        mApplyJoinLayout = (RelativeLayout)findViewById(R.id.rl_apply_for_join);
        mCreateGroupLayout = (RelativeLayout)findViewById(R.id.rl_create_group);
        mCreateGroupText = (TextView)findViewById(R.id.tv_create_group);

        mMemberTab.setOnClickListener(this);
        mContributionTab.setOnClickListener(this);
        mGroupTab.setOnClickListener(this);
        mApplyJoinLayout.setOnClickListener(this);
        mCreateGroupLayout.setOnClickListener(this);

        mListView = (PullToRefreshListView) findViewById(R.id.menbers_content);
        mListView.setOnLastItemVisibleListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mMemberAdapter = new FamilyDetailInfoMemberAdapter(this, mUIHandler);
        mListView.setAdapter(mMemberAdapter);

        ((ListView) mListView.getRefreshableView()).setOnScrollListener(
                new FamilyDetailScrollListener(this));
        
        // Adds a footer row with its top line shown; isSelectable is false, so tapping it reaches
        // no item click.
        View footer = View.inflate(this,
        		R.layout.talriria_item_footer_4tabwidget, null);
        View topLine = footer.findViewById(R.id.top_line);
        topLine.setVisibility(View.VISIBLE);
        ((ListView) mListView.getRefreshableView()).addFooterView(footer, null, false);
        // If the service is unbound, mUid stays 0 and the role is then worked out for uid 0.
        try {
            mUid = YYServiceHelper.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        // Order matters: mGid must be read before loadGroupState and FamilyGroupModel use it. The
        // model must exist before updateRoleViews, because canCreateGroup reads mFamilyHelper.
        readIntentExtras();
        loadGroupState();
        
        mFamilyHelper = new FamilyGroupModel(this, mGid);
        mFamilyHelper.setListener(this);
        mFamilyHelper.registerObservers();
        mRankAdapter = new SubGroupAdapter(this, mFamilyHelper);
        mRankAdapter.setGroups(mFamilyHelper.getChildGroups());
        mRankAdapter.setJoinStates(mFamilyHelper.getJoinStatusMap());
        mRoleType = getRoleType(mGroupDetail, mUid);
        updateRoleViews(mRoleType);

        // Starts on the member tab; selectTab also re-applies role views for that tab.
        selectTab(0);
        registerRefreshReceiver();
        refreshGroupDetailInfo();
    }

    /**
     * Creates the top-bar "more" button once and adds it to the bar; later calls only make it
     * visible again.
     */
    private void showMoreButton() {
        if(mMoreButton != null){
            mMoreButton.setVisibility(View.VISIBLE);
        }else{
            mMoreButton = new ImageButton(this);
            mMoreButton.setImageResource(R.drawable.talriria_btn_more_white_normal);
            mMoreButton.setBackgroundResource(R.drawable.talriria_topbar_btn);
            mTopbar.addRightView(mMoreButton, true);
            mMoreButton.setOnClickListener(new ActionButtonClickListener(this));
        }
    }

    /**
     * Non-members see only the member count and the apply button, with tabs and the more button
     * hidden. Members get the tabs and the more button. The create-group row shows only on the
     * group tab, driven by canCreateGroup: null hides it, true enables it, false shows it disabled
     * with the limit text.
     */
    private void updateRoleViews(int roleType) {
        if (roleType == ROLE_NOT_MEMBER) {
        	mApplyJoinLayout.setVisibility(View.VISIBLE);
            mCreateGroupLayout.setVisibility(View.GONE);
            mContributionTab.setVisibility(View.GONE);
            mGroupTab.setVisibility(View.GONE);
            mMemberTab.setVisibility(View.GONE);
            mMemberOnlyText.setVisibility(View.VISIBLE);
            if (mMoreButton != null) {
                mMoreButton.setVisibility(View.GONE);
            }
        } else {
            showMoreButton();
            mMemberOnlyText.setVisibility(View.GONE);
            mMemberTab.setVisibility(View.VISIBLE);
            mContributionTab.setVisibility(View.VISIBLE);
            mGroupTab.setVisibility(View.VISIBLE);
            mApplyJoinLayout.setVisibility(View.GONE);
            // Reports the visit event once per activity instance, the first time the user is seen
            // as a member.
            if (!mVisitRecorded) {
                HiidoSDK.instance().reportSuccess(
                        UsagePrefs.cachedUid,
                        "family_visit_my_family_page");
                mVisitRecorded = true;
            }
            
            Boolean shouldShowCreateGroup = canCreateGroup();
            if (mCurrentTab == TAB_GROUP) {
                if (shouldShowCreateGroup == null) {
                    mCreateGroupLayout.setVisibility(View.GONE);
                } else if(shouldShowCreateGroup) {
                	mCreateGroupLayout.setVisibility(View.VISIBLE);
                	mCreateGroupLayout.setEnabled(true);
                	mCreateGroupText.setText(R.string.talriria_family_create_group);
                } else {
                	mCreateGroupLayout.setVisibility(View.VISIBLE);
                	mCreateGroupLayout.setEnabled(false);
                	mCreateGroupText.setText(R.string.talriria_family_group_reach_limited);
                }
            } else {
                mCreateGroupLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the listener added in bindGroupListener and unregisters the receiver and
        // observers registered in onCreate.
        if (mGroup != null) {
            mGroup.removeListener(mGroupListener);
        }
        unregisterReceiver(mReceiver);
        mFamilyHelper.unregisterObservers();
        finish();
        super.onDestroy();
    }

    /**
     * Gid 0, or a missing key, calls finish(). finish() only schedules closing, so onCreate still
     * runs the rest of its setup.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mGid = bundle.getLong(EXTRA_GID, 0);
            mSimpleGroupInfo = bundle.getParcelable(EXTRA_SIMPLE_GROUP_INFO);
            mRankingInfo = bundle.getParcelable(EXTRA_RANK_INFO);
            LogUtil.i(TAG, "mGid " + mGid);
            if (mGid == 0) {
                finish();
            }
        }
    }
    
    /**
     * Re-requests the basic info and asks GroupController to refresh the group. On the group tab
     * it also has the model fetch child groups again.
     */
    final void refreshGroupDetailInfo() {
        LogUtil.i(TAG, "refreshGroupDetailInfo");
        requestGroupInfo();
        GroupController.getInstance(getApplicationContext()).refreshGroupInfo(mGid);
        if (mCurrentTab == TAB_GROUP) {
            mFamilyHelper.scheduleInitialFetch();
        }
    }
    
    /**
     * Uses the locally stored GroupInfo and Group first, then asks the service for basic info or
     * reputation only when the intent did not supply them. Otherwise it shows the supplied values
     * straight away.
     */
    private void loadGroupState() {
        mGroupDetail = GroupInfoUtil.queryGroupInfo(this, ChatIdUtil.gidToChatId(mGid));
        mGroup = GroupController.getInstance(this).getGroup(mGid);
        bindGroupListener(mGroup);
        // Unlike bindGroupListener, this call has no null check on mGroup.
        mGroup.refresh();
        updateGroupDetail(mGroupDetail, false);

        if (mSimpleGroupInfo == null) {
        	requestGroupInfo();
        }  else {
            showGroupInfo(mSimpleGroupInfo);
        }
        
        if(mRankingInfo == null) {
            requestGroupReputation();
        } else {
            setReputationText(String.valueOf(mRankingInfo.reputation));
        }
    }
    
    /**
     * The receiver listens for the family-structure refresh broadcast and is unregistered in
     * onDestroy.
     */
    private void registerRefreshReceiver() {
        mReceiver = new RefreshMemberReceiver(this);
        mReceiverFilter = new IntentFilter(
                "sg.bigo.xhalo.action.NOTIFY_REFRESH_FAMILY_GROUP_STRUCT");
        registerReceiver(mReceiver, mReceiverFilter);
    }
    
    /**
     * With a public id it is shown as the subtitle; with publicId 0 one is fetched for mGroup
     * instead. In both cases a MembersLoadedTask is posted to the UI handler with the info and the
     * refresh flag.
     */
    private void updateGroupDetail(GroupInfo infoItem, Boolean isRefresh) {
        if (infoItem != null) {
            if(infoItem.publicId != 0) {
                mTopbar.setSubTitle(getString(
                        R.string.talriria_family_public_id, infoItem.publicId));
            } else {
                GroupController.getInstance(this).fetchPublicId(mGroup);
            }

            mUIHandler.post(new MembersLoadedTask(this, infoItem, isRefresh));
        }
    }
    
    /**
     * Attaches at most one GroupEventListener; a null group or an existing listener leaves things
     * unchanged.
     */
    private void bindGroupListener(Group group) {
        if(mGroupListener == null && group != null){
            mGroupListener = new GroupEventListener(this);
            group.addListener(mGroupListener);
        }
    }
    
    private void setReputationText(String content){
        if(content != null){
            mReputationText.setText(content);
        }
    }

    /**
     * Asks for the family ranking info; ReputationCallback receives the result. An unbound service
     * is only logged.
     */
    private void requestGroupReputation() {
        LogUtil.i(TAG, "getGroupReputation");
        try {
            GroupOutlet.getFamilyRankingInfo(mGid, new ReputationCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same member-count text to both the tab and the member-only label, since only one
     * of them is visible per role. The logo URL comes from GroupExtension parsed from extraInfo.
     */
    private void showGroupInfo(SimpleGroupInfo infoItem) {
        if (infoItem != null) {
            mTopbar.setTitle(infoItem.name);
            mMemberTab.setText(getString(
                    R.string.talriria_tab_family_member_title, "" + infoItem.memberCount));
            mMemberOnlyText.setText(getString(
                    R.string.talriria_tab_family_member_title, "" + infoItem.memberCount));
            GroupExtension extension = GroupExtension
                    .parse(infoItem.extraInfo);
            LogUtil.d(TAG, "GroupExtension " + extension.toString());
            mFamilyLogo.setImageUrl(extension.logoUrl);
            // Each whitespace character in the intro becomes a space, e.g. "a\nb" shows as "a b".
            // A null intro is passed on as null, which TextView shows as empty.
            if(infoItem.intro != null){
                String content = infoItem.intro.replaceAll("\\s", " ");
                mIntroText.setText(content);
            }else{
                mIntroText.setText(infoItem.intro);
            }
        }
    }
    
    /**
     * The service takes an array of gids, so this wraps mGid in a one-element array;
     * GroupInfoCallback receives the result.
     */
    private void requestGroupInfo() {
        LogUtil.i(TAG, "getGroupInfo");
        long[] gidArr = new long[1];
        gidArr[0] = mGid;
        try {
            GroupOutlet.getSimpleGroupInfos(gidArr, new GroupInfoCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks owner, then admin, then member, so an owner who also counts as admin or member gets
     * 0. Example: a plain member gets 2, and a null GroupInfo gives 3.
     */
    private int getRoleType(GroupInfo g, int uid) {
        int roleType = ROLE_NOT_MEMBER;
        if (g != null) {
            if (g.isOwner(uid)) {
                roleType = TAB_MEMBER;
            } else if (g.isAdmin(uid)) {
                roleType = TAB_CONTRIBUTION;
            } else if (g.isMember(uid)) {
                roleType = TAB_GROUP;
            }
        }
        return roleType;
    }

    /**
     * Opens the group chat for this family's gid.
     */
    final void openGroupChat() {
        ContactActivityLauncher.startGroupChat(this, mGid, 0);
    }

    /**
     * Asks for leave confirmation; AlertDismissListener handles the answer.
     */
    final void confirmLeaveFamily() {
        showCommonAlert(0,
                "确认退出家族？退出后，您在家族中的贡献值将被清零",
                new AlertDismissListener(this));
    }

    /**
     * Refreshes first for every request code and result, including cancelled ones.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refreshGroupDetailInfo();
        
        if (requestCode == REQUEST_GROUP_SETTING) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // A dissolved family closes this screen. Otherwise the settings screen's
                    // updated basic info replaces the cached copy; if absent it is null and
                    // showGroupInfo ignores it.
                    boolean dissolve = bundle.getBoolean(EXTRA_DISSOLVE, false);
                    if (dissolve) {
                        finish();
                    }else{
                        mSimpleGroupInfo = bundle.getParcelable(EXTRA_SIMPLE_GROUP_INFO);
                        showGroupInfo(mSimpleGroupInfo);
                    }
                }
            }
        } else if (requestCode == REQUEST_CREATE_GROUP){
            // After a sub-group is created, the model fetches the child groups again.
            if(resultCode == RESULT_OK) {
                mFamilyHelper.scheduleInitialFetch();
            }
        }
    }

    /**
     * Without basic info it only requests it, so the user must act again once it arrives. Owners
     * (0) and admins (1) open family settings with their role; other roles do nothing.
     */
    final void joinFamilyGroup() {
        if (mSimpleGroupInfo == null) {
            requestGroupInfo();
        } else {
            if (mRoleType == TAB_MEMBER) {
                ContactActivityLauncher.startFamilySetting(this, 
                        REQUEST_GROUP_SETTING, mGid, TAB_MEMBER, mSimpleGroupInfo);
            } else if (mRoleType == TAB_CONTRIBUTION) {
                ContactActivityLauncher.startFamilySetting(this, 
                        REQUEST_GROUP_SETTING, mGid, TAB_CONTRIBUTION, mSimpleGroupInfo);
            } 
        }      
    }

    /**
     * @param role {@link #TAB_MEMBER} or {@link #TAB_CONTRIBUTION} or {@link #TAB_GROUP}
     */
    final void showMyFamilyMenu(int role) {
        // Owners get settings and set-admin, admins get settings and leave, plain members get only
        // leave. Any other role, including 3, returns without showing a dialog.
        CommonDialog dialog = new CommonDialog(this);
        switch (role) {
            case TAB_MEMBER:
                dialog.addItem(getString(R.string.talriria_item_family_setting))
                    .addItem(getString(R.string.talriria_item_set_admin_text));
                break;
            case TAB_CONTRIBUTION:
                dialog.addItem(getString(R.string.talriria_item_family_setting))
                    .addItem(getString(R.string.talriria_item_leave_family_text));
                break;
            case TAB_GROUP:
                dialog.addItem(getString(R.string.talriria_item_leave_family_text));
                break;
            default:
                return;
        }
        dialog.addCancelItem(getResources().getString(R.string.talriria_cancel));
        dialog.setOnItemClickListener(new ActionSheetListener(this, role));
        dialog.show();
    }

    /**
     * First clears the indicator and colour on all three tabs, then highlights the chosen one. The
     * TabSwitchTask is posted, so it runs after this method returns. Finally it re-applies role
     * views, because the create-group row depends on the current tab.
     */
    private void selectTab(int index) {
        mCurrentTab = index;
        Drawable indicatorDrawable = getResources().getDrawable(
                R.drawable.talriria_icon_indicatior);
        mMemberTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                null);
        mContributionTab.setCompoundDrawablesWithIntrinsicBounds(null, null,
                null, null);
        mGroupTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mMemberTab.setTextColor(getApplicationContext().getResources().getColor(
                R.color.talriria_black));
        mContributionTab.setTextColor(getApplicationContext().getResources()
                .getColor(R.color.talriria_black));
        mGroupTab.setTextColor(getApplicationContext().getResources().getColor(
                R.color.talriria_black));
        mUIHandler.post(new TabSwitchTask(this, index));
        switch (index) {
            case TAB_MEMBER:
                mMemberTab.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, indicatorDrawable);
                mMemberTab.setTextColor(getApplicationContext().getResources()
                        .getColor(R.color.talriria_family_detail_info_selected));
                break;
            case TAB_CONTRIBUTION:
                mContributionTab.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, null, indicatorDrawable);
                mContributionTab.setTextColor(getApplicationContext()
                        .getResources().getColor(R.color.talriria_family_detail_info_selected));
                break;
            case TAB_GROUP:
                mGroupTab.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, indicatorDrawable);
                mGroupTab.setTextColor(getApplicationContext().getResources()
                        .getColor(R.color.talriria_family_detail_info_selected));
                break;
            default:
                break;
        }
        updateRoleViews(mRoleType);
    }

    /**
     * Joining is refused while the user already has a family gid. If that family's info is stored
     * locally its name goes in the toast; otherwise a refresh is requested and a generic tip is
     * shown. An unbound service leaves currentGid at 0 and lets the join go ahead.
     */
    private void applyToJoinFamily() {
        long currentGid = 0;
        try {
            currentGid = YYServiceHelper.getFamilyGid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        if (currentGid != 0) {
            GroupInfo g = GroupInfoUtil.queryGroupInfo(this, ChatIdUtil.gidToChatId(currentGid));
            String tips = null;
            if (g != null) {
                tips = getString(R.string.talriria_apply_family_error_has_enter_one_family, g.name);
            } else {
                GroupController.getInstance(this).refreshGroupInfo(currentGid);
                tips = getString(R.string.talriria_apply_family_error_default_tips);
            }
            Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
            return;
        }

        // Join type 1 sends an application and 0 joins directly with an empty message. Any other
        // value sends nothing, but the apply event is still reported.
        if (mJoinType == 1) {
            mGroup.applyToJoin();
            Toast.makeText(this, R.string.talriria_joining_family,
                    Toast.LENGTH_SHORT).show();
        } else if(mJoinType == 0) {
            mGroup.join(mGid, "");
            Toast.makeText(this, R.string.talriria_joining_family,
                    Toast.LENGTH_SHORT).show();
        }
        HiidoSDK.instance().reportSuccess(
                UsagePrefs.cachedUid,
                "family_apply_join_family");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_family_member) {
            selectTab(TAB_MEMBER);
        } else if (id == R.id.tv_family_member_contribution) {
            selectTab(TAB_CONTRIBUTION);
        } else if (id == R.id.tv_family_group) {
            selectTab(TAB_GROUP);
        } else if (id == R.id.rl_apply_for_join) {
            applyToJoinFamily();
        } else if (id == R.id.rl_create_group) {
            // Passes this family's gid as the parent of the new group; the result comes back under
            // REQUEST_CREATE_GROUP.
            Intent i = new Intent(this, CreateGroupActivity.class);
            i.putExtra("parent_id", mGid);
            startActivityForResult(i, REQUEST_CREATE_GROUP);
        }
    }

    @Override
    public void onLastItemVisible() {
        // do nothing
    }

    /**
     * Starts a full refresh, stamps the pull header with the current date and time, and posts
     * FamilyListRefreshTask after REFRESH_DELAY_MS.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        LogUtil.i(TAG, "OnRefresh");
        refreshGroupDetailInfo();
        String label = DateUtils.formatDateTime(MyApplication.getAppContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        mListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);  
        mUIHandler.postDelayed(new FamilyListRefreshTask(this), REFRESH_DELAY_MS);
    }
    
    /**
     * The flag is set before the requests are sent, and a ResetLoadingFlagTask is posted for
     * REFRESH_DELAY_MS later. The requests cover ranking data, members' last ping times and the
     * rooms members are in.
     */
    private void loadContent(boolean show) {
        LogUtil.i(TAG, "loadContent ");
        if (!mContentLoaded) {
            mContentLoaded = true;
            mUIHandler.postDelayed(new ResetLoadingFlagTask(this),
                    REFRESH_DELAY_MS);
            refreshRankData();
            refreshLastPingTime();
            pullRoomsViaUsers();
        }
    }

    public void refreshRankData() {
        LogUtil.i(TAG, "refreshRankData ");
        try {
            GroupOutlet.getFamilyRankingInfo(mGid, new RankingResultCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the uids currently held by the member adapter; RoomsResultCallback receives the rooms.
     */
    public void pullRoomsViaUsers() {
        LogUtil.i(TAG, "pullRoomsViaUsers");
        int[] uids = mMemberAdapter.getUids();
        try {
            GeneralOutlet.pullRoomsViaUsers(uids, new RoomsResultCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped when no last location is known. Otherwise it sends the current coordinates with the
     * adapter's uids.
     */
    private void refreshLastPingTime() {
        LogUtil.i(TAG, "refreshLastPingTime onOpSuccess");
        LocationInfo myLastLocationInfo = LocationManager.getInstance()
                .getLastLocation();
        if (myLastLocationInfo != null) {
            try {
                UserServiceOutlets.getUserCoordinateAndLastPingReq(
                        myLastLocationInfo.latitude, myLastLocationInfo.longitude,
                        mMemberAdapter.getUids(),
                        new LastPingResultCallback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * List positions count the pull-to-refresh header row, so item position - 1 is read; e.g.
     * tapping position 1 reads item 0.
     */
    private void showMemberActionMenu(int position) {
        CommonDialog dialog = new CommonDialog(this);
        FamilyDetailInfoMemberAdapter.FamilyMemberInfo memberInfo =
                (FamilyDetailInfoMemberAdapter.FamilyMemberInfo) mMemberAdapter
                .getItem(position - 1);

        // Owners (0) may kick anyone but the owner, and admins (1) only members who are neither
        // admin nor owner. Example: an admin tapping another admin sees only the view-info item.
        if (mRoleType == TAB_MEMBER && !memberInfo.isOwner
                || (mRoleType == TAB_CONTRIBUTION && 
                (!memberInfo.isAdmin && !memberInfo.isOwner))) {
            dialog.addItem(getString(R.string.talriria_item_watch_info))
                .addItem(getString(R.string.talriria_item_kick_member));
        } else {
            dialog.addItem(getString(R.string.talriria_item_watch_info));
        }
        dialog.addCancelItem(getResources().getString(R.string.talriria_cancel));
        dialog.setOnItemClickListener(new MemberActionListener(this, memberInfo));
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FamilyDetailInfoMemberAdapter.FamilyMemberInfo memberInfo =
                (FamilyDetailInfoMemberAdapter.FamilyMemberInfo) mMemberAdapter
                .getItem(position - 1);
        // Owners and admins get the action menu; plain members and non-members go straight to the
        // member's contact page.
        if(mRoleType == TAB_MEMBER || mRoleType == TAB_CONTRIBUTION){
            showMemberActionMenu(position);
        }else{
            ContactActivityLauncher.showContactInfo(this, memberInfo.uid);
        }
    }
    
    @Override
    protected void onDissolveFamily(long gid){
        finish();
        super.onDissolveFamily(gid);
    }
    
    /**
     * Child-group changes can move the owner between the enabled and the limit-reached
     * create-group states, so role views are re-applied before the adapter redraws.
     */
    @Override
    public void onChildGroupsChanged() {
        updateRoleViews(mRoleType);
        mRankAdapter.notifyDataSetChanged();
    }
    
    /**
     * The start call shows progress and the end call hides it. A verified join toasts that the
     * application was sent. A direct join toasts, shows entering progress and opens the chat
     * through OpenChatTask after 2000 ms on the background handler.
     */
    @Override
    public void onJoinResult(boolean isStart, boolean isSuccess,
            int resultCode, int groupMode, boolean requireVerify, long gid) {
        if (isStart) {
            showProgress(R.string.talriria_family_joing_group);
        } else {
            hideProgress();
            if (isSuccess) {
                if (requireVerify) {
                    Toast.makeText(this,
                            R.string.talriria_family_apply_verify_join_group_success,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "已经成功加入群", Toast.LENGTH_SHORT).show();
                    showProgress(R.string.talriria_family_entering_group_chat);
                    HandlerHolder.getBackgroundHandler().postDelayed(new OpenChatTask(this, gid),
                            2000);
                }
            } else {
                String msg;
                // Code 406 picks one of two full-group messages depending on whether groupMode has
                // the owner flag. Code 453 shows the applied text when verification is required
                // and the too-many text when not. Anything else gets the generic failure text.
                switch (resultCode) {
                case 406:
                    if (GroupChatConstants.PermissionFlags.hasOwner(groupMode)) {
                        msg = "群满啦，大家都很活跃，改天再试试";
                    } else {
                        msg = "群已满员，试试联系管理员，或加入其他群";
                    }
                    break;
                case 453:
                    msg = requireVerify ? getString(R.string.talriria_family_apply_verify_join_group_success)
                            : getString(R.string.talriria_family_apply_too_much);
                    break;
                default:
                    msg = "加入群失败";
                    break;
                }
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * Tri-state result: only the owner role asks the model whether another child group fits, and
     * every other role gets null, which hides the create row.
     */
    private Boolean canCreateGroup() {
        if (mRoleType == TAB_MEMBER) {
            return mFamilyHelper.canAddChildGroup();
        } else {
            return null;
        }
    }

}
