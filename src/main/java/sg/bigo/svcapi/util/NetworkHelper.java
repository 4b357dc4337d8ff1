package sg.bigo.svcapi.util;

import android.content.Context;

/**
 * The device's network state as the link reads it.
 */
public final class NetworkHelper {
    private NetworkHelper() {
    }

    public static int getNetworkType(Context context) {
        return FileUtils.getNetworkType(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return FileUtils.isNetworkAvailable(context);
    }
}
