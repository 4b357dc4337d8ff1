/*
 * Audio focus listener tied to a media session whose callback has no effect; the session reference
 * is held but never read.
 */
package sg.bigo.sdk.call.ip;

import android.media.AudioManager;

class AudioFocusNoOpListener implements AudioManager.OnAudioFocusChangeListener {
    final CallMediaSession owner;

    AudioFocusNoOpListener(CallMediaSession owner) {
        this.owner = owner;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus changes are ignored.
    }
}
