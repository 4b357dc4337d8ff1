/*
 * Runs as the debounced batch step of ChatRoomMemberInfosCacheHelper. Under the shared LOCK it
 * copies pendingMemberIds into an int array and clears the set. It then asks UserInfoPuller for
 * the configured fields of those uids, outside the lock, with FetchMemberInfosCallback receiving
 * the result.
 */
package sg.bigo.talriria.iheima.chatroom;

import java.util.Iterator;

import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

/**
 * 批量获取member info 的task
 */
class FetchMemberInfosTask implements Runnable {

    final ChatRoomMemberInfosCacheHelper owner;

    FetchMemberInfosTask(ChatRoomMemberInfosCacheHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int[] uids;
        synchronized (ChatRoomMemberInfosCacheHelper.LOCK) {
            int size = owner.pendingMemberIds.size();
            // An empty set means another run already drained it, so there is nothing to pull.
            if (size == 0) {
                return;
            }
            uids = new int[size];
            int i = 0;
            Iterator<Integer> iterator = owner.pendingMemberIds.iterator();
            while (iterator.hasNext()) {
                int id = iterator.next();
                uids[i] = id;
                ++i;
            }
            // Clearing inside the same locked block as the copy means uids queued during the
            // network pull go into the next batch and are not lost or fetched twice.
            owner.pendingMemberIds.clear();
        }

        try {
            UserInfoPuller.getInstance(owner.mContext).pullUsersWithFields(uids, owner.memberInfoFields, new FetchMemberInfosCallback(this));

        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
