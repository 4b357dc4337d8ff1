/*
 * Forwards each touch event on the view it is attached to into the found fragment's gesture
 * detector and returns the detector's answer as the consumed flag.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.view.MotionEvent;
import android.view.View;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.MediaShareFoundFragment;

class FoundFragmentTouchListener implements View.OnTouchListener {
    /**
     * The fragment's gestureDetector is read on every touch, so it has to be set before events
     * arrive.
     */
    final MediaShareFoundFragment fragment;

    FoundFragmentTouchListener(MediaShareFoundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Whether the touch is consumed depends only on the fragment's gesture detector.
        return this.fragment.gestureDetector.onTouchEvent(event);
    }
}
