/*
 * Drains the adapter-wide set of owner uids that were not found locally and passes them all to
 * UserInfoPuller in one call, with OwnerInfoCallback receiving the reply. It runs on the shared
 * handler after the 500 ms delay posted in getOwnerContact.
 */
package sg.bigo.talriria.iheima.chatroom;

import java.util.Iterator;

import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

class FetchOwnerInfoTask implements Runnable {

    final RecentVisitRoomAdapter.ViewHolder holder;

    FetchOwnerInfoTask(RecentVisitRoomAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        int[] uids = null;
        // Copy and clear under the same lock that getOwnerContact adds under, so no uid slips in
        // between the two; the pull itself runs outside the lock.
        synchronized (holder.adapter.pendingUids) {
            int c = holder.adapter.pendingUids.size();
            if (c == 0)
                return;
            uids = new int[c];
            int i = 0;
            Iterator<Integer> iter = holder.adapter.pendingUids.iterator();
            while (iter.hasNext()) {
                uids[i] = iter.next();
                ++i;
            }
            holder.adapter.pendingUids.clear();
        }

        try {
            UserInfoPuller.getInstance(holder.adapter.context).pullUsersByIds(uids, new OwnerInfoCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

}
