package sg.bigo.xhalolib.cache;

/**
 * Work-thread task that scheduleRefresh posts: drops the cached names, so each is loaded again
 * from the providers on its next read, marks the cache initialized and tells the listeners.
 */
class RefreshTask implements Runnable {
	final NameCacheImpl owner;

	RefreshTask(NameCacheImpl owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.loading.set(true);
		// clearCaches also ends the loading state.
		owner.clearCaches();
		owner.initialized.set(true);
		owner.notifyListeners();
	}
}
