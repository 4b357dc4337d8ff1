package sg.bigo.talriria.iheima.bindSys;

import android.content.Context;

import sg.bigo.xhalolib.iheima.prefs.AppPreferences;

/**
 * The app is bound to the system when the user bound it to the system dialer or contacts.
 */
public final class BindSysUtils {
    private BindSysUtils() {
    }

    public static boolean isBindEnabled(Context context) {
        return Boolean.TRUE.equals(AppPreferences.isBindSysDial(context))
                || Boolean.TRUE.equals(AppPreferences.isBindSysContact(context));
    }
}
