package sg.bigo.xhalo.iheima.chat.settings;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.GroupInfoUtil;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.talriria.iheima.chat.settings.GroupManageActivity;

class GroupPermissionCallback extends GroupListener {
    final GroupManageActivity activity;

    GroupPermissionCallback(GroupManageActivity groupManageActivity) {
        this.activity = groupManageActivity;
    }

    @Override
    public void onPulledGroupPermission(boolean succ, int permission_flag, int permission_add_group, int permission_invite_friend, int permission_clear_record, int permission_group_nickname) {
    }

    @Override
    public void onSetGroupPermissionRes(boolean succ, int permission_flag) {
        if (!succ) {
            Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.talriria_group_permission_set_failed), 0).show();
            // restore the locally stored group state after a failed change
            this.activity.group = GroupInfoUtil.getGroup(this.activity, ChatIdUtil.toChatId(this.activity.groupId));
            // Views refresh only when a stored group is found. A null result leaves the group
            // field null and the views showing the failed change.
            if (this.activity.group != null) {
                this.activity.updatePermissionViews();
            }
        }
    }
}
