package com.lorlator.mobile.util;

/** The media SDK's log as the call layer names it; it writes through Logger. */
public final class SdkLog {
    private SdkLog() {
    }

    public static void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}
