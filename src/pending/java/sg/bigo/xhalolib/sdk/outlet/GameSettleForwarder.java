package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.game.GameSnapshotListener;

/**
 * Wraps the caller's GameSnapshotListener. All ten snapshot values, or the error code, are
 * re-posted to RoomGameOutlet.mainHandler unchanged.
 */
final class GameSettleForwarder extends GameSnapshotListener.Stub {
    final GameSnapshotListener callback;

    GameSettleForwarder(GameSnapshotListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSnapshot(long uid, byte state, long roomId, int tableId, int pos, int result, long rank, int method, long isRobot, String payLoad) throws RemoteException {
        RoomGameOutlet.mainHandler.post(new GameSettleEventTask(this, uid, state, roomId, tableId, pos, result, rank, method, isRobot, payLoad));
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
        RoomGameOutlet.mainHandler.post(new GameSettleErrorTask(this, errorCode));
    }
}
