/*
 * Delivers a result code from PostInfoCallback to the caller's KKPostAbstractInfoCallback on the
 * main thread, then clears the callback so PostInfoCallback posts nothing further.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

class PostIdNotifyTask implements Runnable {

    final VideoCommunityOutlet.PostInfoCallback listener;
    final int postId;

    PostIdNotifyTask(VideoCommunityOutlet.PostInfoCallback val, int postId) {
        this.listener = val;
        this.postId = postId;
    }

    @Override
    public void run() {
        try {
            this.listener.callback.onResultCode(this.postId);
            this.listener.callback = null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
