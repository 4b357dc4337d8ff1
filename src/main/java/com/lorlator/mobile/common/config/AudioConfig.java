package com.lorlator.mobile.common.config;

/**
 * Per-call audio settings of the media SDK; MediaApi makes a fresh one on each SDK create and
 * resets it on release.
 */
public final class AudioConfig {
    public static AudioConfig instance = new AudioConfig();

    /** The music stream's maximum volume plus 5 (set by MediaApi). */
    public int maxVolume;
    /** The muted-speaker check divides the maximum volume by this. */
    public int volumeDivisor;
    public boolean answered;
    public boolean peerAliveCheck;
    public int peerAliveTimeout;
    public boolean appRsEnabled;
    public boolean micTest;
    public boolean keepServiceBound;
    public boolean isGroupCall;

    public AudioConfig() {
        reset();
    }

    public static AudioConfig getInstance() {
        return instance;
    }

    public void reset() {
        maxVolume = 0;
        volumeDivisor = 1;
        answered = false;
        peerAliveCheck = false;
        peerAliveTimeout = 0;
        appRsEnabled = false;
        micTest = false;
        keepServiceBound = false;
        isGroupCall = false;
    }
}
