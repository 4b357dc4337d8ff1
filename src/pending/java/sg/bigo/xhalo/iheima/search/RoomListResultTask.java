/*
 * Runs on the main thread after a room search answers. It records the rooms on the dialog and
 * chains the user search for the same query, whose callback then builds the combined list.
 */
package sg.bigo.xhalo.iheima.search;

import java.util.List;

import sg.bigo.xhalolib.iheima.outlets.UserServiceOutlets;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.util.Logger;

class RoomListResultTask implements Runnable {

    /**
     * 结果码
     */
    final byte resCode;
    /**
     * 搜索结果
     */
    final List rooms;
    /**
     * container.
     */
    final RoomListCallback callback;
    
    RoomListResultTask(RoomListCallback callback, byte resCode, List rooms){
        this.callback = callback;
        this.resCode = resCode;
        this.rooms = rooms;
    }

    @Override
    public void run() {
        // resCode is only logged here; the rooms are stored whatever its value.
        if (Logger.DEBUG) {
            Logger.log("dj", "resCode=" + resCode + ", rooms=" + (rooms == null ? "null" : rooms.size()));
        }
        
        // Stores the list as received, including null or empty, replacing results from any earlier
        // search.
        callback.dialog.searchResults = rooms;

        try {
            // The user search reuses the dialog's shared callback, which later reads the rooms
            // stored just above.
            UserServiceOutlets.searchUsers(callback.query, callback.dialog.roomService);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
  
}
