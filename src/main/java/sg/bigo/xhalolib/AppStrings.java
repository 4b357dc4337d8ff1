package sg.bigo.xhalolib;

import android.content.Context;

/**
 * Formats the app's string resources for code that holds only a Context, such as the service
 * process's notifications.
 */
public final class AppStrings {
    private AppStrings() {
    }

    /** The string resource resId, with args put in its format specifiers. */
    public static String getString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }
}
