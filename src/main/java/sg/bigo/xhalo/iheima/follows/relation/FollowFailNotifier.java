/*
 * Delivers a follow failure reason to the caller's listener held by a FollowResultForwarder, on
 * the main thread. A RemoteException thrown by that listener is logged instead of propagated.
 */
package sg.bigo.xhalo.iheima.follows.relation;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.util.LogUtil;

class FollowFailNotifier implements Runnable {

    final FollowResultForwarder callback;
    final int uid;

    /**
     * The uid field receives the reason code from FollowResultForwarder.onError.
     */
    FollowFailNotifier(FollowResultForwarder callback, int uid) {
        this.callback = callback;
        this.uid = uid;
    }

    @Override
    public void run() {
        try {
            callback.callback.onError(uid);
        } catch (RemoteException e) {
            LogUtil.warn(FollowManager.TAG, "followUser onFailed:" + uid + "," + e.getMessage());
        }
    }
}
