package sg.bigo.xhalo.iheima.util;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Screen measures of an activity's window.
 */
public final class DimenUtils {
    private DimenUtils() {
    }

    /** The height of the status bar above the activity's content, or 0 when the system does not say. */
    public static int getBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
