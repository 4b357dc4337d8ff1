package com.lorlator.mobile.audio.cap;

import android.content.Context;
import android.media.AudioManager;

import com.lorlator.mobile.audio.LorlaTorData;
import com.lorlator.mobile.util.SdkEnvironment;

/**
 * The audio path's running parameters: output route, headset, volumes (with one step of extra
 * software gain above the system maximum), sample rates, and the tunable parameter table kept in
 * LorlaTorData under "audio_params" (one byte per index).
 */
public final class AudioParams {
    static final String KEY_PARAMS = "audio_params";
    static final String KEY_EXTRA_VOL = "audio_extra_vol";
    /** Index of the recorder buffer multiplier (recorder buffer = capture buffer times this). */
    static final int IDX_RECORD_BUFFER_MULTIPLIER = 23;
    static final int PARAM_COUNT = 32;

    private static AudioParams instance;

    private final Context context;
    private final int[] params = new int[PARAM_COUNT];
    private int outRoute;
    private int headsetStatus = -1;
    private int speakerType;
    private int systemVol;
    private int systemMaxVol;
    private int extraVol;
    private int recordSampleRate;
    private int recordChannelCount;
    private int decoderOutputSampleRate;
    private long lastRecorderReadTime;
    private boolean lastWriteTooMuch;

    private AudioParams(Context context) {
        this.context = context;
        setDefaults();
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new AudioParams(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public static AudioParams inst() {
        return instance;
    }

    private void setDefaults() {
        java.util.Arrays.fill(params, 0);
        params[IDX_RECORD_BUFFER_MULTIPLIER] = 2;
    }

    /** Reads the stored parameter table and extra gain; absent entries keep the defaults. */
    public synchronized void loadParams() {
        LorlaTorData data = LorlaTorData.getInstance();
        if (data == null) {
            return;
        }
        byte[] stored = data.get(KEY_PARAMS);
        if (stored != null) {
            for (int i = 0; i < stored.length && i < PARAM_COUNT; i++) {
                if (stored[i] != 0) {
                    params[i] = stored[i];
                }
            }
        }
        byte[] vol = data.get(KEY_EXTRA_VOL);
        extraVol = vol != null && vol.length > 0 ? vol[0] : 0;
    }

    public synchronized void storeAudioParams() {
        LorlaTorData data = LorlaTorData.getInstance();
        if (data == null) {
            return;
        }
        byte[] table = new byte[PARAM_COUNT];
        for (int i = 0; i < PARAM_COUNT; i++) {
            table[i] = (byte) params[i];
        }
        data.put(KEY_PARAMS, table);
        data.put(KEY_EXTRA_VOL, new byte[]{(byte) extraVol});
    }

    public synchronized int getParamsFromIndex(int index) {
        return params[index];
    }

    /** 0 earpiece, 1 speakerphone, 2 bluetooth sco, 3 wired headset. */
    public synchronized void changeAudioOutRoute(int route) {
        outRoute = route;
    }

    /** -1 unknown, 0 unplugged, 1 headphones without mic, 2 headset with mic. */
    public synchronized void setHeadsetStatus(int status) {
        headsetStatus = status;
    }

    public synchronized void changeSpeakerType(int type) {
        speakerType = type;
    }

    public synchronized void changeSystemVol(int volume, int maxVolume) {
        systemVol = volume;
        systemMaxVol = maxVolume;
    }

    public synchronized int getExtraVol() {
        return extraVol;
    }

    public synchronized void resetExtraVol() {
        extraVol = 0;
    }

    /**
     * A user's raise at the system maximum turns the extra gain on, a lowering press turns it off
     * first. Returns the level in steps, the extra gain counting as one more step.
     */
    public synchronized int adjustVolume(int streamVolume, int maxVolume, boolean volumeUp, boolean userControl) {
        if (userControl) {
            if (volumeUp && streamVolume >= maxVolume) {
                extraVol = 1;
            } else if (!volumeUp && extraVol == 1) {
                extraVol = 0;
            }
        }
        changeSystemVol(streamVolume, maxVolume);
        return streamVolume + extraVol;
    }

    public synchronized void setRecordSampleRateAndChannelCount(int sampleRate, int channelCount) {
        recordSampleRate = sampleRate;
        recordChannelCount = channelCount;
    }

    public synchronized void setDecoderOutputSampleRate(int sampleRate) {
        decoderOutputSampleRate = sampleRate;
    }

    public synchronized void updateRecorderReadTime(long elapsedRealtime, boolean writeTooMuch) {
        lastRecorderReadTime = elapsedRealtime;
        lastWriteTooMuch = writeTooMuch;
    }

    public boolean isUsingOpenslPlay() {
        return SdkEnvironment.CONFIG.openslPlayConfig != 0;
    }

    public boolean isUsingOpenslRecord() {
        return SdkEnvironment.CONFIG.openslRecordConfig != 0;
    }

    /** The stored OpenSL play rate is in kHz. */
    public int getOpenslPlaySampleRate() {
        return SdkEnvironment.CONFIG.openslPlaySampleRate * 1000;
    }

    /** The output's native rate (AudioManager property), 44100 when the device does not say. */
    public int getNativeSampleRate() {
        return propertyInt(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE, 44100);
    }

    /** The output's native buffer in frames; 20 ms at the given rate when the device does not say. */
    public int getNativeMinBufSizeInFrame(int sampleRate) {
        return propertyInt(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER, sampleRate / 50);
    }

    private int propertyInt(String key, int fallback) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        String v = am == null ? null : am.getProperty(key);
        try {
            return v == null ? fallback : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
