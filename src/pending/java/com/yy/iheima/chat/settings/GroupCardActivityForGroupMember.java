/*
 * Read-only group card that can also act as a join page. When both "join_group_page" and
 * "with_group_value" are set, the name, intro and public number come from intent extras; otherwise
 * they come from the stored GroupInfo. onLoadData fetches the live Group, requests its members and
 * registers GroupMemberListener. isMember scans those members for the signed-in account's uid, and
 * the join button uses it to open the chat, join directly, or show GroupJoinDialog when
 * verification is required. The avatar comes from AvatarImageCache, keyed by the chat id as a
 * string, or is composed from member avatars.
 */
package com.yy.iheima.chat.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import com.yy.iheima.content.ChatHelper;
import com.yy.iheima.content.ChatNameUtils;
import com.yy.iheima.image.AvatarImageCache;
import com.yy.iheima.image.avatar.AvatarMemberSorter;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.ClipboardHelper;
import com.yy.iheima.widget.dialog.GroupJoinDialog;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.outlet.Group;
import com.yy.sdk.outlet.GroupEventListener;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

import sg.bigo.talriria.R;

public class GroupCardActivityForGroupMember extends BaseActivity implements View.OnClickListener {
    private YYAvatar avatarView;
    private Button joinButton;
    private TextView introView;
    long groupId;
    private TextView nameView;
    Group group;
    private DefaultRightTopBar topBar;
    private boolean joinPage;
    private String groupName;
    private String groupIntro;
    private int groupNumber;
    private TextView publicIdView;

