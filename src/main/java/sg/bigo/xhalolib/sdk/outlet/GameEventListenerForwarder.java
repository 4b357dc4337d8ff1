/*
 * The single client that RoomGameOutlet.registerServiceCallback installs with setClient; each
 * onRoomGameEvent from the service becomes a GameBroadcastTask on the main thread, which replays
 * the event to every listener held in RoomGameOutlet.gameEventListeners.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.game.RoomGameEventListener;

final class GameEventListenerForwarder extends RoomGameEventListener.Stub {
    GameEventListenerForwarder() {
    }

    @Override
    public void onRoomGameEvent(long gid, long chatRoomId, int gameType, int gameStatus, int action, int fromUid, int toUid, int position, int round, List<Integer> players, long timestamp, String jsonInfo) throws RemoteException {
        RoomGameOutlet.mainHandler.post(new GameBroadcastTask(this, gid, chatRoomId, gameType, gameStatus, action, fromUid, toUid, position, round, players, timestamp, jsonInfo));
    }
}
