package sg.bigo.xhalo.web.base;

import android.net.ConnectivityManager;

import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/** The network status a page is told: 1 wifi, 2 mobile, 3 none. */
public final class NetworkStatusHelper {
    private NetworkStatusHelper() {
    }

    public static int getNetworkStatus() {
        int type = NetworkUtil.getNetworkType();
        if (type == -1) {
            return 3;
        }
        return type == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
