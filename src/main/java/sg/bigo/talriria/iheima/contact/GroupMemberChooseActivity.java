/*
 * Lets the user choose group members for one action given by an intent extra: remove members, add
 * admins, pick one member and return its uid, or invite members into the current voice room.
 * onCreate reads the extras, picks single or multiple selection and shows the matching confirm
 * button, and onFilterContacts trims the member list for that action. In multiple selection, taps
 * toggle entries in two parallel lists, the chosen contacts and their positions in the main list,
 * and updateBtnState enables the button only while something is chosen. Removal and admin requests
 * finish the activity from the group listener. Invites finish at once and report through
 * InviteCallback.
 */
package sg.bigo.talriria.iheima.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.ContactChooseActivity;
import sg.bigo.talriria.iheima.chat.call.CallEventListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.widget.listview.HorizontalListView;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomOutlet;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupCall;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class GroupMemberChooseActivity extends GroupMemberActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    
    private static final String TAG = GroupMemberChooseActivity.class.getSimpleName();

    /**剔除成员*/
    public static final int ACTION_TYPE_KICK_MEMBER = 0;
    
    /**添加管理员*/
    public static final int ACTION_TYPE_ADD_ADMIN = 1;

    /**选择一个联系人*/
    public static final int ACTION_TYPE_PICK_ONE_MEMBER = 2;
    
    /**语音群 -> 邀请群成员加入房间*/
    public static final int ACTION_TYPE_GROUP_CHAT_ROOM_INVITE_MEMBER = 3;
    
    /**管理员数目上限*/
    private static final int MAX_ADMIN_COUNT = 5;
    
    public static final String EXTRA_ACTION_TYPE = "action_type";

    public static final String PICK_UID = "pcik_uid";
    public static final String EXTRA_ADMIN_COUNT = "admin_count";
    /**当前用户是否群主*/
    public static final String EXTRA_IM_CREATOR = "isCreator";

    public static final String EXTRA_FROM = "extra_from";
    /**
     * Chooses which admin-limit toast is shown when the cap is reached: 1 gives the group-settings
     * wording, any other value gives the other wording.
     */
    private int mExtraFrom = 0;//0 代表无，1代表群设置

    /**
     * Admins the group already has, passed in by the caller; it counts toward MAX_ADMIN_COUNT with
     * the current selection.
     */
    private int mAdminCount = 0;//管理员数目

    /**
     * One of the ACTION_TYPE_ constants, or -1 when the intent did not supply one.
     */
    private int mActionType;

    private RelativeLayout mBtnDeleteMember;
    private RelativeLayout mBtnAddAdmin;
    private TextView mTvDeleteMember;
    private TextView mTvAddAdmin;
    
    private GroupMemberChooseActivity.HorizontalSelectedAdapter mHorizontalListViewAdapter;
    
    private HorizontalListView mHorizontalListView;
    
    /**
     * True for every action except ACTION_TYPE_PICK_ONE_MEMBER. When false, a tap returns the
     * contact at once instead of toggling a selection.
     */
    private boolean mChooseMulit = true;

    /**
     * Set by the first pointer down and cleared on up or cancel, so the header can tell a second
     * finger from the first.
     */
    private boolean mTouchable = false;
    
    private boolean mImCreator;//判断自己是否是群主
    
    /**
     * Kept index-aligned with mParentPosition: every add or remove touches both lists at the same
     * index, so entry i of one always matches entry i of the other.
     */
    private List<SimpleContactStruct> mSelectedList = new ArrayList<SimpleContactStruct>();
    
    private LinearLayout mListHeaderlayout;
    
    private RelativeLayout mRlSearchBarLayout; 

    /**
     * Main-list position of each selected contact. The horizontal adapter uses it to pick the
     * placeholder background for contacts without a phone.
     */
    private List<Integer> mParentPosition = new ArrayList<Integer>();
    
    /**
     * Attached to the list header so it ignores extra fingers while one is already down.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The first down returns false, because mTouchable is still false, so the view handles
            // it and the flag turns on. A second finger's ACTION_POINTER_DOWN then returns true
            // and is consumed. Any up or cancel resets the flag.
            boolean result = false;
            int action = event.getActionMasked();
            switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                result = mTouchable;
                if (!mTouchable) {
                    mTouchable = true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                if (mTouchable) {
                    mTouchable = false;
                }
                break;
            default:
                break;
            }
            
            return result;
        }
    };
    
    /** 群聊房间成员列表 **/
    private List<Group.GroupMember> mMemberList;

    /** 群聊房间回调 **/
    private final CallEventListenerAdapter mRoomCallBack = new CallEventListenerAdapter() {
        @Override
        public void onMemberJoined(long roomId, int uid) {
            if (isFinished) {}
        }

        @Override
        public void onGroupCallUpdated(GroupCall room) {
            // Updates that arrive after the activity has finished are dropped.
            if (isFinished)
                return;
            List<Group.GroupMember> members = room.getMembers();
            // The stored list is what isRoomMember scans, so members who join the room become
            // unselectable from this point on.
            GroupMemberChooseActivity.this.mMemberList = members;
            if (mAdapter != null) {
                mAdapter.groupMembers = members;
                // The adapter always gets the new list, but it is only redrawn when the list is
                // non-empty.
                if (members != null && members.size() > 0) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Read before the views are set up, because the admin cap check and the kick filter depend
        // on these values.
        mAdminCount = getIntent().getIntExtra(GroupMemberChooseActivity.EXTRA_ADMIN_COUNT, 0);
        mImCreator = getIntent().getBooleanExtra(GroupMemberChooseActivity.EXTRA_IM_CREATOR, false);
        mExtraFrom = getIntent().getIntExtra(GroupMemberChooseActivity.EXTRA_FROM, 0);
        
        findViewById(R.id.rl_select_friend_layout).setVisibility(View.VISIBLE);
        mBtnDeleteMember = (RelativeLayout) findViewById(R.id.layout_message);
        mBtnAddAdmin = (RelativeLayout) findViewById(R.id.layout_group_addmember);
        
        mTvDeleteMember = (TextView) findViewById(R.id.tv_choose_message);
        mTvAddAdmin = (TextView) findViewById(R.id.tv_choose_group_addmemeber);
        mTvAddAdmin.setText(R.string.talriria_ok);
        
        // -1 means no action was given. finish() only schedules the close, so the rest of this
        // method still runs.
        mActionType = getIntent().getIntExtra(EXTRA_ACTION_TYPE, -1);
        if(mActionType == -1){
            finish();
        }
        // Each action shows only the button it confirms with. Pick-one shows both buttons, but
        // updateBtnState never enables them, since selection finishes the activity.
        switch (mActionType) {
        case ACTION_TYPE_KICK_MEMBER:
            mBtnDeleteMember.setVisibility(View.VISIBLE);
            mChooseMulit = true;
            break;
        case ACTION_TYPE_ADD_ADMIN:
            mBtnAddAdmin.setVisibility(View.VISIBLE);
            mChooseMulit = true;
            break;
        case ACTION_TYPE_PICK_ONE_MEMBER:
            mChooseMulit = false;
            mBtnAddAdmin.setVisibility(View.VISIBLE);
            mBtnDeleteMember.setVisibility(View.VISIBLE);
            break;
        case ACTION_TYPE_GROUP_CHAT_ROOM_INVITE_MEMBER:
            mBtnAddAdmin.setVisibility(View.VISIBLE);
            mChooseMulit = true;
            break;
        }
        setupTopbarRight(false);
        // Only multiple selection makes the main list rows checkable and creates the horizontal
        // selection adapter.
        if(mChooseMulit){
            performHorizontalListView();
            mAdapter.checkable = true;
            mAdapter.notifyDataSetChanged();
        }
        // Run once with an empty selection so the confirm button starts disabled, with no click
        // listener.
        updateBtnState();
        

        // Registered only in invite mode. onDestroy removes it under the same condition, so the
        // two stay paired.
        if(mActionType == ACTION_TYPE_GROUP_CHAT_ROOM_INVITE_MEMBER){
            addRoomcallback();
        }

    }
    
    @Override
    public void onYYCreate() {
        super.onYYCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mActionType == ACTION_TYPE_GROUP_CHAT_ROOM_INVITE_MEMBER){
            removeRoomcallback();
        }
    }

    private void performHorizontalListView(){
        mHorizontalListViewAdapter = new HorizontalSelectedAdapter();
        
    }
    
    /**
     * The count argument does not affect the label. Removal always gets a fixed label, and the
     * admin and invite actions get the OK string.
     */
    private void setTvMessageText(int count){
        switch (mActionType) {
        case ACTION_TYPE_KICK_MEMBER: {
            mTvDeleteMember.setText("移除");
            break;
        }
        case ACTION_TYPE_ADD_ADMIN:
        case ACTION_TYPE_GROUP_CHAT_ROOM_INVITE_MEMBER: {
            mTvAddAdmin.setText(R.string.talriria_ok);
            break;
        }
        default:
            break;
        }
    }
    
    @Override
    public void onContactItemClick(View view, SimpleContactStruct clickable, int position) {
        if(mChooseMulit){
            if(mActionType != 0 && clickable != null && isRoomMember(clickable.type)){
                return;
            }
            if(mSelectedList.contains(clickable)){
                int index = mSelectedList.indexOf(clickable);
                mSelectedList.remove(index);
                mParentPosition.remove(index);
            }else{
                if(mActionType == ACTION_TYPE_ADD_ADMIN &&
                        mAdminCount + mSelectedList.size() >= MAX_ADMIN_COUNT){
                    if(mExtraFrom == 1){
                        ToastUtil.showToast(R.string.talriria_chat_setting_group_admin_tips, Toast.LENGTH_SHORT);
                    }else{
                        ToastUtil.showToast(R.string.talriria_family_admin_tips, Toast.LENGTH_SHORT);
                    }
                    return;
                }
                mSelectedList.add(clickable);
                mParentPosition.add(position);
            }
            mAdapter.setSelectedContacts(mSelectedList);
            updateBtnState();
        }else{
            // In single selection, only the pick-one action reacts. Other actions never reach this
            // branch because they set mChooseMulit to true.
            if(mActionType == ACTION_TYPE_PICK_ONE_MEMBER){
                completePickOneMember(clickable);
            }
        }
    }

    /**
     * Returns the contact's type field under PICK_UID with RESULT_OK and closes. This class uses
     * that field as the member uid everywhere it sends requests.
     */
    private void completePickOneMember(SimpleContactStruct clickable) {
        if(clickable == null){return;}
        Intent data = new Intent();
        data.putExtra(PICK_UID, clickable.type);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * The listener is attached only while the button is enabled, so a disabled button cannot start
     * a request even if it receives a click. Pick-one leaves both buttons untouched.
     */
    private void updateBtnState() {
        switch (mActionType) {
        case ACTION_TYPE_KICK_MEMBER: {
            if(mSelectedList.size() > 0){
                mBtnDeleteMember.setEnabled(true);
                mBtnDeleteMember.setBackgroundResource(R.drawable.talriria_btn_confrim);
                mBtnDeleteMember.setOnClickListener(this);
            }else{
                mBtnDeleteMember.setEnabled(false);
                mBtnDeleteMember.setBackgroundResource(R.drawable.talriria_btn_round_negative);
                mBtnDeleteMember.setOnClickListener(null);
            }
            break;
        }
        case ACTION_TYPE_ADD_ADMIN:
        case ACTION_TYPE_GROUP_CHAT_ROOM_INVITE_MEMBER: {
            if(mSelectedList.size() > 0){
                mBtnAddAdmin.setEnabled(true);
                mBtnAddAdmin.setBackgroundResource(R.drawable.talriria_btn_confrim);
                mBtnAddAdmin.setOnClickListener(this);
            }else{                
                mBtnAddAdmin.setEnabled(false);
                mBtnAddAdmin.setBackgroundResource(R.drawable.talriria_btn_round_negative);
                mBtnAddAdmin.setOnClickListener(null);
            }
            break;
        }
            case ACTION_TYPE_PICK_ONE_MEMBER: {
                break;
            }
        }
        
        
        setTvMessageText(mSelectedList != null ? mSelectedList.size(): 0);
    }

    @Override
    public void onContactItemLongClick(View view, SimpleContactStruct clickable) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the horizontal strip of selected contacts is handled. Tapping a chip removes that
        // selection from both lists and syncs the main adapter and the strip.
        int parentId = parent.getId();
        if(parentId == R.id.horizontal_listview){
            // The slot at index size has no contact (getItem returns null for it), so a tap there
            // does nothing.
            if(position == mSelectedList.size()){
            }else{
                mSelectedList.remove(position);
                mParentPosition.remove(position);
                updateBtnState();
                mAdapter.setSelectedContacts(mSelectedList);
                mHorizontalListViewAdapter.selectedContacts = mSelectedList;
                mHorizontalListViewAdapter.parentPositions = mParentPosition;
                mHorizontalListViewAdapter.notifyDataSetChanged();
                // 按已选人数调整横向列表宽度，最多占屏幕宽度的 65%
                int size = mSelectedList.size();
                DisplayMetrics dm = mHorizontalListView.getResources().getDisplayMetrics();
                int size42 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, dm);
                int size10 = size > 0 ? (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm) : 0;
                int maxWidth = (int)(dm.widthPixels * 0.65f);
                ViewGroup.LayoutParams lp = mHorizontalListView.getLayoutParams();
                int width = size42 * size + size10;
                lp.width = width > maxWidth ? maxWidth : width;
                mHorizontalListView.setLayoutParams(lp);
                changeSearchBarBackground();
                // Scrolls to the end so the most recent chip stays visible.
                mHorizontalListView.setSelection(mSelectedList.size());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.layout_message:{
                performKickMember();
                break;
            }
            // This button serves both the invite and admin actions, so the action type decides
            // which request to send.
            case R.id.layout_group_addmember:{
                if (this.mActionType == ACTION_TYPE_GROUP_CHAT_ROOM_INVITE_MEMBER) {
                    performInviteFriendToRoom();
                } else {
                    performAddAdmin();
                }
            }
            default:
                break;
        }
    }

    /**
     * Requires both device network and the linkd connection. The request itself goes to the
     * inherited performKickMember(List) only after the user confirms the dialog.
     */
    private void performKickMember() {
        final boolean isNetworkContected = NetworkUtil.isNetworkAvailable(GroupMemberChooseActivity.this);
        if (!isNetworkContected || !LinkdOutlet.isLinkdConnected()) {
            ToastUtil.showToast(R.string.talriria_nonetwork, Toast.LENGTH_SHORT);
            return;
        }
        if (mSelectedList.size() == 0) {
            return;
        }
        
        final List<Integer> uids = new ArrayList<Integer>();
        StringBuilder sb = new StringBuilder();
        int count = 0;
        // Every selected uid is collected, but only the first three names (count 1 to 3) go into
        // the prompt. A name longer than 5 characters is cut to its first 5 plus "...", so
        // "Alexander" becomes "Alexa...".
        for (SimpleContactStruct contact : mSelectedList) {
            uids.add(contact.type);
            count++;
            if (count < 4) {
                String name = contact.displayName;
                if(name.length() > 5){
                    name = name.substring(0, 5) + "...";
                }
                sb.append(name);
                // A separator character follows every name. deleteCharAt below strips the last
                // one. The list is non-empty here because of the size check above.
                sb.append(""+(char)12289);
            }
        }
        sb.deleteCharAt(sb.length() - 1);
        // The confirm text takes the joined names and the full selection count. Both buttons close
        // the dialog, and only the positive button sends the removal.
        showCommonAlert(
                0,
                String.format(
                        AppContext.getContext().getString(R.string.talriria_chat_setting_group_delete_members_confirm),
                        sb.toString(), mSelectedList.size()), R.string.talriria_ok, R.string.talriria_cancel,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id = view.getId();
                        if (id == R.id.btn_positive) {
                            performKickMember(uids);
                        }
                        hideCommonAlert();
                    }
                });
    }
    
    /**
     * Has no empty check of its own. It is only reached from the admin button, which is enabled
     * only with a non-empty selection.
     */
    private void performAddAdmin() {
        final boolean isNetworkContected = NetworkUtil.isNetworkAvailable(GroupMemberChooseActivity.this);
        if (!isNetworkContected || !LinkdOutlet.isLinkdConnected()) {
            ToastUtil.showToast(R.string.talriria_nonetwork, Toast.LENGTH_SHORT);
            return;
        }

        List<Integer> uids = new ArrayList<Integer>();
        for (SimpleContactStruct contact : mSelectedList) {
            uids.add(contact.type);
        }

        performAddAdmin(uids);
    }

    @Override
    protected void initGroupListener(long chatId){
        // When the group cannot be found, no listener is attached and only an error is logged, so
        // results for this screen would never arrive.
        mGroup = GroupController.getInstance(getApplicationContext()).getGroup(chatId);
        if(mGroup != null){
            mGroupListener = new EmptyCallListener(){

                @Override
                public void onGroupKickResult(Group g, boolean success, int reason) {
                    // Any failure ends the screen with RESULT_CANCELED, but the failure toast
                    // appears only for reason 1. Success returns RESULT_OK.
                    if (!success) {
                        Logger.e("talriria-group", "kickSomeFromGroup onOpFailed reason:" + reason);
                        if (reason == 1) {
                            ToastUtil.showToast(R.string.talriria_del_group_memeber_fail, Toast.LENGTH_SHORT);
                        }
                        setResult(RESULT_CANCELED);
                        finish();
                    } else {
                        setResult(RESULT_OK);
                        finish();
                        Logger.i("talriria-group", "kickSomeFromGroup onOpSuccess chatid:" + mGid);
                    }
                }

                @Override
                public void onFlagArrayChanged(boolean success, int reason, int index, int memId, int[] userIdList) {
                    if (!success) {
                        Logger.e("talriria-group", "add admin onOpFailed reason:" + reason);
                        Logger.e("talriria-group", "UpdateGroupFlagRes onOpFailed reason:" + reason);
                        ToastUtil.showToast(R.string.talriria_chat_setting_group_save_contact_failed, Toast.LENGTH_SHORT);
                        setResult(RESULT_CANCELED);
                        finish();
                    } else {
                        setResult(RESULT_OK);
                        finish();
                        Logger.i("talriria-group", "add admin onOpSuccess chatid:" + mGid);
                    }
                }
                
            };
            mGroup.addListener(mGroupListener);
            // Records that a listener was registered on mGroup for the inherited code to use.
            mHasAddGroupListener = true;
        }else{
            Logger.e("talriria-group", "## GroupMemberChooseActivity initGroupListener group null, chatId:" + chatId);
        }
    }

    @Override
    protected void onFilterContacts(List<SimpleContactStruct> result) {
        super.onFilterContacts(result);
        switch (mActionType) {
        case ACTION_TYPE_KICK_MEMBER: {
            filterKickMember(result);
            break;
        }
        case ACTION_TYPE_ADD_ADMIN: {
            filterAddAdmin(result);
            break;
        }
        case ACTION_TYPE_PICK_ONE_MEMBER: {
            break;
        }
        case ACTION_TYPE_GROUP_CHAT_ROOM_INVITE_MEMBER: {
            filterGroupChatRoomInviteMember(result);
        }
        }
    }
    
    /**
     * Drops anyone who already has admin rights or hasUserRight, leaving only plain members as
     * admin candidates. Matches are gathered in toRemove and removed after the loop, because
     * removing while iterating would throw ConcurrentModificationException.
     */
    private void filterAddAdmin(List<SimpleContactStruct> result) {
        List<SimpleContactStruct> toRemove = new ArrayList<SimpleContactStruct>();

        for (SimpleContactStruct contact : result) {
            if (mGroupStruct.hasUserAdminRight(contact.type)) {
                toRemove.add(contact);
                continue;
            }

            if (mGroupStruct.hasUserRight(contact.type)) {
                toRemove.add(contact);
            }
        }

        result.removeAll(toRemove);
    }
    
    /**
     * Always drops the current user and anyone with hasUserRight. Admins are dropped as well
     * unless the current user has hasUserRight or was passed in as creator, so only such a user
     * can remove admins.
     */
    private void filterKickMember(List<SimpleContactStruct> result) {
        Logger.v("TAG", "");
        List<SimpleContactStruct> toRemove = new ArrayList<SimpleContactStruct>();
        boolean imLeader = mGroupStruct.hasUserRight(mMyUid) || mImCreator;

        for (SimpleContactStruct contact : result) {
            if (contact.type == mMyUid || mGroupStruct.hasUserRight(contact.type)) {
                toRemove.add(contact);
                continue;
            }

            if (!imLeader && mGroupStruct.hasUserAdminRight(contact.type)) {
                toRemove.add(contact);
            }
        }
        result.removeAll(toRemove);
        Logger.v("TAG", "");
    }
    
    /**
     * 过滤掉自己；自己不是群主或管理员时，再过滤掉非好友的联系人
     * */
    private void filterGroupChatRoomInviteMember(List<SimpleContactStruct> result){
        Logger.v("TAG", "");
        if(result == null || result.isEmpty()){
            return;
        }
        List<SimpleContactStruct> toRemove = new ArrayList<SimpleContactStruct>();
        ContactManager contactManger = ContactManager.getInstance();
        for(SimpleContactStruct contact : result){
            if(contact.type == mMyUid){
                //自己
                toRemove.add(contact);
                continue;
            }
            
            // This check depends only on the current user, so it gives the same result for every
            // contact. When it passes, every contact except self is kept. A null ContactManager
            // also keeps non-friends.
            if(mGroupStruct.hasUserRight(mMyUid) || mGroupStruct.hasUserAdminRight(mMyUid)){
                continue;
            }
            if(contactManger != null && !contactManger.isFriend(contact.type)){
                // 不是好友
                toRemove.add(contact);
            }
        }
        result.removeAll(toRemove);
    }
    
    @Override
    protected void updateTitle(){
        String newTitle = getString(R.string.talriria_chat_setting_group_choose_members);
        mTopbar.setTitle(newTitle);
    }

    /**
     * Runs the filter, pinyin tagging, sorting and row building on the calling thread, then
     * replaces the displayed rows on the UI thread. The threshold uses the size after filtering.
     */
    private void updateContactsStatus(final List<SimpleContactStruct> contactList) {
        Logger.v("TAG", ""); 
        onFilterContacts(contactList);
        
        addSortPinyin(contactList);
        
        sortGroupContacts(contactList);
        
        final List<GroupMemberAdapter.GroupMemberItem> contactDataList = buildGroupContactData(contactList);
        
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContactsDisplay.clear();
                mContactsDisplay.addAll(contactDataList);
                
                int size = contactList.size();
                if (size > SHOW_INDEX_IF_EXCEED_NUM) {
                    // Member counting is handed to the daemon handler, and only when the list is
                    // large enough to show the index bar.
                    mDaemonHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.countMembers();
                        }
                    });
                }

                if (size > SHOW_INDEX_IF_EXCEED_NUM) {
                    mFilterListView.setIndexBarEnabled(true);
                } else {
                    mFilterListView.setIndexBarEnabled(false);
                }
                mFilterListView.setSearchBoxHint(StringFormatter
                        .format(R.string.talriria_contact_count, size));
                mAdapter.notifyDataSetChanged();
                updateTitle();
            }
        });
        
    }
    
    /**
     * Does nothing without a selection or when there is no current room (roomId 0). The screen
     * closes right after the request is handed off and does not wait for the outcome, which
     * InviteCallback reports as a toast.
     */
    private void performInviteFriendToRoom(){
        Logger.v("TAG", "");
        if(mSelectedList == null || mSelectedList.size() <= 0){
            return ;
        }
        RoomInfo roomInfo = GroupCallManager.getInstance(getApplicationContext()).roomInfo;
        long roomId = roomInfo == null ?  0 : roomInfo.roomId;
        if(roomId == 0){
            return ;
        }
        final int size = mSelectedList.size();
        int[] uids = new int[size];
        for(int i=0; i < size; i++){
            SimpleContactStruct tmp = mSelectedList.get(i);
            uids[i] = tmp.type;
        }
        try {
            // If the service is unbound the invite is not sent; a failure toast is shown and the
            // activity stays open without reporting stats.
            ChatRoomOutlet.fetchByIds(uids, roomId, "", new GroupMemberChooseActivity.InviteCallback(getApplicationContext()));
        } catch (YYServiceUnboundException ex) {
            ex.printStackTrace();
            ToastUtil.showToast(R.string.talriria_chat_room_invite_send_tips_fail, Toast.LENGTH_SHORT);
            return;
        }
        
        // Both stat events are recorded only once the invite call has been made without an
        // exception.
        HiidoController.reportTimesEvent(StatConstants.EVENT_CATEGORY, "VoiceInvite", null);
        HiidoController.reportTimesEvent(StatConstants.EVENT_CATEGORY, "SentVoiceInvite_GroupMenber", null);
        finish();
        
    }
    
    /**
     * Static and holding only the application context, so the result can still show a toast after
     * the activity has finished.
     */
    static final class InviteCallback extends ResultListener.Stub {

        public InviteCallback(Context context) {
            this.context = context;
        }

        private Context context;

        @Override
        public void onSuccess() {
            ToastUtil.showToast(R.string.talriria_chat_room_invite_send_tips, Toast.LENGTH_SHORT);
        }
        @Override
        public void onFailure(int resCode) {
            ToastUtil.showToast(R.string.talriria_chat_room_invite_send_tips_fail, Toast.LENGTH_SHORT);
        }
    }
    
    /**
     * Feeds the strip of selected contacts. selectedContacts and parentPositions are assigned from
     * the activity's lists and must stay index-aligned.
     */
    final class HorizontalSelectedAdapter extends BaseAdapter{
        
        List<SimpleContactStruct> selectedContacts = new ArrayList<SimpleContactStruct>();
        List<Integer> parentPositions = new ArrayList<Integer>();

        @Override
        public int getCount() {
            return selectedContacts.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for the slot just past the last contact, matching the check in
            // onItemClick.
            if(position == selectedContacts.size()){
                return null;
            }
            return selectedContacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
        /**
         * Reuses the row's view holder when possible. Both views are hidden first, because a
         * recycled row may still show the one its previous contact used.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            ItemViewHolder viewHolder;
            View returnView = null;
            if(convertView == null){
                returnView = getLayoutInflater().inflate(R.layout.talriria_item_gallery_image_textview, parent, false);
                viewHolder = new ItemViewHolder();
                viewHolder.nameTextview = (TextView) returnView.findViewById(R.id.tv_name);
                viewHolder.avatar = (YYAvatar) returnView.findViewById(R.id.avatar);
                returnView.setTag(viewHolder);
            }else{
                returnView = convertView;
                viewHolder = (ItemViewHolder) returnView.getTag();
            }
            viewHolder.nameTextview.setVisibility(View.GONE);
            viewHolder.avatar.setVisibility(View.GONE);
            
            SimpleContactStruct thisObj = selectedContacts.get(position);
            // A contact with no phone shows its abbreviated name on a background chosen from its
            // main-list position. Otherwise the avatar is loaded from the phone and avatar fields.
            if (TextUtils.isEmpty(thisObj.phone)) {
                viewHolder.nameTextview.setVisibility(View.VISIBLE);
                String name = StringUtils.abbreviate(thisObj.displayName);
                viewHolder.nameTextview.setText(name);
                viewHolder.nameTextview.setBackgroundResource(YYAvatar.getSelectFriendAvatar(parentPositions.get(position)));
            }else{
                viewHolder.avatar.setVisibility(View.VISIBLE);
                viewHolder.avatar.setAvatarImage(thisObj.phone, thisObj.avatar);
            }
            
            return returnView;
        }
        
        final class ItemViewHolder{
            public TextView nameTextview;
            public YYAvatar avatar;
        }

    }

    @Override
    protected void setupListHeader() {
        Logger.v("TAG", "");
        super.setupListHeader();
        // Reads the action straight from the intent, so this does not depend on mActionType having
        // been assigned yet.
        int type = getIntent().getIntExtra(EXTRA_ACTION_TYPE, -1);
        if (type != ACTION_TYPE_GROUP_CHAT_ROOM_INVITE_MEMBER) {
            return;
        }

        mListHeaderlayout = new LinearLayout(this);
        mListHeaderlayout.setOrientation(LinearLayout.VERTICAL);
        View rl1 = new View(this);
        rl1.setBackgroundColor(getResources().getColor(R.color.talriria_list_div_color));
        // A 1px divider sits above the invite entry.
        mListHeaderlayout.addView(rl1, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1));

        HeaderHolder holder = new HeaderHolder(GroupMemberChooseActivity.this);
        holder.imageView.setImageResource(R.drawable.talriria_default_group_icon);
        holder.titleText.setText(R.string.talriria_chat_room_text_btn_invite);
        // Opens ContactChooseActivity with room_invite_type 2 for result. onActivityResult handles
        // what it returns.
        holder.headerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(GroupMemberChooseActivity.this,ContactChooseActivity.class);
                bundle.putInt("room_invite_type", 2);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });
        mListHeaderlayout.addView(holder.headerView);
        
        mFilterListView.listView.addHeaderView(mListHeaderlayout);
        
    }
    
    final class HeaderHolder {

        public ImageView imageView;

        public TextView  countText;

        public TextView  titleText;
        
        public ImageView iconView;

        public View      headerView;

        public HeaderHolder(Context context) {
            // Inflated with no parent, then wrapped by the header layout that adds it.
            // mTouchListener blocks second-finger taps on it.
            headerView = View.inflate(context, R.layout.talriria_item_group_member_list_header, null);
            imageView = (ImageView)headerView.findViewById(R.id.iv_image);
            countText = (TextView)headerView.findViewById(R.id.tv_count);
            titleText = (TextView)headerView.findViewById(R.id.tv_title);
            iconView = (ImageView)headerView.findViewById(R.id.iv_icon);
            headerView.setOnTouchListener(mTouchListener);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2 from the picker is passed on to this screen's caller, and this screen
        // closes too. Any other result leaves it open.
        if (resultCode == 2) {
            setResult(2);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    
    /**
     * White while something is selected, and a fixed color otherwise.
     */
    private void changeSearchBarBackground(){
        if(mSelectedList.size() > 0){
            mRlSearchBarLayout.setBackgroundColor(Color.WHITE);
        }else{
            mRlSearchBarLayout.setBackgroundColor(Color.parseColor("#dae0e4"));
        }
    }
    
    /**
     * Registers mRoomCallBack, then reads the current room id. When the service is bound, it calls
     * GroupLetOutlet.quitGroup for that room. An unbound exception is only printed.
     */
    private void addRoomcallback() {
        GroupCallManager.getInstance(this).addCallback(mRoomCallBack);
        GroupCallManager voiceCall = GroupCallManager.getInstance(MyApplication.getAppContext());
        RoomInfo roomInfo = voiceCall.roomInfo;
        long roomId = roomInfo == null ? 0 : roomInfo.roomId;
        NetworkUtil.assertTrue(roomId != 0);
            if (YYGlobals.isBound()) {
                try {
                    GroupLetOutlet.quitGroup(roomId);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
    }

    private void removeRoomcallback() {
        GroupCallManager.getInstance(this).removeCallback(mRoomCallBack);
    }
    
    /**
     * Linear scan of the latest room members. It returns false until the first room update fills
     * mMemberList.
     */
    private boolean isRoomMember(int uid){
        if (mMemberList != null) {
            for (Group.GroupMember member : mMemberList) {
                if (member.uid == uid) {
                    return true;
                }
            }
        }
        
        return false;
    }
}
