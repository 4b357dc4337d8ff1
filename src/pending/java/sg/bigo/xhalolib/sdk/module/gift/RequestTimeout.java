package sg.bigo.xhalolib.sdk.module.gift;

import android.os.RemoteException;

class RequestTimeout implements Runnable{
    final GiftManager manager;
    final int seq;

    RequestTimeout(GiftManager manager, int seq) {
        this.manager = manager;
        this.seq = seq;
    }

    public void run() {
        GiftManager.PendingRequest p;
        synchronized (manager.pendingRequests) {
            // Removing under the map's lock lets only one remover claim the request; null means it
            // was already gone, so nothing is reported.
            p = manager.pendingRequests.remove(seq);
        }
        if (p != null && p.callback != null) {
            try {
                p.callback.onGiftError(13, "请求超时");
            } catch (RemoteException ignored) {
                ignored.printStackTrace();
            }
        }
    }
}
