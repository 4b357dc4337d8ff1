package sg.bigo.xhalo.iheima.Neighborhood;

/**
 * Tries a refused load again: the next page, which on an empty list is the first one. Retries stop
 * once the fragment is detached.
 */
class RetryLoadRunnable implements Runnable {
	final NeighborhoodFragment fragment;

	RetryLoadRunnable(NeighborhoodFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.getActivity() != null) {
			fragment.loadContent(false);
		}
	}
}
