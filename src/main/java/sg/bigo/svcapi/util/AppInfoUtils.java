package sg.bigo.svcapi.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own package facts.
 */
public final class AppInfoUtils {
    private AppInfoUtils() {
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
