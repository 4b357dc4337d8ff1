/*
 * Main-thread half of GameRecordForwarder.onPlayerAction. It keeps the seven arguments and replays
 * them to the wrapped listener's onPlayerAction when run. A null listener drops the event.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class GameRecordEventTask implements Runnable {
    final int actionId;
    final long gameId;
    final GameRecordForwarder owner;
    final long roundId;
    final int total;
    final int totalPage;
    final int totalPages;
    final String uid;

    GameRecordEventTask(GameRecordForwarder owner, long roundId, long gameId, int actionId, int totalPage, int totalPages, int index, String uid) {
        this.owner = owner;
        this.roundId = roundId;
        this.gameId = gameId;
        this.actionId = actionId;
        this.totalPage = totalPage;
        this.totalPages = totalPages;
        // The sixth argument, which the forwarder names msgId, is stored in total, and run()
        // passes total back in the sixth slot. The call order is therefore kept even though the
        // field names differ from the parameters.
        this.total = index;
        this.uid = uid;
    }

    @Override
    public void run() {
        if (this.owner.callback != null) {
            try {
                this.owner.callback.onPlayerAction(this.roundId, this.gameId, this.actionId, this.totalPage, this.totalPages, this.total, this.uid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
