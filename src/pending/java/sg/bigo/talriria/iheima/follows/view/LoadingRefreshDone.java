/*
 * Posted by onRefresh when a page load is already running; it calls the pull list's f() without
 * starting a refresh.
 */
package sg.bigo.talriria.iheima.follows.view;

class LoadingRefreshDone implements Runnable {

	final FollowListFragment fragment;

	LoadingRefreshDone(FollowListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.pullToRefreshList.f();
	}

}
