/* Stands in for the maker's library class sg.bigo.common.AppInfo: package and version facts of the app. */
package sg.bigo.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class AppInfo {
    public static PackageManager getPackageManager() { return AppContext.getContext().getPackageManager(); }

    public static String getPackageName() { return AppContext.getContext().getPackageName(); }

    public static String getMainProcessName() { return getPackageName(); }

    private static PackageInfo info() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public static String getVersionName() { return info().versionName; }

    public static int getVersionCode() { return info().versionCode; }

    public static int getClientVersion() { return getVersionCode(); }

    /** The channel from the manifest meta-data "CHANNEL", empty when unset. */
    public static String getChannel() {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Object channel = ai.metaData == null ? null : ai.metaData.get("CHANNEL");
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String describe() {
        return "package=" + getPackageName() + " version=" + getVersionName() + "(" + getVersionCode() + ")"
                + " channel=" + getChannel() + " device=" + Build.MANUFACTURER + " " + Build.MODEL
                + " sdk=" + Build.VERSION.SDK_INT;
    }
}
