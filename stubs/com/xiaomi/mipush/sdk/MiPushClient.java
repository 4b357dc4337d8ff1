/* Stands in for the Xiaomi push client (com.xiaomi.mipush.sdk, not served by Maven Central): the
 * registration call. Without Xiaomi's push service no reg id ever comes. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    private MiPushClient() {
    }

    /** Registers the app with Xiaomi's push service. */
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
