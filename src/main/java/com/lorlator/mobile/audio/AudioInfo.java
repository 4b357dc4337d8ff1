package com.lorlator.mobile.audio;

/** The audio SDK's own version, logged and handed to the engine at create. */
public final class AudioInfo {
    public static final String buildFlavor = "release";
    private static final int VERSION_CODE = 1;
    private static final String VERSION_NAME = "1.0";
    private static final String VERSION_TAG = "java";

    private AudioInfo() {
    }

    public static int getVersionCode() {
        return VERSION_CODE;
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }

    public static String getVersionTag() {
        return VERSION_TAG;
    }
}
