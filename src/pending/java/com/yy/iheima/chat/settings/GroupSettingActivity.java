/*
 * Shows and edits the settings of one group chat: its name, group number, the user's own group
 * nickname, the pin, notify and save-contact switches, and a grid of member avatars. reloadGroup
 * drives loading. loadGroupInfo reads the chat id from the intent, attaches a group listener,
 * queries the stored GroupInfo and redraws the views, and reloadGroup then posts refreshRunnable
 * on a work handler. Content observers registered in onResume post the same runnable one second
 * after group or contact data changes. refreshMembers and applyContactInfos build member lists off
 * the view code and hand them to runOnUiThread. finish reports the outcome back to the calling
 * screen.
 */
package com.yy.iheima.chat.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import com.yy.iheima.chat.ChatSessionManager;
import sg.bigo.xhalo.iheima.chat.ContactChooseActivity;
import com.yy.iheima.content.ChatHelper;
import com.yy.iheima.content.ChatNameUtils;
import com.yy.iheima.content.ChatSettingsUtil;
import sg.bigo.talriria.iheima.contact.GroupMemberActivity;
import com.yy.iheima.contactinfo.ContactInfoManager;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.image.avatar.AvatarMemberSorter;
import sg.bigo.xhalo.iheima.impeach.ImpeachActivity;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import com.yy.iheima.outlets.CallLogManager;
import com.yy.iheima.outlets.ServiceStatus;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalo.iheima.qrcode.GroupQRCodeActivity;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.StringUtils2;
import sg.bigo.talriria.iheima.widget.ClearChatHistoryFragment;
import sg.bigo.xhalo.iheima.widget.gridview.OptimizeGridView;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.outlet.Group;
import com.yy.sdk.outlet.GroupEventListener;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupMemberInfo;
import com.yy.sdk.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.content.GroupProvider;

/**
 * Acts as the click listener for its own rows and switches, and as the grid's item listener;
 * onClick dispatches on the view id.
 */
