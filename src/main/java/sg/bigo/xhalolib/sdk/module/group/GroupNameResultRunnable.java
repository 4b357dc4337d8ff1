/*
 * Claims the pending entry for seq. When it holds a GroupNameEntry, its group id and name go to
 * onStringRemoved with code 13. A missing entry or another payload type leads to no call, and no
 * stat event is sent on any path.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

final class GroupNameResultRunnable implements Runnable {

    private final GroupManager manager;
    private final int seq;

    GroupNameResultRunnable(GroupManager manager, int seq) {
        this.manager = manager;
        this.seq = seq;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest request = null;
        synchronized (manager.pendingRequests) {
            // Lock on the shared map, since every runnable in this package that touches it removes
            // entries under the same lock.
            request = manager.pendingRequests.remove(Integer.valueOf(seq));
        }

        if (request != null && request.payload instanceof GroupManager.GroupNameEntry) {
            GroupManager.GroupNameEntry name = (GroupManager.GroupNameEntry) request.payload;
            try {
                // A RemoteException here is printed and swallowed, so run() always returns
                // normally.
                manager.callback.onStringRemoved(13, name.groupId, name.name);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
