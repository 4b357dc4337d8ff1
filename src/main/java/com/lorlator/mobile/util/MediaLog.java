package com.lorlator.mobile.util;

/** The media SDK's log as the group-call code names it; it writes through Logger. */
public final class MediaLog {
    private MediaLog() {
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }
}
