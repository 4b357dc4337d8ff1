/*
 * Claims the pending entry for seq. When the payload is a Long, it reports that value as the uid
 * to onMemberCleared with code 13. Entries of other types are still removed from the map but
 * produce no callback.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

final class MemberClearedRunnable implements Runnable {

    private final GroupManager manager;
    private final int seq;

    MemberClearedRunnable(GroupManager manager, int seq) {
        this.manager = manager;
        this.seq = seq;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest request = null;
        synchronized (manager.pendingRequests) {
            // After this removal the seq is gone for every other runnable, whether or not the
            // callback below fires.
            request = manager.pendingRequests.remove(Integer.valueOf(seq));
        }

        if (request != null && request.payload instanceof Long) {
            Logger.debug("TAG", "");
            Long uid = (Long) request.payload;
            try {
                // A RemoteException from the callback is printed and swallowed.
                manager.callback.onMemberCleared(13, uid.longValue());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
