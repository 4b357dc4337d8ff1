/* Stands in for the maker's library class sg.bigo.common.DensityUtil: screen size and dp units. */
package sg.bigo.common;

import android.util.DisplayMetrics;

public final class DensityUtil {
    private static DisplayMetrics metrics() { return AppContext.getContext().getResources().getDisplayMetrics(); }

    public static int dpToPx(float dp) { return (int) (dp * metrics().density + 0.5f); }

    public static int getScreenWidth() { return metrics().widthPixels; }

    public static int getScreenHeight() { return metrics().heightPixels; }
}
