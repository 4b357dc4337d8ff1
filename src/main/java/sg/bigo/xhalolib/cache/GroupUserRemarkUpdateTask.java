/*
 * Runnable that, when run, passes the owner's context as it is at that moment, together with one
 * uid, to CacheSyncHelper.syncUser.
 */
package sg.bigo.xhalolib.cache;

class GroupUserRemarkUpdateTask implements Runnable {
	final NameCacheImpl owner;
	final int uid;

	GroupUserRemarkUpdateTask(NameCacheImpl owner, int uid) {
		this.owner = owner;
		this.uid = uid;
	}

	@Override
	public void run() {
		CacheSyncHelper.syncUser(owner.context, uid);
	}
}
