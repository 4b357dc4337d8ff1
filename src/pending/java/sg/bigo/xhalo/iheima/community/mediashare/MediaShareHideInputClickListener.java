/*
 * Click handler that hides the detail page's panel through setPanelVisible(false) and leaves the
 * keyboard and the input untouched.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

class MediaShareHideInputClickListener implements View.OnClickListener {
    final MediaShareDetailActivity activity;
    MediaShareHideInputClickListener(MediaShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setPanelVisible(false);
    }
}
