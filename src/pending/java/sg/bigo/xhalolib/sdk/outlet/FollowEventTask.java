/*
 * Carries the five values of one onResult call and replays them on the listener held by its
 * FollowCallbackStub. A null listener at run time skips the call, and a RemoteException is only
 * printed.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class FollowEventTask implements Runnable {

	FollowEventTask(FollowCallbackStub owner, int uid, int seqId, int resultCode, int uri, byte relation) {
		this.owner = owner;
		this.uid = uid;
		this.seqId = seqId;
		this.resultCode = resultCode;
		this.uri = uri;
		this.relation = relation;
	}

	final FollowCallbackStub owner;
	final int uid, seqId, resultCode, uri;
	final byte relation;

	@Override
	public void run() {
		if (owner.callback == null) {
			return;
		}
		try {
			owner.callback.onResult(uid, seqId, resultCode, uri, relation);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
