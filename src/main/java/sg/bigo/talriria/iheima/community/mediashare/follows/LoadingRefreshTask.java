/*
 * Ends the fragment's pull animation when a pull is declined because a page load is already
 * running.
 */
package sg.bigo.talriria.iheima.community.mediashare.follows;

class LoadingRefreshTask implements Runnable {
    final FollowListFragment fragment;

    LoadingRefreshTask(FollowListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pullToRefreshList.onRefreshComplete();
    }
}
