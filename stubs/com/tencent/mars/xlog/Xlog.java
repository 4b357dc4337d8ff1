// Stand-in for Tencent Mars xlog's native appender (libmarsxlog is a device engine that is not
// here): opening, console switch and appends do nothing.
package com.tencent.mars.xlog;

public class Xlog implements Log.LogImp {
    public static final int AppednerModeAsync = 0;

    public static void setConsoleLogOpen(boolean open) {
    }

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix) {
    }
}
