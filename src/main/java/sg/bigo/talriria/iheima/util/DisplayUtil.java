package sg.bigo.talriria.iheima.util;

import android.content.Context;
import android.util.DisplayMetrics;

import sg.bigo.xhalo.iheima.MyApplication;

public final class DisplayUtil {

    /**
     * Density is read once from the first context and then cached; a value near zero means it has
     * not been read yet. Adding 0.5 rounds to the nearest pixel: 10dp at density 2.625 gives 26.
     */
    public static int dpToPx(Context context, float dp) {
        if (Math.abs(density) < 0.00001f) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return (int) (dp * density + 0.5f);
    }

    /**
     * Returns the unrounded product. A null context falls back to the application context without
     * caching.
     */
    public static float dpToPxSafe(Context context, float dp) {
        float result = 0.0f;
        if (context == null) {
            result = dp * MyApplication.getAppContext().getResources().getDisplayMetrics().density;
        } else {
            if (Math.abs(density) < 0.00001f) {
                density = context.getResources().getDisplayMetrics().density;
            }
            result = dp * density;
        }

        return result;
    }

    /**
     * Width and height are read once and reused for the life of the process.
     */
    public static int getScreenWidth(Context context) {
        if (screenWidth == 0 || screenHeight == 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
        return screenWidth;
    }

    /**
     * Get the interpolated value for the given range.
     * 
     * @param from
     *            the start point.
     * @param to
     *            the end point.
     * @param totalTime
     *            the total duration of the transition.
     * @param useTime
     *            the elapsed time of the transition.
     * @return the interpolated value, or {@code to} when useTime is negative or beyond totalTime
     */
    public static float interpolate(float from, float to, long totalTime, long useTime) {
        if (useTime < 0) {
            return to;
        }
        if (useTime > totalTime) {
            return to;
        }
        // useTime >> 1 halves with integer division. Example: from 0, to 10 and totalTime 10 give
        // 1.6 at useTime 4 and 10 at useTime 10.
        return from + ((to - from) * 2 / (totalTime * totalTime)) * useTime * (useTime >> 1);
    }

    private static int screenWidth = 0;
    private static int screenHeight = 0;

    private static float density = 0.0f;

}
