/*
 * Runnable posted with a delay by VoteModule.registerRequest; when it runs it claims the pending
 * request for its seqId and, if no response claimed it first, reports failure through the
 * request's stored timeout callback.
 */
package sg.bigo.xhalolib.sdk.module.vote;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

class TimeoutTask implements Runnable {

    final VoteModule owner;
    final int  seqId;

    TimeoutTask(VoteModule owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override
    public void run() {

        VoteModule.PendingRequest request = null;
        synchronized (owner.pendingRequests) {
            // Removing under the map lock makes this and the response handlers exclusive:
            // whichever removes the entry first is the only one to notify.
            request = owner.pendingRequests.remove(seqId);
        }

        // request already responded
        if (request == null) {
            return;
        }

        // request has no response, fire 'timeout' callback
        Logger.error(VoteModule.TAG, " timeout seqId:" + (seqId&0xFFFFFFFFL) + " ["+owner+"]");
        try {
            if (null != request.listener) {
                request.listener.onFailure(13);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
