/*
 * Loads two native libraries once per process, then passes the app cache directory path, the
 * package version name, an audio device string, the device model and the SDK level to
 * nativeCrashLoggerInit. A class lock guards the one-time check, so only the first caller of init
 * does the loading and native setup.
 */
package com.lorlator.mobile.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lorlator.mobile.audio.AudioDeviceInfo;

public class NativeCrashLogger {

    /**
     * Read and written only under the class lock and never reset, so every call after the first
     * returns at once.
     */
    private static boolean initialized = false;

    public static void init(Context context) {
        synchronized (NativeCrashLogger.class) {
            if (initialized) {
                return;
            }
            // The flag is set before the libraries load, so a second caller returns even while the
            // first is still loading; if a later step throws, later calls still skip.
            initialized = true;
        }

        // gnustl_shared is loaded before yyutil, and both load before the native init call below.
        NativeLibLoader.loadLibrary(context, "gnustl_shared", NativeCrashLogger.class.getClassLoader());
        NativeLibLoader.loadLibrary(context, "yyutil", NativeCrashLogger.class.getClassLoader());

        String audioDeviceInfo = AudioDeviceInfo.getDeviceInfo();
        String versionName = null;

        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            Logger.debug("yy-media", "Exception occurs when get version name:", e);
        }

        nativeCrashLoggerInit(context.getCacheDir().getPath(), versionName, audioDeviceInfo, Build.MODEL, Build.VERSION.SDK_INT);
    }

    private static native void nativeCrashLoggerInit(String dir, String versionName, String audioDeviceInfo, String model, int sdkVersion);

}
