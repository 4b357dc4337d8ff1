package sg.bigo.xhalo.iheima.login.thirdparty.yyoauth.util;

import android.content.Context;

/** The network check the live dialogs use before they retry a load. */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkChecker.isNetworkAvailable(context);
    }
}