public class GroupSettingActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /** Schedules a delayed reload of the group data when group or contact content changes. */
    class GroupChangeObserver extends ContentObserver {

        public GroupChangeObserver(Handler handler) {
            super(handler);
        }

        /**
         * Keeps the ContentObserver default, so changes this process makes itself are not reported
         * separately.
         */
        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        /**
         * The platform default for this overload forwards to onChange(boolean), so URI-carrying
         * notifications end up in the debounce below.
         */
        @Override
        @SuppressLint("NewApi")
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
        }

        /**
         * Debounces reloads: removing any queued refreshRunnable before posting again means a
         * burst of changes inside one second triggers one refresh. Nothing is scheduled while the
         * service is unbound. The observer is notified on the handler given to its constructor,
         * but the refresh runs on the work handler.
         */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (ServiceStatus.isBound()) {
                handler.removeCallbacks(refreshRunnable);
                handler.postDelayed(refreshRunnable, 1000);
            }
        }
    }

    /**
     * Stays -1 until loadGroupInfo reads the "chat_id" extra, which itself defaults to 0 when the
     * extra is missing.
     */
    long chatId = -1;
    private ClearChatHistoryFragment clearHistoryFragment;
    /**
     * Sent back to the caller by finish() under "clear_chat_history".
     */
    boolean clearChatHistory;
    private TextView cardText;
    private TextView nicknameText;
    private TextView managerText;
    private Button messageTopButton;
    private Button newMessageButton;
    private Button saveContactButton;
    /**
     * Starts as an empty object so the adapter built in onCreate has something to hold. It is
     * replaced by query results in loadGroupInfo and refreshMembers, and can become null there.
     */
    GroupInfo groupInfo = new GroupInfo();
    private RelativeLayout memberLayout;
    private RelativeLayout qrcodeLayout;
    private RelativeLayout managerLayout;
    private RelativeLayout nicknameLayout;
    private RelativeLayout clearHistoryLayout;
    private RelativeLayout impeachLayout;
    private TextView numText;
    private RelativeLayout groupLayout;
    private RelativeLayout cardLayout;
    private RelativeLayout numLayout;
    private View numDivider;
    private DefaultRightTopBar topBar1;
    /**
     * Set only by leaveGroup, and makes finish() return result code 1 instead of the name and
     * clear-history result.
     */
    private boolean exiting;
    LinearLayout loadingView;
    private ChatSettingsUtil.ChatSettingsData chatSettings;
    GroupMemberAdapter adapter;
    private OptimizeGridView gridView;
    /**
     * The members currently shown in the grid; onItemClick uses its size to tell avatar cells from
     * the extra cells after them.
     */
    List<GroupMemberInfo> members = new ArrayList();
    Group group;
    SimpleContactStruct contact;
    TextView memberCountText;
    private GroupChangeObserver groupObserver;
    private GroupChangeObserver contactObserver;
    private GroupEventListener groupListener;
    /**
     * Uids from the last rebuild in refreshMembers; an equal key set with a full grid lets that
     * method skip re-sorting.
     */
    private HashSet<Integer> memberIds;
    /**
     * Work-thread handler: group and member refreshes are posted here, not on the main thread.
     */
    Handler handler = ThreadUtils.getWorkHandler();
    /**
     * While true, refreshGroupNum also asks the group to pull fresh info from the server.
     */
    boolean pendingRefresh = true;
    Runnable refreshRunnable = new GroupRefreshRunnable(this);
    private boolean pendingFlag = false;
    /**
     * 0 until AccountOutlet returns the uid, which needs a bound service; reloadGroup reads it
     * again.
     */
    private int myUid = 0;
    /**
     * While true, toggleSaveContact only shows a "processing" toast instead of sending another
     * flag update.
     */
    boolean savingContact = false;

    public GroupSettingActivity() {
        // Both observers are built with the inherited uiHandler, so their onChange calls arrive on
        // that handler's thread.
        this.groupObserver = new GroupChangeObserver(uiHandler);
        this.contactObserver = new GroupChangeObserver(uiHandler);
        this.memberIds = new HashSet();
    }

    /**
     * Result 1 means the user left the group. Otherwise result 2 carries the current group name
     * and the clear-history flag. If groupInfo is null and not exiting, no result is set.
     */
    @Override
    public void finish() {
        if (this.exiting) {
            setResult(1);
        } else if (this.groupInfo != null) {
            Intent i = new Intent();
            i.putExtra("group_name", this.groupInfo.name);
            i.putExtra("clear_chat_history", this.clearChatHistory);
            setResult(2, i);
        }
        super.finish();
    }

    /**
     * resultCode -1 is Activity.RESULT_OK. Request 1 takes a new group name, and request 3 takes
     * the nickname editor's result started from onClick. Any other request, including 2 from the
     * manager screen, only reaches super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == -1 && this.groupInfo != null) {
                    this.groupInfo.name = data.getStringExtra("group_name");
                }
                break;
            case 3:
                if (resultCode == -1) {
                    String groupNickName = data.getStringExtra("group_nick_name");
                    int myselfUid = this.myUid;
                    // Patches the user's own member entry in place, so the nickname label and the
                    // grid show the new nickname without waiting for the next reload.
                    if (!(this.groupInfo == null || this.groupInfo.memberMap == null || !this.groupInfo.memberMap.containsKey(myselfUid))) {
                        this.groupInfo.memberMap.get(myselfUid).groupNickName = groupNickName;
                    }
                    refreshNickname();
                    this.adapter.setGroupInfo(this.groupInfo);
                    break;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.rl_chat_setting_group_member:
                i = new Intent(this, GroupMemberActivity.class);
                // The screens opened below receive a chat id combined by ChatHelper from the group
                // sid and its timestamp, not the bare sid.
                i.putExtra("group_sid", ChatHelper.toChatId(this.groupInfo.sid, this.groupInfo.timeStamp));
                startActivity(i);
                break;
            case R.id.rl_chat_setting_group_manager:
                i = new Intent();
                i.putExtra("group_gid", ChatHelper.toChatId(this.groupInfo.sid, this.groupInfo.timeStamp));
                i.setClass(this, GroupManageActivity.class);
                startActivityForResult(i, 2);
                break;
            case R.id.rl_chat_setting_group_card:
                i = new Intent();
                i.putExtra("group_gid", ChatHelper.toChatId(this.groupInfo.sid, this.groupInfo.timeStamp));
                // Owners and admins open the admin card screen; other members, or a missing
                // groupInfo, open the member version.
                if (this.groupInfo == null || (!this.groupInfo.isOwner() && !this.groupInfo.isAdmin(this.myUid))) {
                    i.setClass(this, GroupCardActivityForGroupMember.class);
                } else {
                    i.setClass(this, GroupCardActivityForGroupAdmin.class);
                }
                startActivity(i);
                break;
            case R.id.rl_chat_setting_group_qrcode:
                i = new Intent();
                i.setClass(this, GroupQRCodeActivity.class);
                i.putExtra("group_sid", this.groupInfo.sid);
                startActivity(i);
                break;
            case R.id.rl_chat_setting_group_num_view:
                // The number is copied only when one is known; 0 means none.
                if (this.groupInfo != null && this.groupInfo.groupNumber != 0) {
                    copyToClipboard(String.valueOf(this.groupInfo.groupNumber));
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getResources().getString(R.string.group_id_copied), 0).show();
                }
                break;
            case R.id.rl_chat_setting_group_nickname:
                int uid = this.myUid;
                if (!(this.groupInfo == null || this.groupInfo.memberMap == null || !this.groupInfo.memberMap.containsKey(uid))) {
                    Intent intent = new Intent();
                    intent.putExtra("group_gid", ChatHelper.toChatId(this.groupInfo.sid, this.groupInfo.timeStamp));
                    // Pre-fills the editor with the group nickname if set, else the account
                    // nickname. If the service is unbound, the extra is simply left out.
                    if (this.groupInfo.memberMap.get(uid).groupNickName == null || this.groupInfo.memberMap.get(uid).groupNickName.isEmpty()) {
                        try {
                            intent.putExtra("group_nick_name", AccountOutlet.getNickName());
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        intent.putExtra("group_nick_name", this.groupInfo.memberMap.get(Integer.valueOf(uid)).groupNickName);
                    }
                    intent.setClass(this, GroupNickNameActivity.class);
                    // The edited nickname comes back through onActivityResult as request 3.
                    startActivityForResult(intent, 3);
                }
                break;
            case R.id.btn_chat_setting_group_message_top:
                toggleMessageTop();
                break;
            case R.id.btn_chat_setting_group_new_message_notify:
                toggleNewMessageNotify();
                break;
            case R.id.btn_chat_setting_group_save_contact:
                toggleSaveContact();
                break;
            case R.id.rl_chat_setting_group_clear_history:
                showClearHistoryDialog();
                break;
            case R.id.rl_chat_setting_group_impeach:
                openImpeach();
                break;
            case R.id.rl_chat_setting_group:
                showExitConfirm();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.groupInfo.isMember && !this.adapter.isDeleteMode() && position >= this.members.size()) {
            if (this.groupInfo == null || !(this.groupInfo.isOwner() || this.groupInfo.isAdmin(this.myUid))) {
                addMembers();
            } else if (this.members.size() > 1) {
                if (position == this.members.size()) {
                    addMembers();
                    return;
                }
                this.adapter.enterDeleteMode();
                this.adapter.notifyDataSetChanged();
            } else {
                addMembers();
            }
        }
    }

    private void addMembers() {
        openContactChooser();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_group_setting);
        this.topBar1 = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        this.loadingView = (LinearLayout) findViewById(R.id.loading_view);
        this.topBar1.setTitle(R.string.group_setting0);
        this.memberLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_member);
        this.memberLayout.setOnClickListener(this);
        this.memberCountText = (TextView) findViewById(R.id.txt_chat_setting_group_member_count);
        this.gridView = (OptimizeGridView) findViewById(R.id.gridview);
        this.adapter = new GroupMemberAdapter(this, this.groupInfo);
        // The uid is read only when the service is bound; otherwise myUid stays 0 until
        // reloadGroup.
        if (ServiceStatus.isBound()) {
            try {
                this.myUid = AccountOutlet.getUid();
                this.adapter.setMyUid(this.myUid);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(this);
        initGridClickListener();
        initGridDragListener();
        this.qrcodeLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_qrcode);
        this.qrcodeLayout.setOnClickListener(this);
        this.managerLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_manager);
        this.managerLayout.setOnClickListener(this);
        this.managerText = (TextView) findViewById(R.id.txt_chat_setting_group_manager);
        this.cardLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_card);
        this.cardLayout.setOnClickListener(this);
        this.cardText = (TextView) findViewById(R.id.txt_chat_setting_group_card);
        this.nicknameLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_nickname);
        this.nicknameText = (TextView) findViewById(R.id.txt_chat_setting_group_nickname);
        this.nicknameLayout.setOnClickListener(this);
        this.messageTopButton = (Button) findViewById(R.id.btn_chat_setting_group_message_top);
        this.messageTopButton.setOnClickListener(this);
        this.newMessageButton = (Button) findViewById(R.id.btn_chat_setting_group_new_message_notify);
        this.newMessageButton.setOnClickListener(this);
        this.saveContactButton = (Button) findViewById(R.id.btn_chat_setting_group_save_contact);
        this.saveContactButton.setOnClickListener(this);
        this.clearHistoryLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_clear_history);
        this.clearHistoryLayout.setOnClickListener(this);
        this.impeachLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_impeach);
        this.impeachLayout.setOnClickListener(this);
        this.groupLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group);
        this.groupLayout.setOnClickListener(this);
        this.numLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_num_view);
        this.numDivider = findViewById(R.id.rl_chat_setting_group_num_view_divider);
        this.numLayout.setOnClickListener(this);
        this.numText = (TextView) findViewById(R.id.txt_chat_setting_group_num);
    }

    private void initGridClickListener() {
        this.gridView.setOnGridClickListener(new GridClickListener(this));
    }

    private void initGridDragListener() {
        this.gridView.setOnGridDragListener(new GridDragListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        getContentResolver().registerContentObserver(GroupProvider.CONTENT_URI, false, this.groupObserver);
        getContentResolver().registerContentObserver(ContactProvider.ContactUris.CONTENT_URI, false, this.contactObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!(this.group == null || this.groupListener == null)) {
            AppLog.v("talriria-group", "## GroupSettingActivity onDestroy removeGroupListener, chatId:" + this.group.getChatId());
            this.group.removeGroupListener(this.groupListener);
        }
        getContentResolver().unregisterContentObserver(this.groupObserver);
        getContentResolver().unregisterContentObserver(this.contactObserver);
    }

    /**
     * Does nothing when initGroupListener found no group for the chat id. The chooser gets the
     * chat id and a "groupsetting" flag.
     */
    public void openContactChooser() {
        if (this.group != null) {
            Intent intent = new Intent(this, ContactChooseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("chatid", this.group.getChatId());
            bundle.putBoolean("groupsetting", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void reloadGroup() {
        super.reloadGroup();
        if (loadGroupInfo()) {
            try {
                this.myUid = AccountOutlet.getUid();
                if (this.adapter != null) {
                    this.adapter.setMyUid(this.myUid);
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            this.loadingView.setVisibility(0);
            this.handler.post(this.refreshRunnable);
            this.topBar1.refreshStatus();
        }
    }

    /**
     * exiting must be set before finish(), because finish() reads it to choose result code 1.
     */
    private void leaveGroup() {
        this.group.leave();
        this.exiting = true;
        finish();
    }

    /**
     * Returns false, and finishes the activity, when no stored GroupInfo exists for the sid
     * derived from the chat id. The cached chat settings are loaded before refreshSwitches,
     * because the pin and notify buttons read them.
     */
    private boolean loadGroupInfo() {
        this.chatId = getIntent().getLongExtra("chat_id", 0);
        initGroupListener(this.chatId);
        this.groupInfo = ChatNameUtils.queryGroupInfo(this, ChatHelper.toSid(this.chatId));
        if (this.groupInfo == null) {
            finish();
            return false;
        }
        refreshGroupViews();
        // Invites count as allowed only when inviteLimit is 0.
        this.adapter.setInviteAllowed(this.groupInfo.inviteLimit == 0);
        this.adapter.setGroupInfo(this.groupInfo);
        this.chatSettings = ChatSettingsUtil.getSettings(this, this.chatId);
        refreshSwitches();
        if (!this.groupInfo.isMember) {
            // 8 is View.GONE: non-members get no exit-group row.
            this.groupLayout.setVisibility(8);
        }
        return true;
    }

    /**
     * If GroupController has no group for this chat id, group and groupListener stay unset. Later
     * group calls such as opening the contact chooser then do nothing, and onDestroy skips
     * removing the listener.
     */
    private void initGroupListener(long chatId) {
        this.group = GroupController.getInstance(getApplicationContext()).getGroup(chatId);
        if (this.group != null) {
            this.groupListener = new ContactAvatarCallback(this);
            AppLog.v("talriria-group", "## GroupSettingActivity initGroupListener addGroupListener, chatId:" + chatId);
            this.group.addGroupListener(this.groupListener);
            return;
        }
        AppLog.e("talriria-group", "## GroupSettingActivity initGroupListener group null, chatId:" + chatId);
    }

    final void fetchContactInfo() {
        // Asks ContactInfoManager for all members of the group by sid; the answer arrives through
        // ContactInfoCallback.
        ContactInfoManager.getInstance().queryGroupMembers(this.groupInfo.sid, new ContactInfoCallback(this));
    }

    final void refreshMembers() {
        // Re-reads group info from storage, and finishes the activity when it is gone. The list is
        // rebuilt only when the member uid set changed or the grid does not hold exactly
        // getMaxShowCount() entries. Otherwise newMembers stays empty when it is posted.
        if (this.groupInfo != null) {
            this.groupInfo = ChatNameUtils.queryGroupInfo(this, this.groupInfo.sid);
        }
        if (this.groupInfo == null) {
            finish();
            return;
        }
        List<GroupMemberInfo> newMembers = new ArrayList();
        if (!this.memberIds.equals(this.groupInfo.memberMap.keySet()) || this.members.size() != this.adapter.getMaxShowCount()) {
            this.memberIds.clear();
            this.memberIds.addAll(this.groupInfo.memberMap.keySet());
            if (!(this.groupInfo.memberMap == null || this.groupInfo.memberMap.isEmpty())) {
                // Example with getMaxShowCount() 8 and 12 sorted members, 6 of the first 8 having
                // contact info: those 6 go to the grid, the other 2 uids are queried, and members
                // 9 to 12 are not looked at.
                List<GroupMemberInfo> sorted = AvatarMemberSorter.sortMembers(this.groupInfo);
                List<Integer> needFetchUids = new ArrayList();
                HashSet<Integer> hashSet = new HashSet();
                List<GroupMemberInfo> knownUids = new ArrayList();
                // Only members whose user info is already loaded are shown; the others are queried.
                for (int idx = 0; idx < this.adapter.getMaxShowCount() && idx < sorted.size(); idx++) {
                    GroupMemberInfo member = sorted.get(idx);
                    if (member.hasContactInfo) {
                        hashSet.add(Integer.valueOf(member.uid));
                        knownUids.add(member);
                    } else {
                        needFetchUids.add(Integer.valueOf(member.uid));
                    }
                }
                if (!needFetchUids.isEmpty()) {
                    AppLog.i("talriria-app", "query group unknown users:" + needFetchUids);
                    try {
                        // Results for the unknown users arrive through DetailAvatarCallback. If
                        // the service is unbound they are simply not queried this round.
                        CallLogManager.getInstance(getApplicationContext()).queryUsers(needFetchUids, new DetailAvatarCallback(this));
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }
                if (knownUids.size() > this.adapter.getMaxShowCount()) {
                    newMembers.addAll(knownUids.subList(0, this.adapter.getMaxShowCount()));
                } else {
                    newMembers.addAll(knownUids);
                }
            }
        }
        runOnUiThread(new UiUpdateRunnable(this, newMembers));
    }

    private void toggleMessageTop() {
        boolean z;
        // Persists first. The cached setting, the session manager and the button change only when
        // saveTopState reports success, so a failed save leaves everything as it was.
        boolean newTopState = !this.chatSettings.isTop;
        if (ChatSettingsUtil.saveTopState(this, this.chatId, newTopState)) {
            ChatSettingsUtil.ChatSettingsData chatSettingsData = this.chatSettings;
            // Flipping the cached flag here gives the same value as newTopState.
            if (this.chatSettings.isTop) {
                z = false;
            } else {
                z = true;
            }
            chatSettingsData.isTop = z;
            ChatSessionManager.getInstance().setTop(this.chatId, this.chatSettings.isTop);
            refreshMessageTopState();
        }
    }

    private void toggleNewMessageNotify() {
        boolean z;
        // Same save-then-apply order as toggleMessageTop: nothing in memory or on screen changes
        // unless saveNotifyState succeeds.
        boolean newNotifyState = !this.chatSettings.notifyEnabled;
        if (ChatSettingsUtil.saveNotifyState(this, this.chatId, newNotifyState)) {
            ChatSettingsUtil.ChatSettingsData chatSettingsData = this.chatSettings;
            if (this.chatSettings.notifyEnabled) {
                z = false;
            } else {
                z = true;
            }
            chatSettingsData.notifyEnabled = z;
            ChatSessionManager.getInstance().setNotify(this.chatId, this.chatSettings.notifyEnabled);
            refreshNotifyState();
        }
    }

    private void toggleSaveContact() {
        // Acts only when the chat id is a group chat id. The switch is not redrawn here;
        // refreshSaveContactState redraws it from groupInfo.
        if (ChatHelper.isGroupChat(this.chatId)) {
            if (this.savingContact) {
                Toast.makeText(this, (int) R.string.group_setting_processing, 0).show();
                return;
            }
            int myselfUid = this.myUid;
            if (this.groupInfo.memberMap.containsKey(myselfUid)) {
                this.savingContact = true;
                if (this.groupInfo.isContactSaved(myselfUid)) {
                    // The short argument is 1 when isContactSaved currently reports true and 0
                    // otherwise, sent for flag 65536 and the user's own uid only.
                    this.group.updateMemberFlags(65536, (short) 1, new int[]{myselfUid});
                } else {
                    this.group.updateMemberFlags(65536, (short) 0, new int[]{myselfUid});
                }
                return;
            }
            // Users missing from the member map get an explanatory dialog instead of an update.
            showMessageDialog((int) R.string.chat_setting_group_save_contact, (int) R.string.chat_setting_group_save_contact_not_members, (View.OnClickListener) null);
        }
    }

    private void refreshSwitches() {
        refreshMessageTopState();
        refreshNotifyState();
        refreshSaveContactState();
        refreshGroupNum();
    }

    /**
     * The row shows only when hideGroupNumber is 0 and the number is positive. The text is still
     * filled whenever the number is positive, even if the row is hidden.
     */
    final void refreshGroupNum() {
        if (this.groupInfo.hideGroupNumber != 0 || this.groupInfo.groupNumber <= 0) {
            this.numLayout.setVisibility(8);
            this.numDivider.setVisibility(8);
        } else {
            this.numLayout.setVisibility(0);
            this.numDivider.setVisibility(0);
        }
        if (this.groupInfo.groupNumber > 0) {
            this.numText.setText(String.valueOf(this.groupInfo.groupNumber));
        }
        if (this.pendingRefresh && this.group != null) {
            this.group.pullGroupInfo();
        }
    }

    private void showExitConfirm() {
        // The listener passed here runs when the user confirms the exit.
        showConfirmDialog(0, (int) R.string.chat_setting_group_member_confirm_exit, (int) R.string.ok, (int) R.string.cancel, new ExitConfirmListener(this));
    }

    final void performLeaveGroup() {
        // The observers are removed before leaving, so data changes caused by the leave do not
        // queue another refresh of this group.
        getContentResolver().unregisterContentObserver(this.groupObserver);
        getContentResolver().unregisterContentObserver(this.contactObserver);
        AppLog.d("talriria-group", "performLeaveGroup oldGroupName:" + this.groupInfo.name);
        leaveGroup();
    }

    private void refreshMessageTopState() {
        // With no settings loaded, the pin button shows unchecked.
        if (this.chatSettings == null || !this.chatSettings.isTop) {
            this.messageTopButton.setBackgroundResource(R.drawable.btn_setting_item_check_no);
        } else {
            this.messageTopButton.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
        }
    }

    private void refreshNotifyState() {
        // With no settings loaded, notifications show as enabled.
        if (this.chatSettings == null || this.chatSettings.notifyEnabled) {
            this.newMessageButton.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
        } else {
            this.newMessageButton.setBackgroundResource(R.drawable.btn_setting_item_check_no);
        }
    }

    final void refreshSaveContactState() {
        // Reads the saved-contact state for the current uid from groupInfo, so it reflects the
        // last stored group data.
        if (this.groupInfo.isContactSaved(this.myUid)) {
            this.saveContactButton.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
        } else {
            this.saveContactButton.setBackgroundResource(R.drawable.btn_setting_item_check_no);
        }
    }

    final void refreshManagerEntry() {
        // The manager row is hidden unless the user is the owner; for an owner its visibility is
        // left as it is.
        if (this.groupInfo == null || !this.groupInfo.isOwner()) {
            this.managerLayout.setVisibility(8);
            return;
        }
        if (!(this.groupInfo.memberMap == null || this.groupInfo.memberMap.isEmpty())) {
            int count = 0;
            for (Map.Entry<Integer, GroupMemberInfo> entry : this.groupInfo.memberMap.entrySet()) {
                if ((entry.getValue().flags & 131072) != 0) {
                    count++;
                }
            }
        }
    }

    private void refreshNickname() {
        // Shows the group nickname when the member entry has a non-empty one, otherwise the
        // account nickname. If the service is unbound, the label keeps its old text.
        int uid = this.myUid;
        if (this.groupInfo == null || this.groupInfo.memberMap == null || !this.groupInfo.memberMap.containsKey(uid) || this.groupInfo.memberMap.get(uid).groupNickName == null || this.groupInfo.memberMap.get(uid).groupNickName.isEmpty()) {
            try {
                this.nicknameText.setText(AccountOutlet.getNickName());
                return;
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                return;
            }
        }
        this.nicknameText.setText(this.groupInfo.memberMap.get(Integer.valueOf(uid)).groupNickName);
    }

    final void refreshGroupViews() {
        refreshGroupName();
        refreshManagerEntry();
        refreshNickname();
    }

    private void refreshGroupName() {
        // Three outcomes: a non-empty name that ChatNameUtils does not flag as generated is shown
        // as is; a generated name is shown through getDisplayName; and a null groupInfo, or an
        // empty name not flagged as generated, shows the default group-chat name.
        if (this.groupInfo == null || TextUtils.isEmpty(this.groupInfo.name) || ChatNameUtils.isGeneratedName(this.groupInfo.name)) {
            if (this.groupInfo == null || !ChatNameUtils.isGeneratedName(this.groupInfo.name)) {
                this.cardText.setText(R.string.group_chat_default_name);
                return;
            } else {
                this.cardText.setText(ChatNameUtils.getDisplayName(this.groupInfo.name));
                return;
            }
        }
        this.cardText.setText(this.groupInfo.name);
    }

    private void showClearHistoryDialog() {
        // The fragment is created once and reused. Its chat id and clear listener are set again on
        // every show, so the current chatId is used.
        if (this.clearHistoryFragment == null) {
            this.clearHistoryFragment = (ClearChatHistoryFragment) Fragment.instantiate(this, ClearChatHistoryFragment.class.getName());
        }
        this.clearHistoryFragment.setChatId(this.chatId);
        this.clearHistoryFragment.setOnClearListener(new ClearHistoryListener(this));
        this.clearHistoryFragment.show(getSupportFragmentManager(), "clear");
    }

    private void openImpeach() {
        // The group id is sent as the decimal string of the group's chat id.
        Intent i = new Intent(this, ImpeachActivity.class);
        i.putExtra("extra_type", 101);
        i.putExtra("extra_group_id", String.valueOf(this.group.getChatId()));
        startActivity(i);
    }

    private void applyContactInfos(HashMap<Integer, ContactInfoStruct> infos) {
        // Only the list is new; its entries are the same GroupMemberInfo objects as in members, so
        // name, avatar and pinyin change in place. Each info whose uid is already shown is
        // updated. A uid not shown but found in the group's member map is filled the same way and
        // appended.
        List<GroupMemberInfo> newMembers = new ArrayList();
        newMembers.addAll(this.members);
        HashMap<Integer, GroupMemberInfo> userMap = new HashMap();
        for (GroupMemberInfo user : newMembers) {
            userMap.put(Integer.valueOf(user.uid), user);
        }
        for (ContactInfoStruct info : infos.values()) {
            GroupMemberInfo user2 = userMap.get(Integer.valueOf(info.uid));
            if (user2 != null) {
                user2.hasContactInfo = true;
                user2.headIconUrl = info.headIconUrl;
                user2.name = info.name;
                // Both the group nickname and the account name are turned into joined pinyin
                // strings, after the new name has been set.
                String[] name = StringUtils2.toPinyinArray(this, user2.groupNickName);
                String[] pinyin = StringUtils2.toPinyinArray(this, user2.name);
                user2.groupNickNamePinyin = StringUtils2.joinPinyin(name);
                user2.namePinyin = StringUtils2.joinPinyin(pinyin);
            } else if (!(this.groupInfo == null || this.groupInfo.memberMap == null)) {
                GroupMemberInfo user22 = this.groupInfo.memberMap.get(Integer.valueOf(info.uid));
                user22.hasContactInfo = true;
                user22.headIconUrl = info.headIconUrl;
                user22.name = info.name;
                String[] name2 = StringUtils2.toPinyinArray(this, user22.groupNickName);
                String[] pinyin2 = StringUtils2.toPinyinArray(this, user22.name);
                user22.groupNickNamePinyin = StringUtils2.joinPinyin(name2);
                user22.namePinyin = StringUtils2.joinPinyin(pinyin2);
                newMembers.add(user22);
            }
        }
        // The merged list is handed to MemberListUpdater on the main thread.
        runOnUiThread(new MemberListUpdater(this, newMembers));
    }

    @SuppressLint({"NewApi"})
    private void copyToClipboard(String content) {
        if (Build.VERSION.SDK_INT < 11) {
            ((ClipboardManager) getSystemService("clipboard")).setText(content);
        } else {
            ((android.content.ClipboardManager) getSystemService("clipboard")).setText(content);
        }
    }
}
