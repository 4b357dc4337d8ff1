package sg.bigo.xhalo.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.iheima.floatwindow.RomDetector;

/**
 * The record-permission guide of MIUI devices, where the system keeps the microphone behind its
 * own switch. The splash and the sign-up's last step pass through it on the way to the main
 * screen: while the guide is unfinished and recording is refused, it opens the app's system
 * settings page (where the switch is) and tells the caller it took over.
 */
public final class PermissionChecker {
    /** The app-op number of recording audio, as the call-log screen asks for it. */
    public static final int OP_RECORD_AUDIO = 27;

    private static Boolean miui;

    private PermissionChecker() {
    }

    /** Reads the ROM property ahead of the first check. */
    public static void prepare() {
        miui = RomDetector.hasMiuiProperty();
    }

    public static boolean shouldCheck(Context context) {
        if (miui == null) {
            prepare();
        }
        return miui && AppPreferences.getMiuiPermissionGuideFinishedStep(context) < 0;
    }

    /** True when recording is refused and the guide was opened instead of the caller's next screen. */
    public static boolean check(Activity activity, int comeFrom) {
        if (checkOp(activity, OP_RECORD_AUDIO) == AppOpsManager.MODE_ALLOWED) {
            return false;
        }
        AppPreferences.saveMiuiPermissionGuideFinishedStep(activity, 0);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        intent.putExtra("comefrom", comeFrom);
        activity.startActivity(intent);
        return true;
    }

    public static boolean checkPermission(Activity activity, int comeFrom) {
        return shouldCheck(activity) && check(activity, comeFrom);
    }

    /** MODE_ALLOWED when the app holds the permission behind the op, else MODE_IGNORED. */
    public static int checkOp(Context context, int op) {
        String permission = op == OP_RECORD_AUDIO ? Manifest.permission.RECORD_AUDIO : null;
        if (permission == null || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return AppOpsManager.MODE_ALLOWED;
        }
        return AppOpsManager.MODE_IGNORED;
    }
}
