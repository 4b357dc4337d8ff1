package sg.bigo.xhalo.iheima;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;

import java.lang.reflect.Field;

/**
 * Android 8.0 throws when a translucent or floating activity asks for a fixed orientation. These
 * checks let BaseActivity find such an activity and clear the orientation its manifest entry asks for.
 */
final class OrientationFix {
    private OrientationFix() {
    }

    static boolean isTranslucentOrFloating(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent,
                android.R.attr.windowIsFloating});
        try {
            return a.getBoolean(0, false) || a.getBoolean(1, false);
        } finally {
            a.recycle();
        }
    }

    /** Sets the activity's requested orientation back to unspecified; false when that was not possible. */
    static boolean fixOrientation(Activity activity) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return true;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }
}
