package com.lorlator.mobile.audio.cap;

/** The engine's echo canceller settings (natives of the audio engine library). */
public final class AudioProcessConfig {
    private AudioProcessConfig() {
    }

    public static native void enableAecm(boolean enable);

    public static native void setAecmRoutingMode(int mode);
}
