/*
 * Claims the pending entry for seq. When it holds a LongArrayHolder, it calls onIdsNamesUpdated
 * with code 13, the holder's roomIds and a names argument. A missing entry or another payload type
 * produces no call.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

final class LongArrayResultRunnable implements Runnable {

    private final int seq;

    private final GroupManager manager;

    LongArrayResultRunnable(GroupManager manager, int seq) {
        this.manager = manager;
        this.seq = seq;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest request = null;
        synchronized (manager.pendingRequests) {
            request = manager.pendingRequests.remove(Integer.valueOf(seq));
        }

        if (request != null && request.payload instanceof GroupManager.LongArrayHolder) {
            Logger.debug("TAG", "");
            GroupManager.LongArrayHolder arrayInfo = (GroupManager.LongArrayHolder) request.payload;
            // The names array passed on is always null on this path; only roomIds comes from the
            // stored entry.
            String[] stringResult = null;
            try {
                // A RemoteException is printed and swallowed, so run() ends normally.
                manager.callback.onIdsNamesUpdated(13, arrayInfo.roomIds, stringResult);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
