/*
 * Works out a square item size in pixels from the screen density once per process and keeps it in
 * public static fields that other code reads.
 */
package sg.bigo.xhalolib.iheima.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayDensity {
    
    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    
    public static final int FALLBACK_WIDTH_PX = 160;
    public static final int FALLBACK_HEIGHT_PX = 160;
    public static final int DEFAULT_SIZE_DP = 45;

    public static int itemWidth = 0;
    public static int itemHeight = 0;
    
    public static void initSize(Context context) {
        // A non-zero width means sizing already ran, so later calls keep the first result even if
        // they pass another context.
        if (itemWidth != 0) {
            return;
        }

        if (context == null || context.getResources() == null) {
            itemWidth = FALLBACK_WIDTH_PX;
            itemHeight = FALLBACK_HEIGHT_PX;
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Scales 45 dp by the density and truncates, so density 2.75 gives 123 px.
        itemWidth = (int) (dm.density * DEFAULT_SIZE_DP);
        itemHeight = (int) (dm.density * DEFAULT_SIZE_DP);
    }
}
