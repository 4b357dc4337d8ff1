/*
 * Receives audio focus changes from AudioManager and only logs the new focus value at error level;
 * it changes no state and never reads the stored manager.
 */
package sg.bigo.xhalolib.sdk.call;

import android.media.AudioManager;

import sg.bigo.xhalolib.sdk.util.Logger;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final MediaSdkManager manager;

    AudioFocusListener(MediaSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAudioFocusChange(int focusStatus) {
        Logger.error("MediaSdkManager", "###### audio focus changed after request:" + focusStatus);
    }
}
