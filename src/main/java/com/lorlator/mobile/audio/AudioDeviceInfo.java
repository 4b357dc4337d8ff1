package com.lorlator.mobile.audio;

import android.os.Build;

/**
 * One line describing the device's audio hardware, for native crash logs.
 */
public final class AudioDeviceInfo {
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.HARDWARE + "/sdk" + Build.VERSION.SDK_INT;
    }
}
