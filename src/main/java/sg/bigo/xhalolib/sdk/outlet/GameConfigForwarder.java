/*
 * Binder stub that RoomGameOutlet.requestGameConfig passes to registerExitListener; each
 * ExitGameListener call it receives on a binder thread is reposted through
 * RoomGameOutlet.mainHandler, onExit as a GameConfigEventTask and onError as a
 * GameConfigErrorTask.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.game.ExitGameListener;

final class GameConfigForwarder extends ExitGameListener.Stub {
    /**
     * May be null, because requestGameConfig passes its argument through unchecked; both tasks
     * test it before calling.
     */
    final ExitGameListener callback;

    GameConfigForwarder(ExitGameListener callback) {
        this.callback = callback;
    }

    @Override
    public void onExit(long gid, int gameStatus, int resCode, String extraInfo) throws RemoteException {
        RoomGameOutlet.mainHandler.post(new GameConfigEventTask(this, gid, gameStatus, resCode, extraInfo));
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
        RoomGameOutlet.mainHandler.post(new GameConfigErrorTask(this, errorCode));
    }
}
