package com.lorlator.mobile.util;

import android.content.Context;

/**
 * Loads the media engine's native libraries. A library that is not there (no device engine in
 * this build) is logged and reported as false, so the Java side keeps running without it.
 */
public final class NativeLibLoader {

    public static boolean loadLibrary(Context context, String name) {
        return loadLibrary(context, name, NativeLibLoader.class.getClassLoader());
    }

    public static boolean loadLibrary(Context context, String name, ClassLoader loader) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable t) {
            Logger.w("yy-media", "load native library " + name + " failed: " + t);
            return false;
        }
    }

    public static boolean load(Context context, String name) {
        return loadLibrary(context, name);
    }
}
