package sg.bigo.xhalolib.sdk.module.gift;

import android.os.RemoteException;

class RoomGiftTimeout implements Runnable{
    final GiftManager manager;
    final int seq;

    RoomGiftTimeout(GiftManager manager, int seq) {
        this.manager = manager;
        this.seq = seq;
    }

    public void run() {
        GiftManager.PendingRequest pending;
        synchronized (manager.pendingRequests) {
            // Removal under the map's lock is atomic; a null result skips the callback entirely.
            pending = manager.pendingRequests.remove(seq);
        }
        if (pending != null && pending.callback != null) {
            try {
                pending.callback.onGiftGroupsUpdated(13, 0, 0, 0, null);
            } catch (RemoteException ignored) {
                ignored.printStackTrace();
            }
        }
    }
}
