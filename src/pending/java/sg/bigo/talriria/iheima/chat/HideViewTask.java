/*
 * Removes the right multi layout with GONE, so it no longer takes layout space.
 */
package sg.bigo.talriria.iheima.chat;

import android.view.View;

class HideViewTask implements Runnable {
    final TimelineActivity activity;

    HideViewTask(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.rightMultiLayout.setVisibility(View.GONE);
    }
}
