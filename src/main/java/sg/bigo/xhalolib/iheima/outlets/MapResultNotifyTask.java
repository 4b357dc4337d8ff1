/*
 * Carries one unread-count change from ResultMapCallback to the main thread and hands code, map
 * and flag, as received, to the caller's UnreadNotifyCountCallback.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.Map;

class MapResultNotifyTask implements Runnable {

    final VideoCommunityOutlet.ResultMapCallback listener;
    final Map map;
    final int code;
    final boolean flag;

    MapResultNotifyTask(VideoCommunityOutlet.ResultMapCallback val, int code, Map map, boolean flag) {
        this.listener = val;
        this.code = code;
        this.map = map;
        this.flag = flag;
    }

    @Override
    public void run() {
        try {
            this.listener.callback.onUnreadCountChanged(this.code, this.map, this.flag);
            // Detaches the caller after the first delivered change; on RemoteException the
            // callback stays attached and later changes are still posted.
            this.listener.callback = null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
