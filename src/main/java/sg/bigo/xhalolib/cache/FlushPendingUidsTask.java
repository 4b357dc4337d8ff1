/*
 * Drains the uids that NameCacheImpl queued for a remote refresh, copying and clearing the set
 * under its lock, then asks the owner's remote service for the basic user-info fields of those
 * uids. An empty set ends the run with no request.
 */
package sg.bigo.xhalolib.cache;

import java.util.Iterator;

import sg.bigo.xhalolib.sdk.module.userinfo.UserInfoKeys;

class FlushPendingUidsTask implements Runnable {
	final NameCacheImpl owner;

	FlushPendingUidsTask(NameCacheImpl owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int[] uids;
		synchronized (owner.pendingUids) {
			int size = owner.pendingUids.size();
			if (size == 0) {
				return;
			}
			uids = new int[size];
			int i = 0;
			for (Iterator<Integer> iter = owner.pendingUids.iterator(); iter
					.hasNext();) {
				uids[i++] = iter.next().intValue();
			}
			owner.pendingUids.clear();
		}
		String[] keys = UserInfoKeys.basicFields
				.toArray(new String[UserInfoKeys.basicFields.size()]);
		owner.remoteService.fetchUserNames(uids, keys, new UidNameCallback(
				this));
	}
}
