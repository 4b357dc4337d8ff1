/*
 * Posted by the user-info callback when the parsed video count is above zero, and sets the focus
 * fragment to view state 3.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

class SampleNumsPositiveTask implements Runnable {
    final KKUserInfoCallback owner;

    SampleNumsPositiveTask(KKUserInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MediaShareFocusFragment.updateViewStateOf(this.owner.fragment, 3);
    }
}
