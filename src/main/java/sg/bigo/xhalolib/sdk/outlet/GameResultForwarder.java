/*
 * GameStatusListener stub that RoomGameOutlet.requestGameResult registers with the service;
 * onStatus is reposted to the main thread as a GameResultEventTask and onError as a
 * GameResultErrorTask, both through RoomGameOutlet.mainHandler.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.game.GameStatusListener;

final class GameResultForwarder extends GameStatusListener.Stub {
    final GameStatusListener callback;

    GameResultForwarder(GameStatusListener callback) {
        this.callback = callback;
    }

    @Override
    public void onStatus(long roomId, long id, int pageNo, int totalPage, String uid2) throws RemoteException {
        RoomGameOutlet.mainHandler.post(new GameResultEventTask(this, roomId, id, pageNo, totalPage, uid2));
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
        RoomGameOutlet.mainHandler.post(new GameResultErrorTask(this, errorCode));
    }
}
