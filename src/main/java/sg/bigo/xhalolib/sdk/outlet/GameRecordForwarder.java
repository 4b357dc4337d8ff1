/*
 * GamePlayerActionListener stub that RoomGameOutlet.fetchGameRecordPage hands to resumeGame. Each
 * binder call is posted to RoomGameOutlet.mainHandler, onPlayerAction as a GameRecordEventTask and
 * onActionResult as a GameRecordErrorTask, so the app's listener runs on the main looper.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.game.GamePlayerActionListener;

final class GameRecordForwarder extends GamePlayerActionListener.Stub {
    final GamePlayerActionListener callback;

    GameRecordForwarder(GamePlayerActionListener callback) {
        this.callback = callback;
    }

    @Override
    public void onPlayerAction(long roomId, long id, int action, int index, int offset, int msgId, String uid) throws RemoteException {
        RoomGameOutlet.mainHandler.post(new GameRecordEventTask(this, roomId, id, action, index, offset, msgId, uid));
    }

    @Override
    public void onActionResult(int errorCode) throws RemoteException {
        RoomGameOutlet.mainHandler.post(new GameRecordErrorTask(this, errorCode));
    }
}
