/*
 * Hides the voice-playback tips when either the one-to-one or the group variant is visible. If
 * neither is visible, the task does nothing.
 */
package sg.bigo.talriria.iheima.chat;

import android.view.View;

class BottomViewCheckTask implements Runnable {
    final TimelineActivity activity;

    BottomViewCheckTask(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.p2pPlayVoiceTips.getVisibility() == View.VISIBLE
                || activity.groupPlayVoiceTips.getVisibility() == View.VISIBLE) {
            activity.hidePlayVoiceTips();
        }
    }
}
