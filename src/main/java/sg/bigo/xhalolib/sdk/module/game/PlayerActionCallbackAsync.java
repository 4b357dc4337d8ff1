/*
 * Timeout callback for resumeGame. Like PlayerActionCallback, it hands any failure code, such as
 * the timeout's 13, to the listener's onActionResult.
 */
package sg.bigo.xhalolib.sdk.module.game;

import android.os.RemoteException;

class PlayerActionCallbackAsync extends GameManager.ReplyCallback {

    final GameManager manager;
    final GamePlayerActionListener listener;

    PlayerActionCallbackAsync(GameManager manager,
                              GamePlayerActionListener listener) {
        // ReplyCallback is inner to GameManager, so construction needs the manager as its
        // enclosing instance.
        manager.super();
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        listener.onActionResult(reason);
    }
}
