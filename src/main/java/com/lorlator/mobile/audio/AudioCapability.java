package com.lorlator.mobile.audio;

import com.lorlator.mobile.util.SdkEnvironment;

import java.util.HashSet;
import java.util.Set;

/**
 * What this device's audio path needs, read from the stored device settings (SdkEnvironment.CONFIG).
 * Device codes: 0 speaker, 1 earpiece, 2 and 3 wired headset, 4 bluetooth.
 */
public final class AudioCapability {
    /** Bits of the stored use_stream_music byte: which outputs play on STREAM_MUSIC. */
    static final int MUSIC_SPEAKER = 1, MUSIC_EARPIECE = 2, MUSIC_HEADSET = 4;

    /** Bluetooth headset names whose sco link does not work. */
    static final Set<String> scoBlacklist = new HashSet<>();

    private AudioCapability() {
    }

    private static SdkEnvironment.SdkConfig cfg() {
        return SdkEnvironment.CONFIG;
    }

    public static boolean needsRecorderReset() {
        return cfg().resetRecorder;
    }

    public static boolean useMusicStreamForSpeaker() {
        return (cfg().useStreamMusic & MUSIC_SPEAKER) != 0;
    }

    public static boolean useMusicStreamForEarpiece() {
        return (cfg().useStreamMusic & MUSIC_EARPIECE) != 0;
    }

    public static boolean useMusicStreamForHeadset() {
        return (cfg().useStreamMusic & MUSIC_HEADSET) != 0;
    }

    public static boolean useStereoPlayback() {
        return cfg().useStereoPlayer;
    }

    public static boolean supportsCommunicationMode() {
        return cfg().voiceComm;
    }

    public static boolean supportsInCallMode() {
        return cfg().voiceCall;
    }

    public static boolean needsInCallModeOnStart() {
        return cfg().incallMode != 0;
    }

    public static boolean needsSpeakerOnWhenRinging() {
        return cfg().switchSpeakerOnThenOff;
    }

    public static boolean useVoiceCommSourceForBluetooth() {
        return cfg().voiceComm;
    }

    public static boolean useVoiceCallSourceForBluetooth() {
        return cfg().voiceCall;
    }

    /** 1 MIC, 2 VOICE_CALL, 3 VOICE_COMMUNICATION, else DEFAULT; the same for every device. */
    public static int getRecordSourceType(int device) {
        return cfg().recordMicType;
    }

    /** Above 0: record in stereo. */
    public static int getRecordChannelMode(int device) {
        return cfg().recordChannel;
    }

    public static boolean isScoBlacklisted(String headsetName) {
        return headsetName != null && scoBlacklist.contains(headsetName);
    }
}
