/*
 * Posted through the fragment's UI handler when the follow list is non-empty, and switches the
 * focus fragment to view state 3.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

class FollowListRefreshTask implements Runnable {
    final FollowListCallback owner;

    FollowListRefreshTask(FollowListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MediaShareFocusFragment.updateViewStateOf(this.owner.fragment, 3);
    }
}
