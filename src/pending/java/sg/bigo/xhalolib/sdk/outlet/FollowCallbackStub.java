/*
 * Receives follow-relation results and re-posts each one to MainThreadHolder.handler as a
 * FollowEventTask or FollowIntTask, which later call the wrapped listener. The tasks read callback
 * only when they run, so setting it to null drops results still queued.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.stats.StatsCollector;
import sg.bigo.xhalolib.sdk.module.follows.GetUserBriefRelationListener;

final class FollowCallbackStub extends GetUserBriefRelationListener.Stub {
	FollowCallbackStub(GetUserBriefRelationListener l) {
		callback = l;
	}

	GetUserBriefRelationListener callback;

	@Override
	public void onResult(int uid, int seqId, int resultCode, int uri, byte relation) throws RemoteException {
		MainThreadHolder.handler.post(new FollowEventTask(this, uid,seqId,resultCode,uri,relation));
		// This runs at once on the calling thread, without waiting for the posted task.
		StatsCollector.getInstance().updateRelation(uid, relation);
	}

	@Override
	public void onFinished(int code) throws RemoteException {
		MainThreadHolder.handler.post(new FollowIntTask(this, code));
	}

}
