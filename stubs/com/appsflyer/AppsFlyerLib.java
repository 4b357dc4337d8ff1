/* Stands in for the AppsFlyer attribution SDK (com.appsflyer; the callers use a build whose names Maven Central does not serve): the tracking entry. The stand-in
 * sends nothing. */
package com.appsflyer;

import android.content.Context;

public final class AppsFlyerLib {
    /** Reports an app start. */
    public static void sendTracking(Context context) { }
}
