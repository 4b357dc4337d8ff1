/*
 * Delivers an unread-count reset to the caller's UnreadNotifyCountCallback on the main thread,
 * then clears it so ResultMapCallback posts nothing more.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

class MapDoneNotifyTask implements Runnable {

    final VideoCommunityOutlet.ResultMapCallback listener;

    MapDoneNotifyTask(VideoCommunityOutlet.ResultMapCallback val) {
        this.listener = val;
    }

    @Override
    public void run() {
        try {
            this.listener.callback.onUnreadCountReset();
            this.listener.callback = null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
