package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

/**
 * Stores onSnapshot arguments by position: uid holds gid, state appId, roomId gameType, gameId
 * gameStatus, pos round, result currentUid, rank players, methodId positions, isRobot timestamp
 * and payLoad jsonInfo. run() restores that order.
 */
class GameSettleEventTask implements Runnable {
    final int gameId;
    final long isRobot;
    final List<Integer> methodId;
    final GameSettleForwarder owner;
    final String payLoad;
    final int pos;
    final List<Integer> rank;
    final int result;
    final int roomId;
    final byte state;
    final long uid;

    GameSettleEventTask(GameSettleForwarder owner, long uid, byte state, int roomId, int gameId, int pos, int result, List<Integer> rank, List<Integer> methodId, long isRobot, String payLoad) {
        this.owner = owner;
        this.uid = uid;
        this.state = state;
        this.roomId = roomId;
        this.gameId = gameId;
        this.pos = pos;
        this.result = result;
        this.rank = rank;
        this.methodId = methodId;
        this.isRobot = isRobot;
        this.payLoad = payLoad;
    }

    @Override
    public void run() {
        // All ten values, including the byte state and the String payLoad, go back in the order
        // received.
        if (this.owner.callback != null) {
            try {
                this.owner.callback.onSnapshot(this.uid, this.state, this.roomId, this.gameId, this.pos, this.result, this.rank, this.methodId, this.isRobot, this.payLoad);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
