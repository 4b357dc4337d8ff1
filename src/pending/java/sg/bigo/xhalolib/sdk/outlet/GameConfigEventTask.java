package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

/**
 * Stores onExit arguments by position: gameId holds roomId, roomId holds tableId, size holds
 * state, and state holds code. run() restores that order.
 */
class GameConfigEventTask implements Runnable {
    final long gameId;
    final GameConfigForwarder owner;
    final long roomId;
    final int size;
    final int state;

    GameConfigEventTask(GameConfigForwarder owner, long gameId, long roomId, int size, int state) {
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
