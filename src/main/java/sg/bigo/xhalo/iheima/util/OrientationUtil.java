package sg.bigo.xhalo.iheima.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import sg.bigo.common.AppContext;

/** The screen's current orientation and the one an activity asks for (live rooms turn to landscape). */
public final class OrientationUtil {

    private OrientationUtil() {
    }

    public static boolean isPortrait(Configuration config) {
        return config.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isDevicePortrait() {
        return isPortrait(AppContext.getResources().getConfiguration());
    }

    public static boolean isDeviceLandscape() {
        return AppContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isRequestedLandscape(Activity activity) {
        return activity != null
                && activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /** Asks for landscape when portrait (or unspecified) was asked for, and for portrait otherwise. */
    public static void toggleRequestedOrientation(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(isRequestedLandscape(activity)
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
