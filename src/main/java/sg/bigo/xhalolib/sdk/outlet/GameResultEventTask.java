/*
 * Main-thread half of GameResultForwarder.onStatus: it keeps the five arguments in call order and
 * passes them unchanged to the wrapped listener's onStatus. Nothing happens if that listener is
 * null.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class GameResultEventTask implements Runnable {
    final long gameId;
    final GameResultForwarder owner;
    /**
     * Holds the argument that the forwarder receives as pageNo.
     */
    final int result;
    final long roundId;
    final int totalPage;
    final String uid;

    GameResultEventTask(GameResultForwarder owner, long roundId, long gameId, int result, int totalPage, String uid) {
        this.owner = owner;
        this.roundId = roundId;
        this.gameId = gameId;
        this.result = result;
        this.totalPage = totalPage;
        this.uid = uid;
    }

    @Override
    public void run() {
        if (this.owner.callback != null) {
            try {
                this.owner.callback.onStatus(this.roundId, this.gameId, this.result, this.totalPage, this.uid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
