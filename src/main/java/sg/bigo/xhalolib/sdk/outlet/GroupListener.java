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

    // Answers and notices that GroupImpl passes on; a listener overrides those it needs.
    default void onStateChanged(Group group, boolean succ, int error, int reason) {}
    default void onCallStateChanged(boolean fromOldListener, int state) {}
    default void onMuteChanged(boolean muted) {}
    default void onMemberKicked(Group group, int uid, int operatorUid) {}
    default void onLeaveRes(Group group, boolean succ, int err) {}
    default void onGroupNameUpdated(Group group, boolean succ, int err) {}
    default void onFetchMembersRes(Group group, boolean succ, int err) {}
    default void onUpdateAliasRes(Group group, boolean succ, int err, String alias) {}
    default void onExtensionUpdated(Group group, int extension, long gid) {}
    default void onSetRoomLimitRes(Group group, boolean succ, int err, int maxUser) {}
    default void onRoomResult(Group group, long roomId, int result) {}
    default void onRoomOpRes(Group group, boolean succ, int err) {}
    default void onRoomSettingRes(Group group, boolean succ, int err) {}
    default void onGroupConfigRes(Group group, boolean succ, int err, int type, int value, int min, int max) {}
    default void onGroupSyncRes(Group group, boolean succ, int err) {}
    default void onGroupSettingRes(Group group, boolean succ, int err, int type, int value, int level) {}
    default void onGroupQueryRes(Group group, boolean succ, int err) {}
    default void onDismissed(Group group, long gid, String desc) {}
    default void onCreateGroupResult(Group group, boolean succ, int err, int flag) {}
    /** The same create answer under the name the family screens use. */
    default void onGroupCreateRes(Group group, boolean succ, int err, int flag) {}
    default void onInviteGroupResult(Group group, boolean succ, int err, List<Integer> uids, int flag) {}
    /** onGroupOpResult with the group it is about. */
    default void onGroupOpResult(Group group, boolean succ, int err) {}
    /** The group's state changed (GroupImpl.notifyStateChanged). */
    default void onGroupStateChanged(Group group) {}
    default void onGroupCallStateChanged(Group group, boolean fromOldListener, int state) {}

    /** The group's room: running (with its user count) or not (GroupImpl.notifyRoomStatus). */
    default void onRoomStatus(boolean roomOn, int userCount) {}
    /** The answer to subscribing to the group's call events. */
    default void onSubscribeResult(boolean succ) {}
    /** The user count of the group's room changed. */
    default void onRoomUserCountChanged(long gid, int userCount) {}
    /** A group setting answer: the introduce text (GroupImpl.onGroupSettingRes, type 0x10). */
    default void onIntroduceUpdated(boolean succ, int err) {}
    /** A group setting answer of another type: the join permission. */
    default void onPermissionUpdated(boolean succ, int err) {}
}
