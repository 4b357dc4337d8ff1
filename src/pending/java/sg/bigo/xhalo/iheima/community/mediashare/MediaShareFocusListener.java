/*
 * Focus listener that hides the detail page's panel on any focus change unless ignoreFocusChange
 * is set, and clears the input's error each time.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

class MediaShareFocusListener implements View.OnFocusChangeListener {
    final MediaShareDetailActivity activity;
    MediaShareFocusListener(MediaShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // ignoreFocusChange works once: it skips a single hide and is then cleared.
        if (!activity.ignoreFocusChange)
            activity.setPanelVisible(false);
        activity.ignoreFocusChange = false;
        activity.commentInput.setError(null);
    }
}
