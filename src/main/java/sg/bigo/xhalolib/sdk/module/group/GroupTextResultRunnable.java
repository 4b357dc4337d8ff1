/*
 * Claims the pending entry for seq. When it holds a GroupTextEntry, it calls onMemberStringUpdated
 * with code 13, the entry's room id and a text argument. Nothing is reported for a missing entry
 * or another payload type.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

final class GroupTextResultRunnable implements Runnable {

    private final int seq;

    private final GroupManager manager;

    GroupTextResultRunnable(GroupManager manager, int seq) {
        this.manager = manager;
        this.seq = seq;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest request = null;
        synchronized (manager.pendingRequests) {
            request = manager.pendingRequests.remove(Integer.valueOf(seq));
        }

        if (request != null && request.payload instanceof GroupManager.GroupTextEntry) {
            Logger.debug("TAG", "");
            GroupManager.GroupTextEntry gupInfo = (GroupManager.GroupTextEntry) request.payload;
            // On this path the text passed to the callback is always null; only the room id comes
            // from the entry.
            String textResult = null;
            try {
                // A RemoteException is printed and swallowed rather than passed to the caller of
                // run().
                manager.callback.onMemberStringUpdated(13, gupInfo.roomId, textResult);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
