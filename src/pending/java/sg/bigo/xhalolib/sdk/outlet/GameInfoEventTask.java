package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

/**
 * Stores onStartGame arguments by position: gameId holds roomId, size holds tableId, roomId holds
 * seatNo, and tableId holds seatSize. run() restores that order.
 */
class GameInfoEventTask implements Runnable {
    final long gameId;
    final GameInfoForwarder owner;
    final int roomId;
    final long size;
    final int tableId;

    GameInfoEventTask(GameInfoForwarder owner, long gameId, long size, int roomId, int tableId) {
        this.owner = owner;
        this.gameId = gameId;
        this.size = size;
        this.roomId = roomId;
        this.tableId = tableId;
    }

    @Override
    public void run() {
        if (this.owner.callback != null) {
            try {
                this.owner.callback.onStartGame(this.gameId, this.size, this.roomId, this.tableId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
