package sg.bigo.talriria.iheima.community.mediashare.staggeredgridview;

import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.MediaShareFocusFragment;

class FragmentEmptyRefreshTask implements Runnable {
    final MediaShareFocusFragment fragment;

    FragmentEmptyRefreshTask(MediaShareFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Switches the fragment to view state 2 on the handler's thread.
        MediaShareFocusFragment.setViewState(this.fragment, 2);
    }
}
