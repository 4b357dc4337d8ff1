/*
 * Receives room search results from the service and hands them to the dialog's main-thread
 * handler. It keeps the query so the follow-up user search uses the same keyword.
 */
package sg.bigo.xhalo.iheima.search;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.SearchGroupListener;

class RoomListCallback extends SearchGroupListener.Stub {
    
    /**
     * 当前关键字
     */
    final String query;

    /**
     * dialog container.
     */
    final MainSearchDialog dialog;

    RoomListCallback (MainSearchDialog dialog, String query) {
        this.dialog = dialog;
        this.query = query;
    }
    @Override
    public void onSearchResult(byte resCode, List<RoomInfo> rooms)
            throws RemoteException {
        // This may arrive off the main thread, so the work is posted to the main looper before any
        // dialog state changes.
        dialog.mainHandler.post(new RoomListResultTask(this, resCode, rooms));
    }

}
