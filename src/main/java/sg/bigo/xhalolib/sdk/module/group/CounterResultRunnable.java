/*
 * Reports a counter request that ended without a result. It claims the pending entry for seq from
 * the manager's shared map. If that entry holds a Long room id, it calls onCounterUpdated with
 * code 13 and zero values. A stat event carrying the seq follows whenever an entry was found.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.svcapi.stat.StatEvent;

final class CounterResultRunnable implements Runnable {

    private final GroupManager manager;
    private final int seq;

    CounterResultRunnable(GroupManager manager, int seq) {
        this.manager = manager;
        this.seq = seq;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest request = null;
        // The removal is locked on the shared map, so only one caller can claim this seq. Any
        // later caller gets null and reports nothing.
        synchronized (manager.pendingRequests) {
            request = manager.pendingRequests.remove(Integer.valueOf(seq));
        }

        if (request != null && request.payload instanceof Long) {
            Long roomId = (Long) request.payload;
            try {
                manager.callback.onCounterUpdated(13, roomId.longValue(), 0, 0L);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        if (request != null) {
            StatEvent statEvent = new StatEvent(2, 1, 515715);
            // Masking with 0xFFFFFFFFL prints seq as an unsigned 32-bit value, so a seq of -1 is
            // logged as "4294967295".
            statEvent.put("seqId", String.valueOf(seq & 0xFFFFFFFFL));
            manager.eventSender.report(statEvent);
        }
    }

}
