package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

/** The video count could not be asked: the empty prompt shows. */
final class PostCountFailTask implements Runnable {
    final MediaShareFocusFragment fragment;

    PostCountFailTask(MediaShareFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MediaShareFocusFragment.access$3900(fragment, 2);
    }
}
