package com.lorlator.mobile.util;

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

    /** Forgets the peers' network types (the directories stay). */
    public static void reset() {
        localNetType = 0;
        remoteNetType = 0;
    }
}
