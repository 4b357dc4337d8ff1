package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

/**
 * Stores onExit arguments by position: gameId holds gid, roomId holds gameStatus, size holds
 * resCode, and state holds extraInfo. run() restores that order.
 */
class GameConfigEventTask implements Runnable {
    final long gameId;
    final GameConfigForwarder owner;
    final int roomId;
    final int size;
    final String state;

    GameConfigEventTask(GameConfigForwarder owner, long gameId, int roomId, int size, String state) {
        this.owner = owner;
        this.gameId = gameId;
        this.roomId = roomId;
        this.size = size;
        this.state = state;
    }

    @Override
    public void run() {
        if (this.owner.callback != null) {
            try {
                this.owner.callback.onExit(this.gameId, this.roomId, this.size, this.state);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
