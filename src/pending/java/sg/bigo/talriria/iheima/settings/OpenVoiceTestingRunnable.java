/*
 * Launches VoiceTestingActivity from the OpenApp bridge's activity.
 */
package sg.bigo.talriria.iheima.settings;

import android.content.Intent;

import sg.bigo.talriria.iheima.settings.BaseWebPageActivity.OpenApp;

class OpenVoiceTestingRunnable implements Runnable {
    final OpenApp app;
    OpenVoiceTestingRunnable(OpenApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        // If a VoiceTestingActivity is already in the task, the activities above it are closed
        // rather than a second copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(app.activity, VoiceTestingActivity.class);
        app.activity.startActivity(intent);
    }

}
