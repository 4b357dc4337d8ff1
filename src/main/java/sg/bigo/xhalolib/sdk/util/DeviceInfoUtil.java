package sg.bigo.xhalolib.sdk.util;

import android.content.Context;
import android.os.Build;

/** The device a call is placed from, as the call parameters carry it. */
public final class DeviceInfoUtil {
    private DeviceInfoUtil() {
    }

    /** Maker, model and Android release, e.g. "Google Pixel 5, Android 13". */
    public static String get(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }
}
