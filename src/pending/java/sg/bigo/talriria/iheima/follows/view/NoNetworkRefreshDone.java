/*
 * Posted by onRefresh when the link is not connected; it calls the pull list's f() without
 * requesting data.
 */
package sg.bigo.talriria.iheima.follows.view;

class NoNetworkRefreshDone implements Runnable {

	final FollowListFragment fragment;

	NoNetworkRefreshDone(FollowListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.pullToRefreshList.f();
	}

}
