/*
 * Claims the pending entry for seq. When the payload is a LongShortPair, the pair's code selects
 * the action. Code 3 reports a null group list to onUserGroupsUpdated with code 13. Code 0 passes
 * 13 and the pair's groupId to manager.reqUserGroup. Any other code only removes the entry.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.group.data.UserGroupInfo;
import sg.bigo.xhalolib.sdk.util.Logger;

final class UserGroupsResultRunnable implements Runnable {

    private final GroupManager manager;
    private final int seq;

    UserGroupsResultRunnable(GroupManager manager, int seq) {
        this.manager = manager;
        this.seq = seq;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest request = null;
        synchronized (manager.pendingRequests) {
            // Locked removal makes this runnable the sole owner of the entry; a seq already
            // removed leads to no action.
            request = manager.pendingRequests.remove(Integer.valueOf(seq));
        }

        if (request != null && request.payload instanceof GroupManager.LongShortPair) {
            Logger.debug("TAG", "");
            GroupManager.LongShortPair pair = (GroupManager.LongShortPair) request.payload;
            try {
                if (pair.code == 3) {
                    manager.callback.onUserGroupsUpdated(13, (UserGroupInfo[]) null);
                } else if (pair.code == 0) {
                    manager.reqUserGroup(13, pair.groupId);

                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
