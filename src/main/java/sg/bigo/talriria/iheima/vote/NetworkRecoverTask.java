/*
 * Refetches the vote result once the connection comes back, using the listener's reference to
 * VoteDetailActivity.
 */
package sg.bigo.talriria.iheima.vote;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;

class NetworkRecoverTask implements Runnable {
    final VoteDetailNetworkListener listener;
    NetworkRecoverTask(VoteDetailNetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Fetches only when the activity is still alive, the service is bound and the result list
        // is still empty, so results already on screen are not reloaded.
        if (!listener.activity.isFinishing()
                && YYGlobals.isBound()
                && listener.activity.resultAdapter.getCount() == 0) {
            listener.activity.fetchVoteResult();
        }
    }
}
