package sg.bigo.talriria.iheima.chat.call;

import android.content.Context;

import java.util.HashMap;

import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.Group;

/**
 * Process-wide singleton that holds the group controller and the per-key GroupStateListener
 * registrations.
 */
public final class GroupStateManager {
    private static GroupStateManager instance;
    private Context appContext;
    public HashMap<Group, EmptyCallListener> groupCallbacks = new HashMap<>();
    public GroupController groupController;
    /**
     * GroupStateManagerListener looks entries up either by a group's start time or by a session
     * value. A registration must use the same Long key, or it is never found.
     */
    public HashMap<Long, GroupStateListener> listeners = new HashMap<>();

    public interface GroupStateListener {
        void onDissolveGroupNotification();

        void onNotifyKickedUser(int resCode, int uid);

        void onPulledGroupState(Group.GroupState groupState);

        void onPulledMembersRes(Group group, boolean success, int groupCallID);
    }

    private GroupStateManager(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to a shorter-lived context.
        this.appContext = context.getApplicationContext();
        this.groupController = GroupController.getInstance(context);
    }

    /**
     * The first caller's context builds the instance. Later calls ignore their argument.
     */
    public static synchronized GroupStateManager getInstance(Context context) {
        GroupStateManager groupCallManager2;
        synchronized (GroupStateManager.class) {
            if (instance == null) {
                instance = new GroupStateManager(context);
            }
            groupCallManager2 = instance;
        }
        return groupCallManager2;
    }

    public final Group getGroup(long tid) {
        return GroupController.getInstance(this.appContext).getOrCreateGroup(tid);
    }

    /** Asks the service for the group's info and members; the answers reach the group's listeners. */
    public final void fetchGroupInfo(Group group) {
        if (group == null) {
            return;
        }
        groupController.queryGroupInfo(group.getGid());
        groupController.fetchGroupMembers(group.getGid());
    }
}
