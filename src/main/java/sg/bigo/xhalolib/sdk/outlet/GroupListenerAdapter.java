package sg.bigo.xhalolib.sdk.outlet;

import java.util.List;

/** GroupListener with empty callbacks, so a listener overrides only the results it waits for. */
public class GroupListenerAdapter implements GroupListener {
    @Override
    public void onGroupCode(int code) {
    }

    @Override
    public void onGroupIdChanged(int id, long gid) {
    }

    @Override
    public void onUserIdReceived(long uid) {
    }

    @Override
    public void onUserIdState(long uid, int code) {
    }

    @Override
    public void onGroupInfo(Group group) {
    }

    @Override
    public void onGroupJoinResult(Group group, boolean canceled, int code) {
    }

    @Override
    public void onGroupLeaveResult(Group group, boolean canceled, int index, int remark) {
    }

    @Override
    public void onGroupOpResult(boolean canceled, int code) {
    }

    @Override
    public void onGroupKickResult(Group group, boolean canceled, int code) {
    }

    @Override
    public void onGroupMuteResult(boolean canceled, int code) {
    }

    @Override
    public void onGroupBanResult(Group group, boolean canceled, int code) {
    }

    @Override
    public void onGroupUnbanResult(boolean canceled, int code) {
    }

    @Override
    public void onGroupRoleResult(boolean canceled, int code) {
    }

    @Override
    public void onGroupAdminChanged(Group uid, boolean failed, int code) {
    }

    @Override
    public void onGroupMembersBatch(Group uid, boolean failed, int ec, List<Integer> memlist, int level) {
    }

    @Override
    public void onGroupMemberChanged(Group uid, boolean failed, int ec, int tag) {
    }

    @Override
    public void onGroupMemberCount(Group uid, int count, int increase) {
    }

    @Override
    public void onFlagChanged(boolean canceled) {
    }

    @Override
    public void onGroupNotice(boolean handled, String title) {
    }

    @Override
    public void onFlagStateChanged(boolean handled, int count) {
    }

    @Override
    public void onFlagLevelChanged(boolean handled, int flagCount, int fixFlag) {
    }

    @Override
    public void onFlagArrayChanged(boolean handled, int flagCount, int fixFlag, int numFlag, int[] flagIds) {
    }

    @Override
    public void onGroupDetailUpdated(boolean handled, int flagCount, long level, int uid, String gtick, String firstName, int amount, int total, int top, int flag) {
    }

    @Override
    public void onGroupInviteReceived(boolean handled, long expTime, int flagcount, String firstName, String rname, int banCount) {
    }
}
