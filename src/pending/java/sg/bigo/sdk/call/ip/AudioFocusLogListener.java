/*
 * Audio focus listener that only writes each focus change code to the error log; the owning media
 * session is stored but not read.
 */
package sg.bigo.sdk.call.ip;

import android.media.AudioManager;

import sg.bigo.svcapi.d.DebugLogger;

class AudioFocusLogListener implements AudioManager.OnAudioFocusChangeListener {
    final CallMediaSession owner;

    AudioFocusLogListener(CallMediaSession owner) {
        this.owner = owner;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        DebugLogger.error("sdk-call", "###### audio focus changed after request:" + focusChange);
    }
}
