/*
 * Forwards a successful follow or unfollow result to FollowManager, which posts it to the listener
 * on the main thread. Errors are ignored, and asBinder returns null because it is a local object.
 */
package sg.bigo.xhalo.iheima.follows.relation;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.follows.NewRelationListener;

class FollowResultCallback implements NewRelationListener {

    final FollowManager manager;

    FollowResultCallback(FollowManager manager) {
        this.manager = manager;
    }

    @Override
    public IBinder asBinder() {
        // not a remote object. no need to serialize
        return null;
    }

    @Override
    public void onNewRelation(int uid, byte relation) throws RemoteException {
        manager.notifyFollowChanged(uid, relation);
    }

    @Override
    public void onError(int arg0) throws RemoteException {
    }
}
