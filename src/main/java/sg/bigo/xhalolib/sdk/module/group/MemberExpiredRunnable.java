/*
 * Claims the pending entry for seq. When the payload is a Long, it reports that uid to
 * onMemberExpired with code 13 and 0 as the last argument. A missing entry or another payload type
 * produces no call.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

final class MemberExpiredRunnable implements Runnable {

    private final GroupManager manager;
    private final int seq;

    MemberExpiredRunnable(GroupManager manager, int seq) {
        this.manager = manager;
        this.seq = seq;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest request = null;
        synchronized (manager.pendingRequests) {
            // The map is shared with the other runnables, so removal happens under its lock.
            request = manager.pendingRequests.remove(Integer.valueOf(seq));
        }

        if (request != null && request.payload instanceof Long) {
            Logger.debug("TAG", "");
            Long uid = (Long) request.payload;
            try {
                manager.callback.onMemberExpired(13, uid.longValue(), 0);
            } catch (RemoteException e) {
                // A RemoteException is printed and swallowed, so run() always ends normally.
                e.printStackTrace();
            }
        }
    }

}
