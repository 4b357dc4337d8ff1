/*
 * Moves a batch of post abstracts from PostInfoCallback onto the main thread and passes the user
 * ids and infos arrays, as received, to the caller's callback.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.videocommunity.snsmsg.KKPostAbstractInfo;

class PostInfoNotifyTask implements Runnable {

    final VideoCommunityOutlet.PostInfoCallback listener;
    final long[] userIds;
    final KKPostAbstractInfo[] infos;

    PostInfoNotifyTask(VideoCommunityOutlet.PostInfoCallback val, long[] userIds, KKPostAbstractInfo[] infos) {
        this.listener = val;
        this.userIds = userIds;
        this.infos = infos;
    }

    @Override
    public void run() {
        try {
            this.listener.callback.onAbstractInfos(this.userIds, this.infos);
            // This task and PostIdNotifyTask clear the same field, so whichever runs first ends
            // delivery for the request.
            this.listener.callback = null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
