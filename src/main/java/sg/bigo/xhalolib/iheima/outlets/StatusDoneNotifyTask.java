/*
 * Delivers a status reset to the caller's NotifyStatusCallback on the main thread and clears it,
 * after which StatusCallback forwards nothing more.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

class StatusDoneNotifyTask implements Runnable {

    final VideoCommunityOutlet.StatusCallback listener;

    StatusDoneNotifyTask(VideoCommunityOutlet.StatusCallback val) {
        this.listener = val;
    }

    @Override
    public void run() {
        try {
            this.listener.callback.onNotifyReset();
            this.listener.callback = null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
