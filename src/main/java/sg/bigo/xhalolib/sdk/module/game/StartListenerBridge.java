package sg.bigo.xhalolib.sdk.module.game;

import android.os.RemoteException;

/**
 * Relays failures, including the timeout code, to the listener's onStartResult. Successful replies reach the
 * listener directly.
 */
class StartListenerBridge extends GameManager.ReplyCallback {

    final GameManager manager;
    final StartGameListener listener;

    StartListenerBridge(GameManager manager, StartGameListener listener) {
        manager.super();
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        listener.onStartResult(reason);
    }
}
