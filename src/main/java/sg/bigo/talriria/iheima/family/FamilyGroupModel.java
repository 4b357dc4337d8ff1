/*
 * Keeps the sub-groups of one family, and this user's standing in each, up to date for a listener.
 * When the id given to the constructor matches ConfigServiceWrapper.getMyFamilyId, onResume or a
 * content change schedules refreshRunnable. That runnable queries the family's groups, replaces
 * groups and schedules loadRunnable, which starts a LoadTask on a copy of groups. The task
 * rebuilds statusMap in the background: 3 for groups returned by
 * GroupDBUtils.filterGroupIdsByUser, 2 for pending requests, otherwise 1 or 0 from joinType.
 * joinGroup runs one join at a time through the group field, and groupListener records pending
 * requests and reports join results.
 */
package sg.bigo.talriria.iheima.family;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.group.GetGroupInfoOfParentListener;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.SubGroupStruct;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.xhalolib.sdk.util.AsyncTask;

public class FamilyGroupModel {

    private static final String className = FamilyGroupModel.class.getSimpleName();

    Context context;
    private final long userId;
    /**
     * Replaced wholesale on each refresh result. LoadTask reads it only through the copy that
     * loadRunnable makes, and groupListener reads it to find a join mode.
     */
    List<SubGroupStruct> groups = new ArrayList<SubGroupStruct>(7);
    /**
     * Keyed by the low 32 bits of groupId as an int; for example, groupId 0x100000005 gives key 5.
     * Values follow the adapter's actions: 0 and 1 join with and without verification, 2 is
     * requested, 3 is enter chat. Writes are synchronized on the map itself.
     */
    Map<Integer, Integer> statusMap = new HashMap<Integer, Integer>();
    /**
     * 作用就是在检查状态的时候，如果这个群在pendingIds里面，就认定是已经申请过的。
     */
    private Set<Integer> pendingIds = new HashSet<Integer>();
    /**
     * Main-looper handler used to debounce both runnables and to deliver observer callbacks.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * While this model's id is still the current family, any change notification restarts both the
     * refresh and the status load. The removeCallbacks calls collapse a burst of changes into one
     * run of each.
     */
    ContentObserver observer = new ContentObserver(handler) {

        @Override
        public final void onChange(boolean selfChange) {
            try {
                if (userId == ConfigServiceWrapper.getMyFamilyId()) {
                    scheduleRefresh();
                    handler.removeCallbacks(loadRunnable);
                    handler.postDelayed(loadRunnable, 100L);
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        @Override
        public final void onChange(boolean selfChange, Uri uri) {
            // The Uri variant is routed to the same handler, so which uri changed is ignored.
            onChange(selfChange);
        }
    };

    /**
     * Cancels the previous task before starting a new one. It passes a copy of groups, so the
     * background thread never iterates the list that a refresh clears and refills.
     */
    Runnable loadRunnable = new Runnable() {
        @Override
        public final void run() {
           if (loadTask != null) {
               loadTask.cancel(true);
           }
           loadTask = new LoadTask();
           loadTask.execute(new List[]{new ArrayList<SubGroupStruct>(groups)});
        }
    };

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public final void run() {
            try {
                Logger.v("TAG", "");
                GroupLetOutlet.queryGroupInfoOfParent(userId, new GetGroupInfoOfParentListener() {

                    @Override
                    public final void onResult(List values) {
                        // Set on any result, even a null one, so it marks that the first query has
                        // answered.
                        loaded = true;
                        if (values == null || values == null) {
                            return;
                        }
                        Logger.v("TAG", "");
                        groups.clear();
                        for (SubGroupStruct value : (List<SubGroupStruct>) values) {
                            groups.add(value);
                        }
                        // onResume sets needsRefresh, so group states are requested once per
                        // resume rather than on every content change.
                        if (needsRefresh) {
                            if (groups.size() > 0) {
                                Iterator<SubGroupStruct> iterator = groups.iterator();
                                final long[] gids = new long[groups.size()];
                                int idx = 0;
                                while (iterator.hasNext()) {
                                    gids[idx++] = iterator.next().groupId;
                                }
                                Logger.v("TAG", "");
                                // Each request is tried separately, so an unbound-service
                                // exception for one id does not skip the remaining ids.
                                for (int i = 0; i < gids.length; i++) {
                                    try {
                                        GroupLetOutlet.getGroupState(gids[i]);
                                    } catch (YYServiceUnboundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            needsRefresh = false;
                        }

                        if (listener != null) {
                            listener.onFamilyGroupChanged();
                        }
                        // The status load waits for the new list. Removing any pending run before
                        // posting means it runs once, 100 ms after the last refresh result.
                        handler.removeCallbacks(loadRunnable);
                        handler.postDelayed(loadRunnable, 100L);
                    }

                    // Errors leave groups and statusMap as they were and notify nobody.
                    @Override
                    public final void onError(int code) {
                    }

                    @Override
                    public final IBinder asBinder() {
                        return null;
                    }
                });
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * May be null; every notification checks it first.
     */
    FamilyGroupListener listener;
    /**
     * Set once the first refresh answers and never reset in this class.
     */
    boolean loaded;
    /**
     * True from onResume until the next refresh result has requested the group states.
     */
    boolean needsRefresh;

    public FamilyGroupModel(Context context, long userId) {
        this.context = context;
        this.userId = userId;
    }

    /**
     * A call within 60 ms of the previous one replaces it, so several triggers cause only one
     * parent query.
     */
    public final void scheduleRefresh() {
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 60L);
    }

    /**
     * needsRefresh is set even when the id check fails or the service is unbound, so whichever
     * refresh runs next will request the states.
     */
    public final void onResume() {
        needsRefresh = true;
        try {
            if (userId == ConfigServiceWrapper.getMyFamilyId()) {
                scheduleRefresh();
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void notifyStatusChanged(
            boolean joining,
            boolean success,
            int result,
            int status,
            boolean fromCache,
            long groupId) {
        if (listener != null) {
            listener.onJoingStatusChanged(joining, success, result, status, fromCache, groupId);
        }
    }

    /**
     * Rebuilds statusMap off the main thread from the groups snapshot, then tells the listener to
     * redraw.
     */
    final class LoadTask extends AsyncTask {

        @Override
        public final Object doInBackground(Object[] params) {
            List[] lists = (List[]) params;
            if (lists.length <= 0) {
                return null;
            }
            List<SubGroupStruct> groups = (List<SubGroupStruct>) lists[0];
            Logger.v("TAG", "");
            // An empty snapshot leaves statusMap untouched.
            if (groups == null || groups.size() == 0) {
                return null;
            }

            try {
                long userId = ConfigServiceWrapper.getMyFamilyId();
                // Does nothing for a model created with gid 0 or when the signed-in user's family
                // is not the one it was created for.
                if (FamilyGroupModel.this.userId == 0) {
                    return null;
                } else if (userId != FamilyGroupModel.this.userId) {
                    return null;
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                // An unbound service likewise keeps the old statuses.
                return null;
            }

            // Cleared under the lock before the slower database filter, so until the second block
            // finishes, readers see no statuses.
            synchronized (statusMap) {
                statusMap.clear();
            }
            List<Integer> gids = new ArrayList<Integer>(groups.size());
            Iterator<SubGroupStruct> iterator = groups.iterator();
            while (iterator.hasNext()) {
                // Masking keeps the low 32 bits, which is the same key the adapter gets with a
                // plain int cast.
                gids.add((int) (iterator.next().groupId & 0X0FFFFFFFFL));
            }
            int status = ConfigServiceWrapper.getStatus();
            // Returns the subset of gids, for the current ConfigServiceWrapper status, that are
            // marked as status 3 below.
            List<Integer> gids2 = GroupDBUtils.filterGroupIdsByUser(context, status, gids);

            synchronized (statusMap) {
                // Order decides the status. Membership wins over a pending request and removes the
                // id from pendingIds. A pending request gives 2. Only otherwise does joinType
                // choose: 1 for joinType 1 and 0 for anything else. When keys are duplicated, the
                // first matching group sets the join type.
                for (Integer id : gids) {
                    if (gids2.contains(id)) {
                        statusMap.put(id, 3);
                        pendingIds.remove(id);
                    } else if (pendingIds.contains(id)) {
                        statusMap.put(id, 2);
                    } else {
                        for (SubGroupStruct group : groups) {
                            if ((int) (group.groupId & 0X0FFFFFFFFL) == id) {
                                if (group.joinType == 1) {
                                    statusMap.put(id, 1);
                                } else {
                                    statusMap.put(id, 0);
                                }
                                break;
                            }
                        }
                    }
                }
            }
            Logger.v("TAG", "");
            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            // Notifies after the background pass; the result from doInBackground is always null
            // and is ignored.
            if (listener != null) {
                listener.onFamilyGroupChanged();
            }
        }

        @Override
        public final String getTaskName() {
            return "FamilyGroupModel##LoadTask";
        }
    }

    LoadTask loadTask;

    /**
     * The group that a join is in progress for. While it is non-null, new joins are blocked until
     * a result callback clears it.
     */
    private Group group;

    private GroupListener groupListener = new EmptyCallListener() {

        @Override
        public final void onGroupMuteResult(boolean joinResult, int reason) {
            Logger.v("TAG", "");
            if (group == null) {
                return;
            }
            if (group != null) {
                group.removeListener(groupListener);
                // getStartTime is used as the group id here, and its low 32 bits as the statusMap
                // key.
                long groupId = group.getStartTime();
                int startTime = (int) (group.getStartTime() & 0X0FFFFFFFFL);
                group = null;
                // The join mode passed on is the matching group's joinType, or 0 if the group is
                // no longer in groups.
                int mode = 0;
                if (groups != null) {
                    Iterator<SubGroupStruct> iterator = groups.iterator();
                    while (iterator.hasNext()) {
                        SubGroupStruct ns = iterator.next();
                        if ((int) (ns.groupId & 0X0FFFFFFFFL) == startTime) {
                            mode = ns.joinType;
                            break;
                        }
                    }
                }
                // A success, or the result code 453, marks the group as requested in both
                // statusMap and pendingIds. The next LoadTask then keeps it at 2 until the group
                // appears in the filtered set.
                if (joinResult || reason == 453) {
                    synchronized (statusMap) {
                        statusMap.put(startTime, 2);
                        pendingIds.add(startTime);
                    }
                }
                // fromCache is true on this path and false on the leave path. joining false ends
                // the progress that joinGroup started.
                notifyStatusChanged(false, joinResult, reason, mode, true, groupId);
                if (listener != null) {
                    listener.onFamilyGroupChanged();
                }
            }
        }

        @Override
        public final void onGroupLeaveResult(Group group, boolean success, int reason, int joinMode) {
            Logger.v("TAG", "");
            if (FamilyGroupModel.this.group != null) {
                FamilyGroupModel.this.group.removeListener(groupListener);
                FamilyGroupModel.this.group = null;
            }
            // A successful result triggers a fresh state request for that group.
            if (success) {
                try {
                    GroupLetOutlet.getGroupState(group.getStartTime());
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
            notifyStatusChanged(false, success, reason, joinMode, false, group.getStartTime());
        }
    };

    /**
     * Only one join runs at a time: a call made while group is set is dropped without
     * notification. The listener first hears joining true, then a result through groupListener.
     */
    public final void joinGroup(long groupId, boolean byVerify, int joinMode) {
        Logger.v("TAG", "");
        if (group != null) {
            return;
        }
        group = GroupController.getInstance(context).getGroup(groupId);
        group.addListener(groupListener);
        notifyStatusChanged(true, false, 0, joinMode, false, groupId);
        // byVerify follows the adapter: status 0 calls sendTextMessage on the group, and status 1
        // calls reset.
        if (byVerify) {
            group.sendTextMessage(groupId, "");
        } else {
            group.reset();
        }
    }

    /**
     * onFamilyGroupChanged follows list or status changes; onJoingStatusChanged carries the join
     * progress arguments built by notifyStatusChanged.
     */
    public static interface FamilyGroupListener {
        void onFamilyGroupChanged();
        void onJoingStatusChanged(boolean joining, boolean success, int error, int joinMode, boolean fromCache, long groupId);
    }
}
