package sg.bigo.xhalo.iheima.prefs;

import android.content.Context;

/** Whether the call log tab has shown its keypad tip (the "setting_pref" preferences). */
public final class PayOrderStore {

    private PayOrderStore() {
    }

    public static boolean isT9TipsShown(Context context) {
        return context.getSharedPreferences("setting_pref", 0).getBoolean("t9_tips_shown", false);
    }

    public static void setT9TipsShown(Context context) {
        context.getSharedPreferences("setting_pref", 0).edit().putBoolean("t9_tips_shown", true).apply();
    }
}
