/*
 * Runnable that, when run, ends the pull-to-refresh indicator of the given fragment's list.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.xhalo.iheima.community.mediashare.VideoLikeListFragment;

class FragmentRefreshRunnable implements Runnable {
	/**
	 * Dereferenced only in run, so a null fragment fails there.
	 */
	final VideoLikeListFragment fragment;

	FragmentRefreshRunnable(VideoLikeListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Ends the pull-to-refresh indicator on the fragment's list.
		fragment.pullList.onRefreshComplete();
	}
}
