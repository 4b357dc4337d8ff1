/*
 * Ends the fragment's pull animation after a pull made while the connection is down.
 */
package sg.bigo.talriria.iheima.community.mediashare.follows;

class NoNetworkRefreshTask implements Runnable {
    final FollowListFragment fragment;

    NoNetworkRefreshTask(FollowListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pullToRefreshList.onRefreshComplete();
    }
}
