/*
 * Runnable that GameResultForwarder.onError posts to the main looper; on run it gives the error
 * code to the wrapped GameStatusListener's onError, or does nothing if that listener is null.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class GameResultErrorTask implements Runnable {
    final int errorCode;
    final GameResultForwarder owner;

    GameResultErrorTask(GameResultForwarder owner, int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (this.owner.callback != null) {
            try {
                this.owner.callback.onError(errorCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
