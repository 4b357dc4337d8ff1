package sg.bigo.xhalolib.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** This client as the call parameters carry it: package and version. */
public final class ClientInfoUtil {
    private ClientInfoUtil() {
    }

    /** "package versionName (versionCode)"; just the package when its info cannot be read. */
    public static String getClientInfo(Context context) {
        String pkg = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            return pkg + " " + info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            return pkg;
        }
    }
}
