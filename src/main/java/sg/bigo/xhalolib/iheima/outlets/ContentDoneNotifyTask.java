/*
 * Delivers an unread-reset event to the caller's UnreadNotifyCallback on the main thread and
 * detaches that callback from its wrapper.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

class ContentDoneNotifyTask implements Runnable {

    final VideoCommunityOutlet.ContentChangeCallback listener;

    ContentDoneNotifyTask(VideoCommunityOutlet.ContentChangeCallback val) {
        this.listener = val;
    }

    @Override
    public void run() {
        try {
            this.listener.callback.onUnreadReset();
            // Clearing the field makes the wrapper's null checks drop later events; if the call
            // throws RemoteException, this line is skipped and the callback stays attached.
            this.listener.callback = null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
