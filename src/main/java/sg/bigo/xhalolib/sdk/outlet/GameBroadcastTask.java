package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.game.RoomGameEventListener;

/**
 * Repeats one onRoomGameEvent call to every registered listener. Fields hold arguments by
 * position: gameId holds gid, roomId chatRoomId, tableId gameType, type gameStatus, status
 * action, what fromUid, what2 toUid, timeStamp position, what1 round, uid players, code timestamp
 * and tag jsonInfo.
 */
class GameBroadcastTask implements Runnable {
    final long gameId;
    final GameEventListenerForwarder owner;
    final long roomId;
    final int status;
    final int tableId;
    final int timeStamp;
    final int type;
    final List<Integer> uid;
    final long code;
    final String tag;
    final int what;
    final int what1;
    final int what2;

    GameBroadcastTask(GameEventListenerForwarder owner, long gameId, long roomId, int tableId, int type, int status, int what, int what2, int timeStamp, int what1, List<Integer> uid, long code, String tag) {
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
