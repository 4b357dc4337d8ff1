/*
 * Posted by the user-info callback when the parsed video count is zero or less, and sets the focus
 * fragment to view state 2.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

class SampleNumsEmptyTask implements Runnable {
    final KKUserInfoCallback owner;

    SampleNumsEmptyTask(KKUserInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MediaShareFocusFragment.updateViewStateOf(this.owner.fragment, 2);
    }
}
