/*
 * Runnable holding a focus fragment that, when run, sets that fragment to view state 2.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;


class FragmentEmptyRefreshTask implements Runnable {
    final MediaShareFocusFragment fragment;

    FragmentEmptyRefreshTask(MediaShareFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MediaShareFocusFragment.updateViewStateOf(this.fragment, 2);
    }
}
