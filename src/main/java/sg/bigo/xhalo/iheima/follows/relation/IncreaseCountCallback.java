/*
 * Stores the server's new-fans count in FollowManager's shared counts and writes the counts to the
 * cache. Listeners are notified only when the value differs from the one held. Unlike
 * BriefRelationCallback, the initialized flag plays no part.
 */
package sg.bigo.xhalo.iheima.follows.relation;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.follows.GetIncreaseCountListener;

/**
 * A callback to act after we load new follower number through
 * {@link GetIncreaseCountListener}. It is an "inner class" of
 * {@link FollowManager}.
 */
class IncreaseCountCallback implements GetIncreaseCountListener {
    final FollowManager manager;

    IncreaseCountCallback(FollowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onIncreaseCount(int uid, int actionType,
            int entranceType,
            int newFansCount) throws RemoteException {
        boolean isTheSame = false;
        // manager.counts is non-null here because loadCounts sets it before registering this
        // callback. The comparison must come before the field is overwritten.
        if (newFansCount == manager.counts.newFansCount) {
            isTheSame = true;
        }
        manager.counts.newFansCount = newFansCount;
        // The cache is written on every result, including unchanged ones. When the value changed
        // it is written again after the notification is posted.
        AppPreferences.setFollowCountsCache(manager.context, manager.counts.toJson());
        if (!isTheSame) {
            manager.notifyCountsUpdated();
            AppPreferences.setFollowCountsCache(manager.context, manager.counts.toJson());
            LogUtil.info(FollowManager.TAG, "getCountsFromLocalThenNetwork# get from getIncreaseCount. no the same, save to pref:" + manager.counts);
        }
    }

    @Override
    public void onError(int reason) throws RemoteException {
        LogUtil.warn(FollowManager.TAG, "init# getIncreaseCount failed:" + reason);
    }

    @Override
    public IBinder asBinder() {
        // not a remote object. no need to serialize
        return null;
    }
}
