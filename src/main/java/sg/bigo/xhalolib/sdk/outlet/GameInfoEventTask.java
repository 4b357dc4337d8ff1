package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

/**
 * Stores onStartGame arguments by position: gameId holds gid, size holds gameStatus, roomId holds
 * resCode, and tableId holds extraInfo. run() restores that order.
 */
class GameInfoEventTask implements Runnable {
    final long gameId;
    final GameInfoForwarder owner;
    final int roomId;
    final int size;
    final String tableId;

    GameInfoEventTask(GameInfoForwarder owner, long gameId, int size, int roomId, String tableId) {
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
