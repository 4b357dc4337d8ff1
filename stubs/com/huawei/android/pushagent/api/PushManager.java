/* Stands in for the Huawei push agent (com.huawei.android.pushagent, not served by Maven Central): the
 * token request. Without Huawei's push service no token ever comes. */
package com.huawei.android.pushagent.api;

import android.content.Context;

public final class PushManager {
    /** Requests a push token. */
    public static void requestToken(Context context) { }
}
