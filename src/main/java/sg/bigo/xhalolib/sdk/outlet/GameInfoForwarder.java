/*
 * StartGameListener stub that RoomGameOutlet.requestGameRoomInfo registers with the service;
 * onStartGame is reposted to the main thread as a GameInfoEventTask and onStartResult as a
 * GameInfoErrorTask, both through RoomGameOutlet.mainHandler.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.game.StartGameListener;

final class GameInfoForwarder extends StartGameListener.Stub {
    final StartGameListener callback;

    GameInfoForwarder(StartGameListener callback) {
        this.callback = callback;
    }

    @Override
    public void onStartGame(long gid, int gameStatus, int resCode, String extraInfo) throws RemoteException {
        RoomGameOutlet.mainHandler.post(new GameInfoEventTask(this, gid, gameStatus, resCode, extraInfo));
    }

    @Override
    public void onStartResult(int errorCode) throws RemoteException {
        RoomGameOutlet.mainHandler.post(new GameInfoErrorTask(this, errorCode));
    }
}
