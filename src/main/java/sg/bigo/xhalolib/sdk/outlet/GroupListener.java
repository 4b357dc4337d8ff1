package sg.bigo.xhalolib.sdk.outlet;

import java.util.List;

/**
 * Callbacks for group events.
 */
public interface GroupListener {
    /**
     * All methods are abstract, so every implementer must provide a body for each callback.
     */
    void onGroupCode(int code);
    void onGroupIdChanged(int id, long gid);
    void onUserIdReceived(long uid);
    void onUserIdState(long uid, int code);
    void onGroupInfo(Group group);
    void onGroupJoinResult(Group group, boolean canceled, int code);
    void onGroupLeaveResult(Group group, boolean canceled, int index, int remark);
    void onGroupOpResult(boolean canceled, int code);
    void onGroupKickResult(Group group, boolean canceled, int code);
    void onGroupMuteResult(boolean canceled, int code);
    void onGroupBanResult(Group group, boolean canceled, int code);
    void onGroupUnbanResult(boolean canceled, int code);
    void onGroupRoleResult(boolean canceled, int code);
    void onGroupAdminChanged(Group uid, boolean failed, int code);
    /**
     * memlist holds boxed Integer values, so unboxing a null element throws NullPointerException.
     */
    void onGroupMembersBatch(Group uid, boolean failed, int ec,
            List<Integer> memlist, int level);
    void onGroupMemberChanged(Group uid, boolean failed, int ec, int tag);
    void onGroupMemberCount(Group uid, int count, int increase);
    void onFlagChanged(boolean canceled);
    void onGroupNotice(boolean handled, String title);
    void onFlagStateChanged(boolean handled, int count);
    void onFlagLevelChanged(boolean handled, int flagCount, int fixFlag);
    void onFlagArrayChanged( boolean handled, int flagCount,
            int fixFlag, int numFlag,
            int[] flagIds);
    void onGroupDetailUpdated( boolean handled, int flagCount,
            long level, int uid, String gtick, String firstName, int amount,
            int total, int top, int flag);
    void onGroupInviteReceived( boolean handled, long expTime, int flagcount,
            String firstName, String rname, int banCount);

}
