/*
 * Adapts the RelationListener Binder stub to a wrapped RelationListener. The relation map or error
 * code is handed to MainThreadPoster together with that listener. The reference is then cleared,
 * so only the first callback carries it.
 */
package sg.bigo.xhalolib.sdk.module.videocommunity.follows;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.iheima.outlets.MainThreadPoster;

public class RelationCallback extends RelationListener.RelationListenerStub {
    private RelationListener listener;

    public RelationCallback(RelationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRelations(Map result) throws RemoteException {
        MainThreadPoster.postMapFollowsF(this.listener, result);
        this.listener = null;
    }

    @Override
    public void onError(int reason) throws RemoteException {
        MainThreadPoster.postCodeF(this.listener, reason);
        this.listener = null;
    }

}