    private GroupInfo groupStruct;
    private int chatId;
    private GroupEventListener groupListener;
    private boolean verifyRequired = true;
    private boolean withGroupValue;

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_join_bt:
                // Members go straight to the chat; non-members join directly only when no
                // verification is required, and otherwise confirm through GroupJoinDialog.
                if (isMember()) {
                    openChat();
                    return;
                } else if (!this.verifyRequired) {
                    // A direct join needs the network check to pass and a live group; otherwise
                    // the click does nothing.
                    if (checkNetworkAvailable() && this.group != null) {
                        showProgress(R.string.joining_group);
                        this.group.join();
                        return;
                    }
                    return;
                } else {
                    GroupJoinDialog.show(this, new JoinConfirmListener(this));
                    return;
                }
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_card_normal);
        this.topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        this.topBar.setTitle(getResources().getString(R.string.chat_setting_group_card));
        this.publicIdView = (TextView) findViewById(R.id.group_card_num);
        this.nameView = (TextView) findViewById(R.id.group_card_name);
        this.introView = (TextView) findViewById(R.id.group_intro);
        this.avatarView = (YYAvatar) findViewById(R.id.img_avatar);
        this.joinPage = getIntent().getBooleanExtra("join_group_page", false);
        this.groupName = getIntent().getStringExtra("group_name");
        this.groupIntro = getIntent().getStringExtra("group_intro");
        this.groupNumber = getIntent().getIntExtra("group_id", 0);
        // Defaults to true, so a missing extra makes joining go through the dialog.
        this.verifyRequired = getIntent().getBooleanExtra("group_verify", true);
        this.withGroupValue = getIntent().getBooleanExtra("with_group_value", false);
        this.joinButton = (Button) findViewById(R.id.group_join_bt);
        // Only on the join page is the button made visible and wired to onClick.
        if (this.joinPage) {
            this.joinButton.setVisibility(0);
            this.joinButton.setOnClickListener(this);
        }
        this.groupId = getIntent().getLongExtra("group_gid", 0);
        // finish does not stop onCreate, so the avatar lookup below still runs for a zero id.
        if (this.groupId == 0) {
            finish();
        }
        this.chatId = ChatHelper.toGroupSid(this.groupId);
        // Shows a cached avatar right away if one exists for this chat id.
        Bitmap bitmap = AvatarImageCache.getInstance().getCache().getBitmap(String.valueOf(this.chatId));
        if (bitmap != null) {
            this.avatarView.setImageBitmap(bitmap);
        }
    }

    final void refreshAvatar() {
        // The default icon is set first, so the view is never left with the previous image while
        // the lookup runs.
        this.avatarView.setImageResource(R.drawable.default_group_icon);
        Bitmap bmp = AvatarImageCache.getInstance().getCache().getBitmap(String.valueOf(this.chatId));
        if (bmp != null) {
            this.avatarView.setImageBitmap(bmp);
        } else {
            this.avatarView.setImageResource(R.drawable.group_avatar_background);
            // The background resource must decode to a BitmapDrawable, because its pixel width
            // sizes the member tiles.
            BitmapDrawable drawable = (BitmapDrawable) this.avatarView.getDrawable();
            // size of each member tile inside the group avatar background
            int width = (int) ((((float) drawable.getBitmap().getWidth()) - ((2.0f * ClipboardHelper.getDensity(this)) * 3.0f)) / 2.0f);
            if (this.groupStruct == null) {
                this.groupStruct = ChatNameUtils.queryGroupInfo(this, ChatHelper.toGroupSid(this.groupId));
            }
            if (this.groupStruct != null) {
                // Member avatars are requested as square tiles of that width, with
                // AvatarLoadCallback notified when loading ends.
                AvatarMemberSorter.loadGroupAvatar(this.avatarView, this, this.groupStruct, width, width, new AvatarLoadCallback(this));
            }
        }
    }

    @Override
    protected void onLoadData() {
        fetchGroupAndListen();
        // Intent extras are used only when both flags are true; any other combination reads the
        // stored group info.
        if (!this.joinPage || !this.withGroupValue) {
            loadGroupStruct();
        } else {
            // A missing "group_id" extra defaults to 0, which hides the public number.
            if (this.groupNumber > 0) {
                this.publicIdView.setVisibility(0);
                this.publicIdView.setText(getResources().getString(R.string.group_publicid_show, new Object[]{String.valueOf(this.groupNumber)}));
            } else {
                this.publicIdView.setVisibility(8);
            }
            // Names that ChatNameUtils flags as special are formatted for display; others are
            // shown as given.
            String str = ChatNameUtils.isSpecialName(this.groupName) ? ChatNameUtils.formatGroupName(this, this.groupName) : this.groupName;
            this.nameView.setText(str);
            this.introView.setText(this.groupIntro);
        }
    }

    private void loadGroupStruct() {
        this.groupStruct = ChatNameUtils.queryGroupInfo(this, ChatHelper.toGroupSid(this.groupId));
        AppLog.verbose("GroupCardActivityForGroupMember", " mGroupStruct=" + this.groupStruct);
        // With no stored info the views keep their current text.
        if (this.groupStruct != null) {
            showGroupStruct();
        }
    }

    private void showGroupStruct() {
        String name;
        AppLog.verbose("GroupCardActivityForGroupMember", "id=" + this.publicIdView + " publicid=" + this.groupStruct.publicId);
        if (this.groupStruct.publicId > 0) {
            this.publicIdView.setVisibility(0);
            this.publicIdView.setText(getResources().getString(R.string.group_publicid_show, new Object[]{String.valueOf(this.groupStruct.publicId)}));
        } else {
            this.publicIdView.setVisibility(8);
        }
        if (ChatNameUtils.isSpecialName(this.groupStruct.name)) {
            name = ChatNameUtils.formatGroupName(this, this.groupStruct.name);
        } else {
            name = this.groupStruct.name;
        }
        this.nameView.setText(name);
        this.introView.setText(this.groupStruct.intro);
        // The long-click handler is attached only when DebugFlags.isRelease is false.
        if (!DebugFlags.isRelease) {
            this.nameView.setOnLongClickListener(new NameLongClickListener(this));
        }
    }

    private void fetchGroupAndListen() {
        this.group = GroupController.getInstance(getApplicationContext()).getGroup(this.groupId);
        // Member fetching is requested before the listener is registered; fetchGroupMembers itself
        // ignores a null group.
        fetchGroupMembers();
        if (this.group != null) {
            this.groupListener = new GroupMemberListener(this);
            this.group.addListener(this.groupListener);
        }
    }

    final void updateJoinButton() {
        // Membership wins over the verification flag when choosing the button label.
        if (isMember()) {
            this.joinButton.setText(R.string.profile_enter_to_chat);
        } else if (this.verifyRequired) {
            this.joinButton.setText(R.string.group_apply_joinin);
        } else {
            this.joinButton.setText(R.string.group_apply_join_group);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.group != null && this.groupListener != null) {
            AppLog.info("talriria-group", "## GroupSettingActivity onStop removeGroupListener, chatId:" + this.group.getChatId());
            this.group.removeListener(this.groupListener);
        }
    }

    private boolean isMember() {
        // Without a live group the user counts as a non-member.
        if (this.group == null) {
            return false;
        }
        for (Group.GroupMember m : this.group.getMembers()) {
            // The account uid is read for each member; if the service is unbound, that member is
            // skipped after logging and the scan goes on.
            try {
                if (m.uid == AccountOutlet.getUid()) {
                    return true;
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void openChat() {
        Intent intent = new Intent(this, TimelineActivity.class);
        intent.putExtra("extra_chat_id", this.groupId);
        // These are FLAG_ACTIVITY_NEW_TASK, CLEAR_TOP and SINGLE_TOP, so an existing timeline
        // instance is reused.
        intent.setFlags(268435456);
        intent.addFlags(67108864);
        intent.addFlags(536870912);
        startActivity(intent);
        // This card is closed once the chat is opened.
        finish();
    }

    public void fetchGroupMembers() {
        AppLog.verbose("GroupNewFeatureShakeHands", "groupinfofor member...fetchGroupMembers");
        if (this.group != null) {
            this.group.fetchMembers();
        }
    }

    private void handleJoinResult(Group group, boolean success) {
        // JoinResultTask is posted to the main handler whatever the outcome, before success or
        // failure is handled.
        mainHandler.post(new JoinResultTask(this));
        if (success) {
            AppLog.debug("GroupCardActivityForGroupMember", "handleOnJoinGroupResult onOpSuccess chatid:" + group.getChatId());
            ChatHelper.toGroupSid(group.getChatId());
            openChat();
            return;
        }
        // On failure the user stays on this card, and a short toast reports it.
        Toast.makeText(MyApplication.getContext(), R.string.join_group_fail, 0).show();
    }
}
