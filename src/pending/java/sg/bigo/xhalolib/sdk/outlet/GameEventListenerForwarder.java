package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.game.RoomGameEventListener;

/**
 * Has no wrapped listener. Each event is posted once and fanned out by GameBroadcastTask to
 * RoomGameOutlet.gameEventListeners.
 */
final class GameEventListenerForwarder extends RoomGameEventListener.Stub {
    GameEventListenerForwarder() {
    }

    @Override
    public void onRoomGameEvent(long gameId, long id, int index, int eventId, byte action, byte messageId, int sequence, long clientTime, long isCt1p, int uid, int status, String tag) throws RemoteException {
        RoomGameOutlet.mainHandler.post(new GameBroadcastTask(this, gameId, id, index, eventId, action, messageId, sequence, clientTime, isCt1p, uid, status, tag));
    }
}
