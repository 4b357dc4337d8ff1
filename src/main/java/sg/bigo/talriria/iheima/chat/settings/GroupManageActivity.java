/*
 * Shows and edits a group's management settings: the admin count, a search toggle and three
 * two-choice permissions. onCreate needs a non-zero "group_gid" extra. onYYCreate loads the
 * GroupInfo from GroupDBUtils by the id's low 32 bits, finishes if it is absent, and otherwise
 * renders it and registers a listener. Each change is written to a local GroupInfo field and sent
 * with mGroup.setMediaQuality(index, value), and the UI is redrawn at once. Search uses level with
 * index 1, join verification flags with 2, group invites status with 3 and room invites createTime
 * with 4. A failure callback reloads the row and redraws.
 */
package sg.bigo.talriria.iheima.chat.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.widget.dialog.CommonPopupDialog;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUserInfo;

public class GroupManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key for the chat id; it is also passed on to GroupManageAdminActivity.
     */
    public final static String GROUP_GID = "group_gid";
    /**
     * onActivityResult reloads the admin count for this request code whatever the resultCode.
     */
    public final static int GROUP_SET_ADMINS_REQUEST = 2;
    private DefaultRightTopBar topbar;

    private long chatId;

    private RelativeLayout mSetAdminLayout;
    private RelativeLayout mAllowSearchLayout;
    private RelativeLayout mInvitePermissionsLayout;
    private RelativeLayout mAuthenticationLayout;
    private RelativeLayout mRoomInvitePermissionsLayout;
    private Button allowSearchBt;
    private TextView adminNum;
    private TextView tv_verify;
    private TextView tv_invite;
    private TextView tv_invite_room;

    /**
     * Set by showMoreDialog to 2, 3 or 4 and read by updatePermission, since the dialog callback
     * receives only the button position.
     */
    private short currentClickIndex;

    /**
     * Starts as an empty object, replaced in initGroupInfo; it can become null after a DB reload.
     */
    private GroupInfo mGroupStruct = new GroupInfo();
    private CommonPopupDialog mMoreDialog;
    private Group mGroup;
    private GroupListener mGroupListener;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Admin setup is opened for a result so that the admin count refreshes on return; the
        // other branches toggle search or open the choice dialog with index 2, 3 or 4.
        if (id == R.id.rl_chat_setting_group_manager_admin) {
            // 设置管理员
            Intent intent = new Intent();
            intent.putExtra(GROUP_GID, chatId);
            intent.setClass(this, GroupManageAdminActivity.class);
            startActivityForResult(intent, GROUP_SET_ADMINS_REQUEST);

        } else if (id == R.id.btn_chat_setting_group_manager_allow_search) {
            // 允许搜索组
            onAllowSearchStateChanged();

        } else if (id == R.id.rl_chat_setting_group_manager_authentication) {// 显示选择更改方式的对话框
            // 设置加入方式
            showMoreDialog((short) 2);

        } else if (id == R.id.lv_chat_setting_group_manager_invite_permissions) {
            // 谁可以邀请朋友进群
            showMoreDialog((short) 3);

        } else if (id == R.id.rl_chat_setting_group_manager_room_invite_permissions) {
            // 显示语音房间的成员邀请许可对话框
            showMoreDialog((short) 4);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_group_manage);

        topbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.talriria_chat_setting_group_manager);

        allowSearchBt = (Button) findViewById(R.id.btn_chat_setting_group_manager_allow_search);
        mSetAdminLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_manager_admin);
        mAllowSearchLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_manager_allow_search);
        mInvitePermissionsLayout = (RelativeLayout) findViewById(R.id.lv_chat_setting_group_manager_invite_permissions);
        mAuthenticationLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_manager_authentication);
        mRoomInvitePermissionsLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_manager_room_invite_permissions);
        adminNum = (TextView) findViewById(R.id.txt_chat_setting_group_manager_admin);
        tv_verify = (TextView) findViewById(R.id.tv_group_manager_authentication);
        tv_invite = (TextView) findViewById(R.id.tv_group_manager_invite_permissions);
        tv_invite_room = (TextView) findViewById(R.id.tv_group_nickname_manager_room_invite_permissions);

        mSetAdminLayout.setOnClickListener(this);
        mAllowSearchLayout.setOnClickListener(this);
        mInvitePermissionsLayout.setOnClickListener(this);
        mAuthenticationLayout.setOnClickListener(this);
        mRoomInvitePermissionsLayout.setOnClickListener(this);
        allowSearchBt.setOnClickListener(this);

        // A missing extra yields 0, which closes the screen.
        chatId = getIntent().getLongExtra(GROUP_GID, 0L);

        if (0 == chatId) {
            this.finish();
        }
    }

    @Override
    public void onYYCreate() {
        // All loading, rendering and listener setup happens in initGroupInfo.
        boolean r = initGroupInfo();
        if (!r) {
            return;
        }
    }

    /**
     * 搜索是否可见状态切换并向服务端发送信息确认修改
     */
    private void onAllowSearchStateChanged() {
        // Does nothing before the group row and the Group are both available.
        if (mGroupStruct == null || mGroup == null) {
            return;
        }

        // Flips between 0 and 1, and any nonzero level becomes 0; e.g. level 1 becomes 0, so the
        // button shows check_yes and the authentication row appears.
        mGroupStruct.level = (mGroupStruct.level == 0) ? 1 : 0;
        // Search visibility is sent with index 1; the UI is redrawn at once, and the failure
        // callback restores it from the DB.
        mGroup.setMediaQuality((short) 1, (short) mGroupStruct.level);
        setGroupPermissions();
    }

    /**
     * 加入方式 谁可以邀请朋友进群  谁可以邀请朋友进语音房间 弹出选择更改方式的对话框
     *
     * @param index 2:加入方式 3:谁可以邀请朋友进群 4:谁可以邀请朋友进语音房间
     */
    private void showMoreDialog(short index) {
        // Closes any open dialog first, so only one is on screen before the field is replaced.
        if (mMoreDialog != null && mMoreDialog.isShowing()) {
            mMoreDialog.dismiss();
        }
        currentClickIndex = index;
        mMoreDialog = new CommonPopupDialog(this);
        // Index 2 offers the verification choices, while 3 and 4 share the invite choices; any
        // other index gives only the cancel button.
        switch (index) {
            case 2:
                mMoreDialog.addButtonRes(R.string.talriria_group_manage_setting_authentication_needed);
                mMoreDialog.addButtonRes(R.string.talriria_group_manage_setting_authentication_not_needed);
                break;
            case 3:
            case 4:
                mMoreDialog.addButtonRes(R.string.talriria_group_manage_setting_invite_permissions_all_can);
                mMoreDialog.addButtonRes(R.string.talriria_group_manage_setting_invite_permissions_some_can);
                break;
        }
        mMoreDialog.setCancelTextRes(R.string.talriria_cancel);
        mMoreDialog.callback = new CommonPopupDialog.Callback() {

            @Override
            public void onButtonClick(int index) {

                // Button position becomes the stored value: the first option (needed / all can) is
                // 0, and setGroupPermissions shows 0 with that same text.
                switch (index) {
                    case 0:
                        updatePermission(0);
                        break;
                    case 1:
                        updatePermission(1);
                        break;
                }
            }

            @Override
            public void onCancel() {
                mMoreDialog.dismiss();
            }
        };
        mMoreDialog.show();
    }

    /**
     * 修改状态
     */
    private void updatePermission(int permission) {
        if (mGroupStruct == null || mGroup == null) {
            return;
        }
        // Picks the field for the saved index; e.g. index 3 with button 1 sets status to 1, sends
        // (3, 1), and tv_invite shows "some can".
        switch (currentClickIndex) {
            case 2:
                mGroupStruct.flags = permission;
                break;

            case 3:
                mGroupStruct.status = permission;
                break;

            case 4:
                mGroupStruct.createTime = permission;
                break;
        }
        mGroup.setMediaQuality(currentClickIndex, (short) permission);
        setGroupPermissions();
    }

    /**
     * 初始化组信息
     */
    private boolean initGroupInfo() {
        // Uses the low 32 bits of chatId as the sid; with no row the screen finishes and no
        // listener is registered.
        mGroupStruct = GroupDBUtils.getGroupBySid(this, (int) (chatId & 0xFFFFFFFFL));
        if (mGroupStruct == null) {
            finish();
            return false;
        }
        setupGroupManageInfo();
        initGroupListener();
        return true;

    }

    /**
     * 绑定群的基本信息
     */
    private void setupGroupManageInfo() {
        setGroupAdmins();
        setGroupPermissions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GROUP_SET_ADMINS_REQUEST) {
            // Reloads the row on the UI thread and recounts the admins.
            runOnUiThread(mMemberReloadTask);
        }
    }

    private void setGroupPermissions() {
        if (mGroupStruct == null) {
            return;
        }
        // A level of 0 shows the checked background and the authentication row; any other value
        // hides the row.
        if (mGroupStruct.level == 0) {
            allowSearchBt.setBackgroundResource(R.drawable.talriria_btn_setting_item_check_yes);
            mAuthenticationLayout.setVisibility(View.VISIBLE);
        } else {
            allowSearchBt.setBackgroundResource(R.drawable.talriria_btn_setting_item_check_no);
            mAuthenticationLayout.setVisibility(View.GONE);
        }
        // Each of the three permissions shows its first option only for 0 and the second for any
        // other value.
        if (mGroupStruct.flags == 0) {// 需要验证
            tv_verify.setText(AppContext.getContext().getString(
                    R.string.talriria_group_manage_setting_authentication_needed));
        } else {
            tv_verify.setText(AppContext.getContext().getString(
                    R.string.talriria_group_manage_setting_authentication_not_needed));
        }
        if (mGroupStruct.status == 0) {// 所有人可邀请
            tv_invite.setText(AppContext.getContext().getString(
                    R.string.talriria_group_manage_setting_invite_permissions_all_can));
        } else {// 团队成员可邀请
            tv_invite.setText(AppContext.getContext().getString(
                    R.string.talriria_group_manage_setting_invite_permissions_some_can));
        }
        if (mGroupStruct.createTime == 0) {// 所有人可邀请
            tv_invite_room.setText(AppContext.getContext().getString(
                    R.string.talriria_group_manage_setting_invite_permissions_all_can));
        } else {// 团队成员可邀请
            tv_invite_room.setText(AppContext.getContext().getString(
                    R.string.talriria_group_manage_setting_invite_permissions_some_can));
        }
    }

    private void setGroupAdmins() {
        Logger.v("TAG", "");
        // 判断是否群主
        if (mGroupStruct != null && mGroupStruct.isOwner()) {
            int adminNums = 0;
            if (mGroupStruct.uidGroupUserInfoMap != null
                    && !mGroupStruct.uidGroupUserInfoMap.isEmpty()) {
                for (Map.Entry<Integer, GroupUserInfo> gei : mGroupStruct.uidGroupUserInfoMap
                        .entrySet()) {
                    final GroupUserInfo gui = gei.getValue();
                    // Counts the members whose flag has bit 0x20000; e.g. 0x20001 counts and
                    // 0x10000 does not.
                    if ((gui.flag & 0x20000) != 0) {
                        adminNums++;
                    }
                }
            }
            adminNum.setText(String.format(
                    AppContext.getContext().getString(R.string.talriria_group_setting_admin_number), adminNums));
        } else {
            mSetAdminLayout.setVisibility(View.GONE);
        }
    }

    private void initGroupListener() {
        mGroup = GroupController.getInstance(
                getApplicationContext()).getGroup(chatId);
        // With no Group nothing is registered, and the setting changes return early.
        if (mGroup != null) {
            mGroupListener = new EmptyCallListener() {

                @Override
                public void onGroupUnbanResult(boolean success, int resCode) {
                    // On failure, the locally changed values are replaced by a fresh DB read and
                    // redrawn; success keeps the local values.
                    if (!success) {
                        ToastUtil.show(AppContext.getContext().getString(
                                        R.string.talriria_group_permission_set_failed),
                                Toast.LENGTH_SHORT);
                        mGroupStruct = GroupDBUtils.getGroupBySid(GroupManageActivity.this, (int) (chatId & 0xFFFFFFFFL));
                        if (mGroupStruct != null) {
                            setGroupPermissions();
                        }
                    }
                }

                @Override
                public void onGroupCode(int resCode) {
                }
            };
            mGroup.addListener(mGroupListener);
        }
    }

    /**
     * Run from onActivityResult after the admin screen returns.
     */
    private Runnable mMemberReloadTask = new Runnable() {
        @Override
        public void run() {
            loadChatMembers();
        }
    };

    /**
     * load成员信息
     */
    private void loadChatMembers() {
        Logger.v("TAG", "");
        // Re-reads by the row's own sid; if the row is gone the screen finishes.
        if (mGroupStruct != null) {
            mGroupStruct = GroupDBUtils.getGroupBySid(this, mGroupStruct.sid);
        }
        if (null == mGroupStruct) {
            finish();
            return;
        }
        setGroupAdmins();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches so that callbacks no longer reach this destroyed activity.
        if (mGroup != null && mGroupListener != null) {
            Logger.v("TAG", "");
            mGroup.removeListener(mGroupListener);
        }
    }
}
