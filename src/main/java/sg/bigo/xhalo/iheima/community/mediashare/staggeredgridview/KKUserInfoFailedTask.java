/*
 * Posted by the user-info callback on error, and sets the focus fragment to view state 2, as a
 * zero video count does.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

class KKUserInfoFailedTask implements Runnable {
    final KKUserInfoCallback owner;

    KKUserInfoFailedTask(KKUserInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MediaShareFocusFragment.updateViewStateOf(this.owner.fragment, 2);
    }
}
