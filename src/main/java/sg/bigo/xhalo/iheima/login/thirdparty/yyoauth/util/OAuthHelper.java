/*
 * Passes the network check on to NetworkChecker, so both always give the same answer.
 */
package sg.bigo.xhalo.iheima.login.thirdparty.yyoauth.util;

import android.content.Context;

/** The sign-in screens' network check. */
public final class OAuthHelper {
    private OAuthHelper() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkChecker.isNetworkAvailable(context);
    }
}
