package sg.bigo.xhalolib.sdk.module.game;

import android.os.RemoteException;

/**
 * Relays failures, including the timeout code, to the listener's onError. Successful replies reach the
 * listener directly.
 */
class ExitListenerBridge extends GameManager.ReplyCallback {

    final GameManager manager;
    final ExitGameListener listener;

    ExitListenerBridge(GameManager manager, ExitGameListener listener) {
        manager.super();
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        listener.onError(reason);
    }
}
