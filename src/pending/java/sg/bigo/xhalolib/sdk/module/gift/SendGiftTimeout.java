package sg.bigo.xhalolib.sdk.module.gift;

import android.os.RemoteException;

class SendGiftTimeout implements Runnable{
    final GiftManager manager;
    final int seq;
    /**
     * extra is fixed at construction and passed back unchanged, so the callback gets it with the
     * failure.
     */
    final int extra;

    SendGiftTimeout(GiftManager manager, int seq, int extra) {
        this.manager = manager;
        this.seq = seq;
        this.extra = extra;
    }

    public void run() {
        GiftManager.PendingRequest pending;
        synchronized (manager.pendingRequests) {
            pending = manager.pendingRequests.remove(seq);
        }
        // A missing entry and an entry with no callback both end silently; the removal happens
        // either way.
        if (pending != null && pending.callback != null) {
            try {
                pending.callback.onGiftGroups(13, extra, null);
            } catch (RemoteException ignored) {
                ignored.printStackTrace();
            }
        }
    }
}
