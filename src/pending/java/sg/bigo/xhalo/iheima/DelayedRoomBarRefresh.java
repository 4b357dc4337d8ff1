/*
 * When posted, it refreshes the search fragment's in-room bar, and does nothing once the fragment
 * has no activity.
 */
package sg.bigo.xhalo.iheima;

class DelayedRoomBarRefresh implements Runnable {
    final PostDelayedCallListener listener;

    DelayedRoomBarRefresh(PostDelayedCallListener callListener) {
        listener = callListener;
    }

    public void run() {
        BaseActivity activity = (BaseActivity) listener.fragment.getActivity();
        if (activity == null) {
            return;
        }
        listener.fragment.inRoomBar.refresh();
    }
}
