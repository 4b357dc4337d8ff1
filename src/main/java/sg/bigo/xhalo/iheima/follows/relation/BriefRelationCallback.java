/*
 * Receives friend, follow and fans counts from the service and writes them into FollowManager's
 * shared counts. Listeners are notified and the cached JSON is rewritten only on the first result
 * or when any of the three values changed. The new-fans count is left untouched.
 */
package sg.bigo.xhalo.iheima.follows.relation;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.follows.GetUserBriefRelationListener;

/**
 * A callback to act after we load the relation counts through
 * {@link GetUserBriefRelationListener}. It is an "inner class" of
 * {@link FollowManager}.
 */
class BriefRelationCallback implements GetUserBriefRelationListener {

    final FollowManager manager;

    BriefRelationCallback(FollowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onUserBriefRelation(int uid, int friendCount, int followCount,
            int fansCount, byte newRelation) throws RemoteException {
        boolean isTheSame = false;
        // manager.counts is non-null here: loadCounts sets it before creating this callback. The
        // comparison must run before the fields are overwritten below.
        if (fansCount == manager.counts.fansCount &&
                friendCount == manager.counts.friendCount &&
                followCount == manager.counts.followCount) {
            isTheSame = true;
        }
        manager.counts.fansCount = fansCount;
        manager.counts.friendCount = friendCount;
        manager.counts.followCount = followCount;

        // The initialized flag forces the first server result to be reported even when it matches
        // the cache. For example, cached 0/0/0 and a server result of 0/0/0 still notify once.
        if (manager.initialized == false || !isTheSame) {
            manager.initialized = true;
            manager.notifyCountsUpdated();
            AppPreferences.setFollowCountsCache(manager.context, manager.counts.toJson());
            LogUtil.info(FollowManager.TAG, "getCountsFromLocalThenNetwork# get from getUserBriefRelation. no the same, save to pref:" + String.valueOf(manager.counts));
        }
    }

    @Override
    public void onError(int reason) throws RemoteException {
        LogUtil.warn(FollowManager.TAG, "init# getUserBriefRelation failed:" + reason);
    }

    /**
     * Returns null because the listener is used only as a local object.
     */
    @Override
    public IBinder asBinder() {
        // not a remote object. no need to serialize
        return null;
    }
}
