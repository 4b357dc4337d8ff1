/*
 * Pairs Android runtime permission sets with display labels, and offers grant checks, a rationale
 * check and a way to open the app's system details page. The grant checks treat any device below
 * API 23 as having every permission. The settings page is started for result with code 1023, so
 * callers can check again in onActivityResult.
 */
package sg.bigo.talriria.iheima.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import sg.bigo.common.AppContext;

public final class PermissionUtil {
    /**
     * Public, non-final labels, each matched by name to one of the permission arrays below.
     */
    public static String micDesc = "麦克风";
    public static String cameraDesc = "相机";
    public static String locationDesc = "位置信息";
    public static String storageDesc = "存储空间";
    public static String phoneStorageDesc = "电话、存储空间";
    public static String phoneLocationDesc = "电话、位置信息";
    public static String cameraMicDesc = "相机、麦克风";
    public static String[] phoneStoragePerms = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public static String[] phoneLocationPerms = {"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    public static String[] cameraMicPerms = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    public static String[] micPerms = {"android.permission.RECORD_AUDIO"};
    public static String[] cameraPerms = {"android.permission.CAMERA"};
    public static String[] locationPerms = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    public static String[] storagePerms = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Returns true only when rationale is wanted for every entry, stopping at the first that is
     * not; an empty array gives true.
     */
    public static boolean shouldShowRationale(Activity activity, String[] strArr) {
        for (int i = 0; i < strArr.length; i++) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, strArr[i])) {
                return false;
            }
        }
        return true;
    }

    /** True when every permission of the array is granted (always below API 23). */
    public static boolean hasPermissions(Context context, String[] perms) {
        for (String perm : perms) {
            // -1 is PERMISSION_DENIED. Below API 23 no entry can fail, and an empty array also
            // gives true.
            if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, perm) == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks against the application context, so no Activity is needed; below API 23 it always
     * returns false.
     */
    public static boolean lacksPermission(String str) {
        return Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(AppContext.getContext(), str) == -1;
    }

    public static void openAppSettings(Fragment fragment) {
        if (fragment != null) {
            fragment.startActivityForResult(buildAppSettingsIntent(), 1023);
        }
    }

    public static void openAppSettings(Activity activity) {
        if (activity != null) {
            activity.startActivityForResult(buildAppSettingsIntent(), 1023);
        }
    }

    /**
     * Points at this app's own package through a package: URI. Both openAppSettings overloads use
     * it and do nothing when the caller is null.
     */
    private static Intent buildAppSettingsIntent() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", AppContext.getContext().getPackageName(), null));
        return intent;
    }
}
