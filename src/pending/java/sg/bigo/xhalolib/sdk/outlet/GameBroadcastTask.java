package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.game.RoomGameEventListener;

/**
 * Repeats one onRoomGameEvent call to every registered listener. Fields hold arguments by
 * position: roomId holds id, tableId holds index, type holds eventId, status holds action, what
 * holds messageId, what2 holds sequence, timeStamp holds clientTime, what1 holds isCt1p, and code
 * holds status.
 */
class GameBroadcastTask implements Runnable {
    final long gameId;
    final GameEventListenerForwarder owner;
    final long roomId;
    final byte status;
    final int tableId;
    final long timeStamp;
    final int type;
    final int uid;
    final int code;
    final String tag;
    final byte what;
    final long what1;
    final int what2;

    GameBroadcastTask(GameEventListenerForwarder owner, long gameId, long roomId, int tableId, int type, byte status, byte what, int what2, long timeStamp, long what1, int uid, int code, String tag) {
        this.owner = owner;
        this.gameId = gameId;
        this.roomId = roomId;
        this.tableId = tableId;
        this.type = type;
        this.status = status;
        this.what = what;
        this.what2 = what2;
        this.timeStamp = timeStamp;
        this.what1 = what1;
        this.uid = uid;
        this.code = code;
        this.tag = tag;
    }

    @Override
    public void run() {
        // The list is read when the task runs, so a listener added after the post still receives
        // this event.
        if (RoomGameOutlet.gameEventListeners != null) {
            try {
                for (RoomGameEventListener listener : RoomGameOutlet.gameEventListeners) {
                    listener.onRoomGameEvent(this.gameId, this.roomId, this.tableId, this.type, this.status, this.what, this.what2, this.timeStamp, this.what1, this.uid, this.code, this.tag);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
