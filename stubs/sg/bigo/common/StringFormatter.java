/* Stands in for the maker's library class sg.bigo.common.StringFormatter: reads resources of the
 * application context and formats strings with them. */
package sg.bigo.common;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.Locale;

public class StringFormatter {
    public static Resources getResources() { return AppContext.getContext().getResources(); }

    public static String getString(int resId, Object... args) {
        return args.length == 0 ? getResources().getString(resId) : getResources().getString(resId, args);
    }

    public static String format(int resId, Object... args) { return getString(resId, args); }

    public static String formatString(int resId, Object... args) { return getString(resId, args); }

    public static String format(String format, Object... args) { return String.format(Locale.getDefault(), format, args); }

    public static Drawable getDrawable(int resId) { return getResources().getDrawable(resId, null); }

    public static int getColor(int resId) { return getResources().getColor(resId, null); }
}
