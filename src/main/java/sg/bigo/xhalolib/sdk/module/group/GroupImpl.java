/*
 * Keeps one group's local data (member list, group id, state, local index) and a set of listeners,
 * and connects the group to `GroupController` and `GroupLetOutlet`. Most user actions look up a
 * `GroupImpl` in `controller.groupMap` under the key `getMemberCount()` and pass that instance's
 * `groupId` to a `GroupLetOutlet` call; `stopCall` and `kickMember` use this object's own
 * `groupId`. The notify and `on...Res` methods pass controller results to every registered
 * listener while holding the lock on the listener set. Two state rules matter: the member list is
 * replaced, not edited in place, when it changes; and `roomUserCount` must be reported through
 * `notifyRoomUserCount` before `notifyRoomStatus` can pass a non-zero count.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.xhalolib.sdk.util.Logger;

public final class GroupImpl implements Group {
    /**
     * Used only to get the `GroupController` singleton for this group.
     */
    private Context context;
    /**
     * This field is swapped for a new list by `setGroupMembers` and `removeMemberByUid`, not
     * edited in place. A reference taken earlier from `getMembers` therefore keeps the old
     * contents after a member is removed.
     */
    public List<GroupMember> members = new ArrayList<GroupMember>();
    /**
     * Returned by both `getGid` and `getStartTime`, so `setGid` changes both.
     */
    public long groupId;
    /**
     * Backed by a `ConcurrentHashMap`, so iteration won't throw on concurrent change. Every
     * dispatch loop also locks this set, so `addListener` and `removeListener` on other threads
     * wait until a loop ends. A callback on the same thread can still add or remove listeners,
     * because Java monitors are reentrant.
     */
    final Set<GroupListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap<GroupListener, Boolean>());
    GroupState state = GroupState.GROUP_ST_NORMAL;
    /**
     * Assigned only by `inviteMembers`, which stores the caller's list reference.
     */
    List<Integer> uids = new ArrayList<Integer>();
    /**
     * Returned by both `getLocalId` and `getMemberCount`; through `getMemberCount` it is the key
     * used to look up the group in `controller.groupMap`.
     */
    public int index;

    /**
     * Initialize with a group of uids. The value of {@link ConfigServiceWrapper#getStatus()} is added
     * as a member when it is non-zero and not already in the list.
     *
     * @param uids    Initial member uids.
     */
    public GroupImpl(Context context, List<Integer> uids, int index) {
        this.context = context;
        this.index = index;

        // On null or empty input the member list stays empty, and the own status value is not
        // added either.
        if (null == uids || uids.isEmpty()) {
            return;
        }

        boolean isMyStatusIn = false;
        // Read once, then compared against each uid as an unboxed int.
        int status = ConfigServiceWrapper.getStatus();
        for (Integer id : uids) {
            GroupMember info = new GroupMember();
            info.uid = id.intValue();
            this.members.add(info);
            // Duplicate uids are kept, so `[5, 5]` gives two members with uid 5.
            if (id.intValue() == status) {
                isMyStatusIn = true;
            }
        }

        // Example: uids `[5, 7]` with status 9 gives members 5, 7, 9; with status 7 it gives 5, 7;
        // with status 0 it also gives 5, 7.
        if (!isMyStatusIn && 0 != status) {
            GroupMember info = new GroupMember();
            info.uid = status;
            this.members.add(info);
        }
    }

    @Override
    public long getStartTime() {
        return this.groupId;
    }

    @Override
    public int getLocalId() {
        return this.index;
    }

    public long getGid() {
        return this.groupId;
    }

    public void setGid(long gid) {
        this.groupId = gid;
    }

    public void setState(GroupState state) {
        this.state = state;
    }

    /**
     * Sets every member to not-in-call without notifying listeners; `onLeaveCall` sends the notice
     * afterwards.
     */
    public void resetMemberStates() {
        for (GroupMember info : this.members) {
            info.state = GroupMember.MemberState.MEMBER_ST_NOT_IN_CALL;
        }
    }

    /**
     * Keeps the caller's list itself, not a copy; the loop below only logs.
     */
    public void setGroupMembers(List<GroupMember> infos) {
        int index = 0;

        this.members = infos;

        for (GroupMember info : this.members) {
            // The uid is widened unsigned for the log, so a uid of -1 is printed as 4294967295.
            Logger.debug("GroupImpl", "updateGroupMembers(" + index
                    + ")uid(" + (0xFFFFFFFFL & info.uid) + ")name(" + info.name + ")state(" + info.state + ")");

            index++;
        }
    }

    @Override
    public int getMemberCount() {
        // Returns `index`, not `members.size()`; each `groupMap.get(getMemberCount())` below
        // therefore looks the group up by its local index.
        return this.index;
    }

    @Override
    public List<GroupMember> getMembers() {
        return this.members;
    }

    @Override
    public void startCall() {
        GroupController controller = GroupController.getInstance(context);
        // If no group is mapped under this key, nothing is sent and nothing is reported to the
        // caller.
        GroupImpl impl = controller.groupMap.get(getMemberCount());
        if (impl != null) {

            try {
                GroupLetOutlet.kickGroupMember(impl.groupId);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int addMembers(List<Integer> uids, String inviteText) {
        GroupController controller = GroupController.getInstance(context);
        // Returns whatever the controller's `inviteMembers` returns for this group.
        return controller.inviteMembers(this, uids, inviteText);
    }

    @Override
    public void inviteMembers(List<Integer> uids) {
        // Stored before the lookup, so it is set even when no group is mapped.
        this.uids = uids;

        GroupController controller = GroupController.getInstance(context);
        GroupImpl impl = controller.groupMap.get(getMemberCount());
        if (impl != null) {
            int[] uidarray = GroupController.toIntArray(uids);
            // low 32 bits of the group id
            int ip = (int) (0xFFFFFFFFL & impl.groupId);
            try {
                // The invite is attempted first; if it fails because the service is unbound, the
                // stack trace is printed and the notice check still runs.
                GroupLetOutlet.inviteMembers(impl.groupId, uidarray);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            // The notice goes out only when the controller reports the call signal for this group
            // id as valid.
            boolean success = controller.isGroupCallSignalValid(impl.groupId);
            if (success) {
                try {
                    // The notice receives the truncated id: a `groupId` of `0x100000005` gives
                    // `ip` 5.
                    GroupLetOutlet.sendInviteNotice(impl.groupId, ip, uidarray);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void inviteUser(String str) {
        GroupController controller = GroupController.getInstance(context);
        GroupImpl impl = controller.groupMap.get(getMemberCount());
        if (impl != null) {
            try {
                GroupLetOutlet.inviteUser(impl.groupId, str);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public GroupState getState() {
        return state;
    }

    @Override
    public void addListener(GroupListener listener) {
        synchronized (listeners) {
            Logger.trace("TAG", "");
            // Adding an existing listener changes nothing, so each listener is called at most once
            // per event.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void removeListener(GroupListener listener) {
        synchronized (listeners) {
            Logger.trace("TAG", "");
            listeners.remove(listener);
        }
    }

    @Override
    public void stopCall() {
        GroupController controller = GroupController.getInstance(context);
        // Uses this object's own `groupId` directly rather than the `groupMap` lookup.
        controller.endCall(groupId);
    }

    /**
     * For each listener, `onStateChanged` runs before `onGroupStateChanged`. Listener order
     * follows the set's iteration order, not registration order. An exception from one listener
     * skips the rest and escapes to the caller.
     */
    public void notifyStateChanged(boolean write, int error, int reason) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                listener.onStateChanged(this, write, error, reason);
                listener.onGroupStateChanged(this);
            }
        }
    }

    public void notifyMembersChanged(boolean write, int error, List<Integer> newUids, int reason) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                // Every listener receives the same `newUids` list reference.
                listener.onGroupMembersBatch(this, write, error, newUids, reason);
            }
        }
    }

    public void notifyFlagChanged(boolean write, int flag) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                listener.onFlagStateChanged(write, flag);
            }
        }
    }

    public void drainListeners() {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
            }
        }
    }

    @Override
    public void updateMemberStates(int version, short force, int[] members) {
        // Forwards the version, the force flag and the member array unchanged to the outlet for
        // the mapped group.
        GroupController controller = GroupController.getInstance(context);
        GroupImpl impl = controller.groupMap.get(getMemberCount());

        if (impl != null) {
            try {
                GroupLetOutlet.updateMemberStates(impl.groupId, version, force, members);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void removeMember(String uri) {
        GroupController controller = GroupController.getInstance(context);
        GroupImpl impl = controller.groupMap.get(getMemberCount());

        if (impl != null) {
            try {
                GroupLetOutlet.removeMember(impl.groupId, uri);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void joinGroup(String groupUri, int ip, long rand) {

        GroupController controller = GroupController.getInstance(context);
        GroupImpl impl = controller.groupMap.get(getMemberCount());

        if (impl != null) {
            try {
                GroupLetOutlet.joinGroup(impl.groupId, groupUri, ip, rand);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setMediaQuality(short version, short asl) {

        GroupController controller = GroupController.getInstance(context);
        GroupImpl impl = controller.groupMap.get(getMemberCount());

        if (impl != null) {
            try {
                GroupLetOutlet.setMediaQuality(impl.groupId, version, asl);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sendTextMessage(long requestId, String text) {
        GroupController controller = GroupController.getInstance(context);
        // No group id is passed; the controller receives only the request id and the text.
        controller.sendTextMessage(requestId, text);
    }

    @Override
    public void release() {

        GroupController controller = GroupController.getInstance(context);
        GroupImpl impl = controller.groupMap.get(getMemberCount());

        try {
            GroupLetOutlet.searchGroupById(impl.groupId);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reset() {

        GroupController controller = GroupController.getInstance(context);
        GroupImpl impl = controller.groupMap.get(getMemberCount());

        if (impl != null) {
            try {
                GroupLetOutlet.resetGroup(impl.groupId);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each listener gets the plain call-state callback first, then the one that carries this
     * group.
     */
    public void notifyCallState(boolean fromOldListener, int state) {

        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                listener.onCallStateChanged(fromOldListener, state);
                listener.onGroupCallStateChanged(this, fromOldListener, state);
            }
        }
    }

    public void notifyMuteChanged(boolean newMuteSelfState) {

        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                listener.onMuteChanged(newMuteSelfState);
            }
        }
    }

    public void flushListeners() {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
            }
        }
    }

    @Override
    public void kickMember(String uri) {
        GroupController controller = GroupController.getInstance(this.context);
        // Like `stopCall`, this uses this object's `groupId`, not the `groupMap` entry.
        controller.kickMember(this.groupId, uri);
    }

    public void onKickRes(boolean succ, int err) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                listener.onGroupKickResult(this, succ, err);
            }
        }
    }

    public void onGroupActionRes(boolean succ, int err) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                // Each listener receives three callbacks in this order: the result without the
                // group, the result with this group, then the introduce update.
                listener.onGroupOpResult(succ, err);
                listener.onGroupOpResult(this, succ, err);
                // the notice's answer: the family settings write their introduce as the notice
                listener.onIntroduceUpdated(succ, err);
            }
        }
    }

    /** The group's name or details changed on the server. */
    public void onGroupInfoChanged() {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                listener.onGroupInfo(this);
            }
        }
    }

    public void onGroupFlagNotify(boolean succ, int err, int flag) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                listener.onFlagLevelChanged(succ, err, flag);
            }
        }
    }

    public void onUpdateFlagRes(boolean succ, int err, int flag, int enabled, int[] failures) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                listener.onFlagArrayChanged(succ, err, flag, enabled, failures);
            }
        }
    }

    public void onGroupDetailRes(boolean succ, int err, long gid, int type, String name, String notice,
            int limit, int count, int level, int flags) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                // Values from the server are passed through unchanged; this object's own fields
                // are not updated from them.
                listener.onGroupDetailUpdated(succ, err, gid, type, name, notice, limit, count, level, flags);
            }
        }
    }

    public void onMemberStatusRes(boolean succ, int err, int status) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                // Three callbacks per listener in this order; only the member-change and leave
                // callbacks receive `status`.
                listener.onGroupMemberChanged(this, succ, err, status);
                // the join's answer: the family and group cards take it under these names
                listener.onGroupJoinResult(this, succ, err);
                listener.onGroupLeaveResult(this, succ, err, status);
            }
        }
    }

    public void onGroupAliasNotify(boolean succ, String alias) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                listener.onGroupNotice(succ, alias);
            }
        }
    }

    /** The group's state was set by the controller: listeners are told with no error. */
    public void notifyStateChanged() {
        // Reports a write with error 0 and reason 0; listeners read the new value through
        // `getState`.
        notifyStateChanged(true, 0, 0);
    }

    /** The member list was replaced or changed: listeners get the uids now in the group. */
    public void notifyMembersChanged() {
        // Builds a new uid list from the current members, so later removals do not change what
        // listeners received. For example, members with uids 5 and 7 give `[5, 7]`.
        List<Integer> uids = new ArrayList<Integer>();
        for (GroupMember member : this.members) {
            uids.add(member.uid);
        }
        notifyMembersChanged(true, 0, uids, 0);
    }

    /** This user left the group's call: the group is back to its normal state. */
    public void onLeaveCall() {
        // The order matters: member states and group state are reset before the notice, so
        // listeners that call `getState` or `getMembers` see the normal state.
        resetMemberStates();
        setState(GroupState.GROUP_ST_NORMAL);
        notifyStateChanged();
    }

    /** Another member left: that member is dropped from the list and listeners are told. */
    public void onMemberLeft(int uid) {
        // The member is removed before notifying, so the uids sent no longer include it.
        removeMemberByUid(uid);
        notifyMembersChanged();
    }

    /** A member was kicked by operatorUid: it is dropped from the list (the controller then notifies the members). */
    public void onKicked(int uid, int operatorUid) {
        // The member is removed before the callbacks, so `getMembers` inside `onMemberKicked`
        // already excludes it. Unlike `onMemberLeft`, no member-batch notice is sent here.
        removeMemberByUid(uid);
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                listener.onMemberKicked(this, uid, operatorUid);
            }
        }
    }

    private void removeMemberByUid(int uid) {
        // Builds a fresh list without the uid, dropping every matching entry. For example, `[5, 7,
        // 5]` with uid 5 becomes `[7]`. If the uid is absent, the new list holds the same members.
        List<GroupMember> left = new ArrayList<GroupMember>();
        for (GroupMember member : this.members) {
            if (member.uid != uid) {
                left.add(member);
            }
        }
        this.members = left;
    }

    public void onLeaveRes(boolean succ, int err) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                listener.onLeaveRes(this, succ, err);
            }
        }
    }

    public void onUpdateNameRes(boolean succ, int err) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                // The name-updated callback runs before the admin-changed one for each listener.
                listener.onGroupNameUpdated(this, succ, err);
                // the rename screens take the answer under this name
                listener.onGroupAdminChanged(this, succ, err);
            }
        }
    }

    public void onFetchMembersRes(boolean succ, int err) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                listener.onFetchMembersRes(this, succ, err);
            }
        }
    }

    public void onUpdateAliasRes(boolean succ, int err, String alias) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                // Each listener receives the alias result twice, first with the group and error
                // code, then as `onGroupNotice` with only success and alias.
                listener.onUpdateAliasRes(this, succ, err, alias);
                // the nickname screen takes the answer under this name
                listener.onGroupNotice(succ, alias);
            }
        }
    }

    public void onExtensionUpdated(int extension, long gid) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                listener.onExtensionUpdated(this, extension, gid);
            }
        }
    }

    public void onSetRoomLimitRes(boolean succ, int err, int maxUser) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                listener.onSetRoomLimitRes(this, succ, err, maxUser);
            }
        }
    }

    public void onRoomResult(long roomId, int result) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                listener.onRoomResult(this, roomId, result);
            }
        }
    }

    public void onRoomOpRes(boolean succ, int err) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                listener.onRoomOpRes(this, succ, err);
            }
        }
    }

    public void onRoomSettingRes(boolean succ, int err) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                listener.onRoomSettingRes(this, succ, err);
            }
        }
    }

    /** The group's permissions: who may search it, join it without verification, invite, invite to its room. */
    public void onGroupConfigRes(boolean succ, int err, int type, int value, int min, int max) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                listener.onGroupConfigRes(this, succ, err, type, value, min, max);
                // `onGroupCode` is called only on success, and receives the `max` value rather
                // than `value`.
                if (succ) {
                    // the room screen keeps who may invite to the group's room
                    listener.onGroupCode(max);
                }
            }
        }
    }

    /** The answer to this user's application to join the group. */
    public void onGroupSyncRes(boolean succ, int err) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                // Each listener gets the sync result, then the same success and error values
                // through `onGroupMuteResult`.
                listener.onGroupSyncRes(this, succ, err);
                // the family and group cards take it under this name
                listener.onGroupMuteResult(succ, err);
            }
        }
    }

    public void onGroupSettingRes(boolean succ, int err, int type, int value, int level) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                listener.onGroupSettingRes(this, succ, err, type, value, level);
            }
        }
    }

    /** The answer to a permission set (the family settings' join verification). */
    public void onGroupQueryRes(boolean succ, int err) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                // The query result with this group comes first, then the permission callback with
                // only success and error.
                listener.onGroupQueryRes(this, succ, err);
                listener.onPermissionUpdated(succ, err);
            }
        }
    }

    public void onDismissed(long gid, String desc) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                listener.onDismissed(this, gid, desc);
            }
        }
    }

    public void onCreateRes(boolean succ, int err, int flag) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                // Both create callbacks get the same success, error and flag values, in this
                // order.
                listener.onCreateGroupResult(this, succ, err, flag);
                listener.onGroupCreateRes(this, succ, err, flag);
            }
        }
    }

    public void onInviteRes(boolean succ, int err, List<Integer> uids, int flag) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                // The uids list from the result is passed to every listener as is.
                listener.onInviteGroupResult(this, succ, err, uids, flag);
            }
        }
    }

    /** The last user count reported for the group's room. */
    private int roomUserCount;

    public void notifyRoomUserCount(long gid, int count) {
        // Stored before notifying, so a later `notifyRoomStatus` can report it.
        roomUserCount = count;
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                listener.onRoomUserCountChanged(gid, count);
            }
        }
    }

    public void notifyRoomStatus(boolean roomOn) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                // Example: after a count of 12 is reported, status true passes 12 and status false
                // passes 0. If no count was ever reported, true also passes 0.
                listener.onRoomStatus(roomOn, roomOn ? roomUserCount : 0);
            }
        }
    }

    public void notifySubscribeResult(boolean succ) {
        synchronized (listeners) {
            for (GroupListener listener : listeners) {
                // Only the success flag is passed; this group is not included in the callback.
                listener.onSubscribeResult(succ);
            }
        }
    }
}
