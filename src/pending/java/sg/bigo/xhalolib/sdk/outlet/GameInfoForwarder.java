package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.game.StartGameListener;

/**
 * Wraps the caller's StartGameListener. Both callbacks are re-posted to RoomGameOutlet.mainHandler
 * with their arguments unchanged.
 */
final class GameInfoForwarder extends StartGameListener.Stub {
    final StartGameListener callback;

    GameInfoForwarder(StartGameListener callback) {
        this.callback = callback;
    }

    @Override
    public void onStartGame(long roomId, long tableId, int seatNo, int seatSize) throws RemoteException {
        RoomGameOutlet.mainHandler.post(new GameInfoEventTask(this, roomId, tableId, seatNo, seatSize));
    }

    @Override
    public void onStartResult(int errorCode) throws RemoteException {
        RoomGameOutlet.mainHandler.post(new GameInfoErrorTask(this, errorCode));
    }
}
