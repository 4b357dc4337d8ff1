/*
 * Runnable that passes a fixed uid array to one listener's onUidsUpdated when run; it keeps the
 * caller's array reference, so later changes to that array show through.
 */
package sg.bigo.xhalolib.cache;

class ListenerUidsNotifyTask implements Runnable {
	final NameCacheImpl owner;
	final NameCache.Listener listener;
	final int[] uids;

	ListenerUidsNotifyTask(NameCacheImpl owner, NameCache.Listener listener, int[] uids) {
		this.owner = owner;
		this.listener = listener;
		this.uids = uids;
	}

	@Override
	public void run() {
		listener.onUidsUpdated(uids);
	}
}
