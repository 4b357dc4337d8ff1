package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.view.GestureDetector;

/** The found list's gestures: none is taken from the list, which scrolls and taps as usual. */
final class FoundGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MediaShareFoundFragment fragment;

    FoundGestureListener(MediaShareFoundFragment fragment) {
        this.fragment = fragment;
    }
}
