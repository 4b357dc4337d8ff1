/*
 * Claims the pending entry for seq. When it is a GroupStateEntry, the entry's group id, attrs,
 * count and member ids are forwarded to onArrayUpdated with code 13. An entry already gone, or of
 * another type, leads to no callback and no stat event.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

final class GroupStateResultRunnable implements Runnable {

    private final int seq;

    private final GroupManager manager;

    GroupStateResultRunnable(GroupManager manager, int seq) {
        this.manager = manager;
        this.seq = seq;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest request = null;
        synchronized (manager.pendingRequests) {
            // If this seq was already removed, for example by RemovePendingRunnable, request stays
            // null and the callback is skipped.
            request = manager.pendingRequests.remove(Integer.valueOf(seq));
        }

        if (request != null && request.payload instanceof GroupManager.GroupStateEntry) {
            GroupManager.GroupStateEntry state = (GroupManager.GroupStateEntry) request.payload;
            try {
                manager.callback.onArrayUpdated(13, state.groupId, state.attrs, state.count, state.memberIds);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
