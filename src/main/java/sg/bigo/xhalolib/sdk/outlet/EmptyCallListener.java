/*
 * Supplies a GroupListener whose every method has an empty body, so each group, member and flag
 * notification it receives is ignored. A class can extend it and override only the callbacks it
 * cares about, leaving the rest silent. An instance used directly acts as a listener that reacts
 * to nothing.
 */
package sg.bigo.xhalolib.sdk.outlet;

import java.util.List;

/**
 * The class is not abstract, so it can be created as it is wherever a GroupListener is required
 * but no handling is wanted.
 */
public class EmptyCallListener implements GroupListener {
    @Override
    public void onGroupIdChanged(int oldGid, long newGid) {
    }

    @Override
    public void onUserIdReceived(long uid) {
    }

    @Override
    public void onUserIdState(long uid, int result) {
    }

    @Override
    public void onGroupCode(int code) {
    }

    @Override
    public void onGroupInfo(Group group) {
    }

    @Override
    public void onGroupMemberCount(Group group, int res, int count) {
    }

    @Override
    public void onGroupOpResult(boolean success, int seq) {
    }

    @Override
    public void onGroupAdminChanged(Group group, boolean success, int seq) {
    }

    @Override
    public void onGroupMembersBatch(Group group, boolean success, int seq, List<Integer> list, int count) {
    }

    @Override
    public void onGroupMemberChanged(Group group, boolean success, int seq, int uid) {
    }

    @Override
    public void onFlagChanged(boolean on) {
    }

    @Override
    public void onFlagStateChanged(boolean on, int state) {
    }

    @Override
    public void onFlagLevelChanged(boolean on, int level, int thresh) {
    }

    @Override
    public void onFlagArrayChanged(boolean on, int expectCount, int actualCount, int flag, int[] array) {
    }

    /**
     * Ten parameters, none of them read here. An override receives the group id as a long, while
     * creator, owner and the time values arrive as ints.
     */
    @Override
    public void onGroupDetailUpdated(boolean success, int seq, long gid, int creator, String icon, String name, int fetchtime, int lastActive, int owner, int ttl) {
    }

    @Override
    public void onGroupInviteReceived(boolean success, long gid, int type, String icon, String name, int expireTime) {
    }

    @Override
    public void onGroupNotice(boolean success, String notice) {
    }

    @Override
    public void onGroupJoinResult(Group group, boolean success, int seq) {
    }

    @Override
    public void onGroupLeaveResult(Group group, boolean join, int seq, int uid) {
    }

    @Override
    public void onGroupKickResult(Group group, boolean success, int seq) {
    }

    @Override
    public void onGroupMuteResult(boolean success, int seq) {
    }

    @Override
    public void onGroupBanResult(Group group, boolean success, int seq) {
    }

    @Override
    public void onGroupUnbanResult(boolean success, int seq) {
    }

    @Override
    public void onGroupRoleResult(boolean success, int seq) {
    }
}
