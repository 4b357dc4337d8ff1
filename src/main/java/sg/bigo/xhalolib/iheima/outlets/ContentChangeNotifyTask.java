package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.videocommunity.snsmsg.PCS_KKContentChangeEvent;

/**
 * Carries one unread content batch from the binder thread to the main thread. All values are
 * passed through unchanged.
 */
class ContentChangeNotifyTask implements Runnable {

    final VideoCommunityOutlet.ContentChangeCallback listener;
    final int count;
    final int code;
    final int index;
    final long seqId;
    final boolean finished;
    final PCS_KKContentChangeEvent[] events;

    ContentChangeNotifyTask(VideoCommunityOutlet.ContentChangeCallback listener, int code, long seqId, int count, int index, boolean finished, PCS_KKContentChangeEvent[] events) {
        this.listener = listener;
        this.code = code;
        this.seqId = seqId;
        this.count = count;
        this.index = index;
        this.finished = finished;
        this.events = events;
    }

    @Override
    public void run() {
        try {
            this.listener.callback.onUnreadChanged(this.code, this.seqId, this.count, this.index, this.finished, this.events);
            // The callback is cleared even when finished is false. Batches that arrive after this
            // task runs are not posted.
            this.listener.callback = null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
