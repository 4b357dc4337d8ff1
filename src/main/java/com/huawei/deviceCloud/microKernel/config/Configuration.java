package com.huawei.deviceCloud.microKernel.config;

/**
 * Settings of the micro kernel: where plugin updates are checked and how often. Release mode picks
 * the release update server, otherwise the test one.
 */
public final class Configuration {
    private static final String RELEASE_CHECK_URL = "https://plugin-update.example/microkernel/checkUpdate";
    private static final String TEST_CHECK_URL = "https://plugin-update-test.example/microkernel/checkUpdate";
    /** One day between two update checks. */
    private static final long CHECK_INTERVAL = 24L * 60 * 60 * 1000;

    private static boolean releaseMode = true;

    private Configuration() {
    }

    public static void setReleaseMode(boolean release) {
        releaseMode = release;
    }

    public static String getCheckUrl() {
        return releaseMode ? RELEASE_CHECK_URL : TEST_CHECK_URL;
    }

    public static long getCheckInterval() {
        return CHECK_INTERVAL;
    }
}
