/*
 * Process-wide link between group events and callbacks kept per chat id. A caller registers a
 * callback with addCallback under a chat id, then calls fetchGroupInfo so the group gets one
 * GroupEventForwarder, which looks the callback up in the callbacks map on each event.
 * removeCallback drops the callback and also detaches the group's forwarder, finding the group
 * again by chat id. Only getInstance is synchronized; the two maps have no locking.
 */
package sg.bigo.talriria.iheima.chat.call;

import android.content.Context;

import java.util.HashMap;

import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.xhalolib.sdk.util.Logger;

public class GroupInfoFetcher {

    public static final String TAG = "GroupInfoFetcher";

    /**
     * Built lazily by getInstance and never cleared in this class.
     */
    private static GroupInfoFetcher instance;

    private GroupController groupController;
    private Context appContext;
    /** Maps chat id to the registered callback. */
    HashMap<Long, GroupInfoCallback> callbacks;
    /** Maps group to its internal listener. */
    HashMap<Group, GroupListener> groupListeners;

    public interface GroupInfoCallback {
        void onCallStateChanged(Group group, boolean z, int i);

        void onCountChanged(int i, int i2);

        void onFetchFailed();

        void onStateChanged(Group.GroupState groupState);
    }

    private GroupInfoFetcher(Context context) {
        this.callbacks = new HashMap();
        this.groupListeners = new HashMap();
        // Only the application context is kept, so the singleton holds no reference to an activity
        // passed in.
        this.appContext = context.getApplicationContext();
        this.groupController = GroupController.getInstance(context);
    }

    /**
     * The first caller's context builds the instance, and contexts passed later are ignored; the
     * method lock and the class lock are the same monitor.
     */
    public static synchronized GroupInfoFetcher getInstance(Context context) {
        GroupInfoFetcher groupInfoFetcher;
        synchronized (GroupInfoFetcher.class) {
            if (instance == null) {
                instance = new GroupInfoFetcher(context);
            }
            groupInfoFetcher = instance;
        }
        return groupInfoFetcher;
    }

    public void fetchGroupInfo(Group group) {
        if (group == null) {
            Logger.error(TAG, "fetchGroupInfo return for group is null.");
        } else {
            // A listener is added only the first time a group is fetched.
            registerListener(group);
        }
    }

    public Group getGroup(long chatId) {
        // removeCallback relies on this returning a Group equal to the one given to
        // fetchGroupInfo, since groupListeners is keyed by Group.
        return GroupController.getInstance(this.appContext).getOrCreateGroup(chatId);
    }

    private void registerListener(Group group) {
        // Because the map is keyed by Group, a repeated fetch adds no second forwarder and each
        // event is forwarded only once.
        if (this.groupListeners.containsKey(group)) {
            return;
        }
        GroupListener groupListener = new GroupEventForwarder(this);
        group.addListener(groupListener);
        this.groupListeners.put(group, groupListener);
    }

    public void addCallback(long chatId, GroupInfoCallback callback) {
        Logger.verbose(TAG, "addGroupCallBack chatId:" + chatId);
        // A second add under the same chat id replaces the earlier callback.
        this.callbacks.put(Long.valueOf(chatId), callback);
    }

    public void removeCallback(long chatId) {
        Logger.verbose(TAG, "removeGroupCallBack chatId:" + chatId);
        this.callbacks.remove(Long.valueOf(chatId));
        Group group = getGroup(chatId);
        GroupListener groupListener = this.groupListeners.remove(group);
        if (groupListener != null) {
            group.removeListener(groupListener);
        }
    }

    public void refreshGroups() {
        // Only re-registers the controller's service callback; the callback and listener maps are
        // left as they are.
        this.groupController.registerServiceCallback();
    }
}
