/*
 * Forwards one status notification (status, seqId, flag) from StatusCallback to the caller's
 * NotifyStatusCallback on the main thread.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

class StatusChangeNotifyTask implements Runnable {

    final VideoCommunityOutlet.StatusCallback listener;
    final boolean flag;
    final int status;
    final long seqId;

    StatusChangeNotifyTask(VideoCommunityOutlet.StatusCallback val, int status, long seqId, boolean flag) {
        this.listener = val;
        this.status = status;
        this.seqId = seqId;
        this.flag = flag;
    }

    @Override
    public void run() {
        try {
            this.listener.callback.onNotifyStatus(this.status, this.seqId, this.flag);
            // After the first delivered status, StatusCallback's null check drops later ones,
            // unless the call above threw.
            this.listener.callback = null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
