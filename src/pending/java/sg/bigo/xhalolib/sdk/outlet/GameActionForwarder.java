/*
 * NewRelationListener stub whose onNewRelation and onFinished are reposted to the main thread
 * through MainThreadHolder.handler, as a GameActionRecordTask and a GameActionErrorTask each built
 * with this forwarder.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.stats.StatsCollector;
import sg.bigo.xhalolib.sdk.module.follows.NewRelationListener;

final class GameActionForwarder extends NewRelationListener.Stub {
    final NewRelationListener callback;

    GameActionForwarder(NewRelationListener callback) {
        this.callback = callback;
    }

    @Override
    public void onNewRelation(int id, byte resultCode) throws RemoteException {
        MainThreadHolder.handler.post(new GameActionRecordTask(this, id, resultCode));
        // Runs on the binder thread right after posting, so the stats update can happen before the
        // main-thread task has run.
        StatsCollector.getInstance().updateRelation(id, resultCode);
    }

    @Override
    public void onFinished(int code) throws RemoteException {
        MainThreadHolder.handler.post(new GameActionErrorTask(this, code));
    }
}
