/*
 * Empties the "acc_status" preference file in one step through clearAccStatus, removing every key
 * it holds.
 */
package sg.bigo.xhalolib.iheima.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录账户状态相关信息
 */
public final class AccStatusPrefs {

    public static void clearAccStatus(Context context) {
        SharedPreferences sp = context.getSharedPreferences("acc_status",
                Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }
}
