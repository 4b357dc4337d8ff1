package com.huawei.deviceCloud.microKernel.push;

import android.content.Context;

/**
 * Queues a tag report (JSON array of tagKey/tagValue/opType) for the push plugin to send: the
 * content, its delay and its type are kept in the "plusReport" preferences.
 */
public final class PlusReportHelper {
    private PlusReportHelper() {
    }

    public static void openPlusTask(Context context, String content, long delay, int type) {
        PushPreferences prefs = new PushPreferences(context, "plusReport");
        prefs.putString("content", content);
        prefs.putLong("delay", delay);
        prefs.putInt("type", type);
    }
}
