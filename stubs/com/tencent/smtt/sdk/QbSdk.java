/* Stands in for the Tencent X5 web view SDK (com.tencent.smtt, not served by Maven Central): the X5 core state. The
 * stand-in has no X5 core (version 0); its WebView runs on the system WebView. */
package com.tencent.smtt.sdk;

import android.content.Context;

public final class QbSdk {
    public static int getTbsVersion(Context context) { return 0; }
}
