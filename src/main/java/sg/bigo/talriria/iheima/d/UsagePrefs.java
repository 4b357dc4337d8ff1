/*
 * Lazily opens the private SharedPreferences file AppUsingTimeConfig and caches it in a static
 * field. It holds the saved usage duration and last-quit date that the usage-timer tasks read and
 * write.
 */
package sg.bigo.talriria.iheima.d;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 使用时间保存、读取，刷新的首选项文件
 **/
public final class UsagePrefs {
    public static final String PREFS_NAME = "AppUsingTimeConfig";
    // 键值，用于保存使用时长
    public static final String KEY_USAGE_DURATION = "UserOperatingDuringTime";
    // 键值，用于记录最后一次退出的日期
    public static final String KEY_LAST_QUIT_DATE = "LastQuitDate";

    public static long cachedUid = 0L;
    private static SharedPreferences prefs = null;

    /**
     * 单例，并且使用缓存
     **/
    public static SharedPreferences getPrefs(Context context) {
        // Both checks matter: with no cache and a null context this returns null. Once the file is
        // cached, later context arguments are ignored.
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

}
