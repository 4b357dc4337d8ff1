/*
 * Runnable wrapper that calls one listener's onChanged when run, so the call can be posted to a
 * Handler.
 */
package sg.bigo.xhalolib.cache;

class ListenerNotifyTask implements Runnable {
	final NameCacheImpl owner;
	final NameCache.Listener listener;

	ListenerNotifyTask(NameCacheImpl owner, NameCache.Listener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onChanged();
	}
}
