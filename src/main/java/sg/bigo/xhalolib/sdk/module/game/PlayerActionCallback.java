/*
 * Timeout callback for startGame that forwards a failure code to the player-action listener, so a
 * timeout arrives as onActionResult(13).
 */
package sg.bigo.xhalolib.sdk.module.game;

import android.os.RemoteException;

class PlayerActionCallback extends GameManager.ReplyCallback {

    final GameManager manager;
    final GamePlayerActionListener listener;

    PlayerActionCallback(GameManager manager,
                         GamePlayerActionListener listener) {
        // The qualified super call supplies the enclosing GameManager that the inner ReplyCallback
        // requires.
        manager.super();
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        listener.onActionResult(reason);
    }
}
