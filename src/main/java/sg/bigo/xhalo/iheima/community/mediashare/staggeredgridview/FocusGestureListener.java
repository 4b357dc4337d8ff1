package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.view.GestureDetector;

/** The focus list's gestures: none is taken from the list, which scrolls and taps as usual. */
final class FocusGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MediaShareFocusFragment fragment;

    FocusGestureListener(MediaShareFocusFragment fragment) {
        this.fragment = fragment;
    }
}
