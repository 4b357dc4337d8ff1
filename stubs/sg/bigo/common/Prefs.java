/* Stands in for the maker's library class sg.bigo.common.Prefs: SharedPreferences of the app context. */
package sg.bigo.common;

import android.content.SharedPreferences;

public final class Prefs {
    public static SharedPreferences get(String name, int mode) {
        return AppContext.getContext().getSharedPreferences(name, mode);
    }

    public static SharedPreferences getPreferences(String name, int mode) { return get(name, mode); }
}
