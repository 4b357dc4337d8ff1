/*
 * GameSnapshotListener stub that RoomGameOutlet.requestGameSettle registers with the service.
 * Snapshots arrive on a binder thread and are posted through RoomGameOutlet.mainHandler as a
 * GameSettleEventTask with all ten arguments, and errors as a GameSettleErrorTask. The app's
 * listener therefore runs on the main looper.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.game.GameSnapshotListener;

final class GameSettleForwarder extends GameSnapshotListener.Stub {
    final GameSnapshotListener callback;

    GameSettleForwarder(GameSnapshotListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSnapshot(long gid, byte appId, int gameType, int gameStatus, int round, int currentUid, List<Integer> players, List<Integer> positions, long timestamp, String jsonInfo) throws RemoteException {
        RoomGameOutlet.mainHandler.post(new GameSettleEventTask(this, gid, appId, gameType, gameStatus, round, currentUid, players, positions, timestamp, jsonInfo));
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
        RoomGameOutlet.mainHandler.post(new GameSettleErrorTask(this, errorCode));
    }
}
