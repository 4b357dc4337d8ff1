/*
 * Static checks made before the sign-in page opens: whether the app holds the INTERNET permission,
 * and whether a connected network exists right now.
 */
package sg.bigo.xhalo.iheima.login.thirdparty.yyoauth.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Whether the app may and can reach the network before it opens the sign-in page. */
public final class NetworkChecker {
    private NetworkChecker() {
    }

    public static boolean hasInternetPermission(Context context) {
        // checkCallingOrSelfPermission passes when either the calling process or this process
        // itself holds the permission.
        return context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and the absence of an active network both end as false
        // rather than as an exception.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
