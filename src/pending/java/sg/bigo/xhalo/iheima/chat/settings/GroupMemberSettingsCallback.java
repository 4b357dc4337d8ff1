package sg.bigo.xhalo.iheima.chat.settings;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.talriria.iheima.chat.settings.GroupCardActivityForGroupMember;

/**
 * Reacts to join-request results, member pulls and chat-id changes for the member group card.
 */
class GroupMemberSettingsCallback extends GroupListener {
    final GroupCardActivityForGroupMember activity;

    GroupMemberSettingsCallback(GroupCardActivityForGroupMember groupCardActivityForGroupMember) {
        this.activity = groupCardActivityForGroupMember;
    }

    @Override
    public void onApplyJoinGroupRes(boolean succ, int code) {
        if (succ) {
            Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getResources().getString(R.string.talriria_group_option_success), 0).show();
            this.activity.finish();
        } else if (code == 453) {
            Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getResources().getString(R.string.talriria_group_apply_send_already), 0).show();
            this.activity.finish();
        } else {
            Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getResources().getString(R.string.talriria_group_option_failed), 0).show();
        }
    }

    @Override
    public void onPulledMembersRes(Group httpgroupinfostruct, boolean cache, int reason) {
        // Runs on every member pull, whether or not it came from the cache. The cache and reason
        // arguments are not used.
        LogUtil.i("GroupNewFeatureShakeHands", "groupinfofor member onPulledMembersRes");
        // Members are updated before the views are redrawn.
        this.activity.updateMembers();
        this.activity.updateViews();
    }

    @Override
    public void onGroupChatIdChanged(Group httpgroupinfostruct, boolean changeChatId, int oldChatId, int newChatId) {
        this.activity.handleChatIdChanged(httpgroupinfostruct, changeChatId, oldChatId, newChatId);
    }
}
