package com.lorlator.mobile.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide media SDK state: where config and debug files go, and both peers' network types.
 */
public final class SdkEnvironment {
    public static String appFilesDir = "";
    public static String configOutputDir = "";
    public static String debugOutputDir = "";
    public static boolean debugFileOutputDirInit = false;
    public static int localNetType = 0;
    public static int remoteNetType = 0;
    /** The device settings MediaApi reads from LorlaTorData when the SDK is created. */
    public static final SdkConfig CONFIG = new SdkConfig();

    /** Forgets the peers' network types (the directories stay). */
    public static void reset() {
        localNetType = 0;
        remoteNetType = 0;
    }

    /** Audio and video device settings; bit fields are decoded by the codec config classes. */
    public static final class SdkConfig {
        /** Told when the settings change (the video SDK pushes them to the engine again). */
        public interface ConfigChangeListener {
            void onConfigChanged();
        }

        public final List<ConfigChangeListener> listeners = new CopyOnWriteArrayList<>();

        public boolean useStereoPlayer;
        public boolean voiceComm;
        public boolean voiceCall;
        public boolean switchSpeakerOnThenOff;
        public boolean resetRecorder;
        public byte incallMode;
        public byte useStreamMusic;
        public byte comfortNoiseDb;
        public byte playBlockNum;
        public byte recordBlockNum;
        public byte recordChannel;
        public byte recordMicType;
        public int startOrderConfig;
        public byte openslPlayConfig;
        public byte openslPlaySampleRate;
        public byte openslPlayBufferCount;
        public byte openslPlayBufferTime;
        public byte openslPlayDelayTime;
        public byte openslRecordConfig;
        public byte openslRecordSampleRate;
        public byte openslRecordBufferCount;
        public byte openslRecordBufferTime;
        public byte openslRecordDelayTime;

        public boolean useNv21;
        public boolean yv12Enabled;
        public boolean focus10s;
        public boolean forceAutoFocus;
        public boolean autoFleshMode;
        public boolean antibandingEnabled = true;
        public boolean faceBeautifyEnabled;
        public int rotationOverride = -1;
        public int videoEncodecConfig;
        public int videoDecodecConfig;
        public int avcColorFormat;
        public int hevcColorFormat;
        public int hwCodecConfig;
        public int hwCodecConfigForEncoder;
        public int groupEncoderConfig;
        public int disableAvcEncoder;
        public int hwDecoderForceDisable;
        public int hwEncoderForceDisable;
        public int congestionFlags = 1;
        public int webrtcAlgoSetting;
        public int notifyCode;

        public void addListener(ConfigChangeListener l) {
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        }

        /** A stored flag: present and its first byte non-zero. */
        public static boolean parseBool(byte[] value) {
            return value != null && value.length > 0 && value[0] != 0;
        }

        /** A stored decimal number; an absent value gives 0. */
        public static int parseInt(byte[] value) {
            return value == null ? 0 : Integer.parseInt(new String(value));
        }
    }
}
