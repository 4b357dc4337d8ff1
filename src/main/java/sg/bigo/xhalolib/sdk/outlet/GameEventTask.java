/*
 * Main-thread half of GameEventForwarder.onPlayerAction. The constructor stores the seven callback
 * arguments in call order, and run() passes them back to the wrapped listener's onPlayerAction in
 * that same order. If the listener is null, the event is dropped, and a RemoteException is only
 * printed.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class GameEventTask implements Runnable {
    final GameEventForwarder owner;
    final long roomId;
    /**
     * Holds the second long argument, which the forwarder names id.
     */
    final long tableId;
    final int actionId;
    final int index;
    final int offset;
    final int msgId;
    final String uid;

    GameEventTask(GameEventForwarder owner, long roomId, long tableId, int actionId, int index, int offset, int msgId, String uid) {
        this.owner = owner;
        this.roomId = roomId;
        this.tableId = tableId;
        this.actionId = actionId;
        this.index = index;
        this.offset = offset;
        this.msgId = msgId;
        this.uid = uid;
    }

    @Override
    public void run() {
        if (this.owner.callback != null) {
            try {
                this.owner.callback.onPlayerAction(this.roomId, this.tableId, this.actionId, this.index, this.offset, this.msgId, this.uid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
