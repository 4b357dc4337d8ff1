/* Stands in for Tencent Matrix trace-canary (com.tencent.matrix, not served by Maven Central): the shared main-thread handler. */
package com.tencent.matrix.trace.utils;

import android.os.Handler;
import android.os.Looper;

public final class HandlerThreadPool {
    private static final Handler UI = new Handler(Looper.getMainLooper());

    public static Handler getUiHandler() { return UI; }
}
