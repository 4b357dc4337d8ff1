/*
 * Routes group events that the SDK delivers through EmptyCallListener to the GroupStateListener
 * registered in GroupStateManager's listeners map. Info, join-result and member-count events
 * become pulled-state, pulled-members and kicked-user notifications, keyed by the group's start
 * time. The user-id event becomes a dissolve notification, keyed by its session value. The map is
 * read on every event, so registrations added or removed after construction take effect at once,
 * and an event with no matching entry is dropped.
 */
package sg.bigo.talriria.iheima.chat.call;

import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.Group;

public final class GroupStateManagerListener extends EmptyCallListener {
    final GroupStateManager groupManager;

    public GroupStateManagerListener(GroupStateManager groupCallManager2) {
        // Keeps the manager itself rather than a copy of its map, so later changes to listeners
        // are seen.
        this.groupManager = groupCallManager2;
    }

    @Override // sg.bigo.xhalolib.sdk.outlet.EmptyCallListener
    public final void onGroupInfo(Group group) {
        // group must be non-null, since getStartTime() is called on it before any check; the long
        // is boxed so it can equal a Long key.
        GroupStateManager.GroupStateListener listener = this.groupManager.listeners.get(Long.valueOf(group.getStartTime()));
        if (listener != null) {
            listener.onPulledGroupState(group.getState());
        }
    }

    @Override // sg.bigo.xhalolib.sdk.outlet.EmptyCallListener
    public final void onGroupJoinResult(Group group, boolean success, int groupCallID) {
        // A join result is reported to the listener as a members result, with success and the call
        // id passed through unchanged.
        GroupStateManager.GroupStateListener listener = this.groupManager.listeners.get(Long.valueOf(group.getStartTime()));
        if (listener != null) {
            listener.onPulledMembersRes(group, success, groupCallID);
        }
    }

    @Override // sg.bigo.xhalolib.sdk.outlet.EmptyCallListener
    public final void onGroupMemberCount(Group group, int resCode, int uid) {
        // A member-count event is reported as a kicked-user notification; resCode and uid are
        // passed on as they arrive.
        GroupStateManager.GroupStateListener listener = this.groupManager.listeners.get(Long.valueOf(group.getStartTime()));
        if (listener != null) {
            listener.onNotifyKickedUser(resCode, uid);
        }
    }

    @Override // sg.bigo.xhalolib.sdk.outlet.EmptyCallListener
    public final void onUserIdReceived(long groupCallSession) {
        // Keyed by the session value itself, not a start time, so the listener must have been
        // stored under that number to be found.
        GroupStateManager.GroupStateListener listener = this.groupManager.listeners.get(Long.valueOf(groupCallSession));
        if (listener != null) {
            listener.onDissolveGroupNotification();
        }
    }
}
