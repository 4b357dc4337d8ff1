/*
 * Handles a follow request made through followUserWithCallback. Success goes to the manager's
 * listener, as with FollowResultCallback. A failure reason is posted to the main thread and passed
 * to the caller's listener by FollowFailNotifier.
 */
package sg.bigo.xhalo.iheima.follows.relation;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.follows.NewRelationListener;

class FollowResultForwarder implements NewRelationListener {

    final FollowManager manager;
    final NewRelationListener callback;

    FollowResultForwarder(FollowManager manager, NewRelationListener callback) {
        this.manager = manager;
        this.callback = callback;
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
    public void onError(int reason) throws RemoteException {
        // failed
        if (callback != null) {
            // With a null callback the failure is dropped. Success is never sent to this callback.
            manager.mainHandler.post(new FollowFailNotifier(this, reason));
        }
    }
}
