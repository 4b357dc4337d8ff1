/*
 * GamePlayerActionListener stub that RoomGameOutlet.fetchGameRecords hands to the service's
 * startGame. Each call arriving on a binder thread is wrapped and posted to
 * RoomGameOutlet.mainHandler, onPlayerAction as a GameEventTask and onActionResult as a
 * GameErrorTask, so the app's listener is always called on the main looper.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.game.GamePlayerActionListener;

final class GameEventForwarder extends GamePlayerActionListener.Stub {
    final GamePlayerActionListener callback;

    GameEventForwarder(GamePlayerActionListener callback) {
        this.callback = callback;
    }

    @Override
    public void onPlayerAction(long roomId, long id, int action, int index, int offset, int msgId, String uid) throws RemoteException {
        RoomGameOutlet.mainHandler.post(new GameEventTask(this, roomId, id, action, index, offset, msgId, uid));
    }

    @Override
    public void onActionResult(int errorCode) throws RemoteException {
        RoomGameOutlet.mainHandler.post(new GameErrorTask(this, errorCode));
    }
}
