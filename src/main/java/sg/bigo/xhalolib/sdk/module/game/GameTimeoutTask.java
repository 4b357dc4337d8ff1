/*
 * Runs once on the worker handler after a request's timeout, and fails the request only if no
 * reply has claimed it yet.
 */
package sg.bigo.xhalolib.sdk.module.game;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

class GameTimeoutTask implements Runnable {

    final GameManager manager;
    final int seqId;
    final String action;

    GameTimeoutTask(GameManager manager, int seqId, String action) {
        this.manager = manager;
        this.seqId = seqId;
        this.action = action;
    }

    @Override
    public void run() {
        GameManager.PendingRequest pr;
        synchronized (manager.pendingRequests) {
            // Removing under the map's lock settles the race with removePending: whichever runs
            // first gets the entry.
            pr = manager.pendingRequests.remove(seqId);
        }
        if (pr != null) {
            // seqId is masked so it prints as unsigned; for example, -2 logs as 4294967294.
            Logger.error(GameManager.LOG_TAG, GameManager.logPrefix + action
                            + " timeout seqId:" + (seqId & 0xFFFFFFFFL) + " [" + manager
                            + "]"
            );
            try {
                if (pr.callback != null) {
                    // A timeout always reports code 13 to the stored callback, if there is one.
                    pr.callback.onFailure(13);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
