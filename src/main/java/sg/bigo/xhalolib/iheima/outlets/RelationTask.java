/*
 * Hands a raw Map of relations to RelationListener.onRelations when run; the map is held by
 * reference, so changes made to it before run show through.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.sdk.module.videocommunity.follows.RelationListener;

final class RelationTask implements Runnable {
	final RelationListener callback;
	final Map relations;

	RelationTask(RelationListener callback, Map relations) {
		this.callback = callback;
		this.relations = relations;
	}

	@Override
	public void run() {
		try {
			callback.onRelations(relations);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
