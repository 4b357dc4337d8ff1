/*
 * Claims the pending entry for seq. When its payload is an Integer, it calls onMemberDemoted with
 * code 13, the id given to the constructor and -1.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

final class MemberDemotedRunnable implements Runnable {

    private final GroupManager manager;
    private final int seq;
    /**
     * Id reported to the callback. It must be non-null whenever an Integer entry is found, or
     * longValue() throws NullPointerException.
     */
    private final Long value;

    MemberDemotedRunnable(GroupManager manager, int seq, Long value) {
        this.manager = manager;
        this.seq = seq;
        this.value = value;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest request = null;
        synchronized (manager.pendingRequests) {
            request = manager.pendingRequests.remove(Integer.valueOf(seq));
        }

        // The payload only decides whether the call happens; its Integer value is not read.
        if (request != null && request.payload instanceof Integer) {
            Logger.debug("TAG", "");
            try {
                manager.callback.onMemberDemoted(13, value.longValue(), -1);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
