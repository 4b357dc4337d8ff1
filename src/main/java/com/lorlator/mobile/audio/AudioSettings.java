package com.lorlator.mobile.audio;

import com.lorlator.mobile.util.SdkEnvironment;

/**
 * The OpenSL record settings MediaApi reads into SdkEnvironment.CONFIG ("opensl_record_params"):
 * OpenSL records only when their mode is non-zero.
 */
public final class AudioSettings {
    public static boolean useOpenslRecord() {
        return SdkEnvironment.CONFIG.openslRecordConfig != 0;
    }

    /** Sample rate in Hz first, then buffer count, buffer time, delay time and the mode. */
    public static int[] getOpenslRecordParams() {
        SdkEnvironment.SdkConfig c = SdkEnvironment.CONFIG;
        return new int[]{c.openslRecordSampleRate * 1000, c.openslRecordBufferCount, c.openslRecordBufferTime,
                c.openslRecordDelayTime, c.openslRecordConfig};
    }
}
