/*
 * Requests transient audio focus for the voice-call stream in start and abandons it in stop, both
 * with the listener held in callback. Set callback before start and keep it unchanged until stop,
 * since abandoning goes by that same listener.
 */
package com.lorlator.mobile.audio;

import android.content.Context;
import android.media.AudioManager;

/** Holds audio focus on the voice-call stream while the media session runs. */
public final class MediaAudioHelper {
    private final AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener callback;

    public MediaAudioHelper(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void start() {
        if (audioManager != null) {
            audioManager.requestAudioFocus(callback, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public void stop() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(callback);
        }
    }
}
