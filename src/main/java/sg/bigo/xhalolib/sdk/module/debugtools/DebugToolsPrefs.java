/*
 * Lazily created singleton over a private SharedPreferences file holding debug-tool settings: an
 * on/off switch, a memory-leak flag, host, port and a test-environment flag. Each setter writes
 * through one shared Editor and commits at once; each getter reads straight from the preferences,
 * falling back to a default when the key is unset.
 */
package sg.bigo.xhalolib.sdk.module.debugtools;

import android.content.Context;
import android.content.SharedPreferences;

public class DebugToolsPrefs {
    public static final String PREFS_NAME = "debug_tools_mode";
    private static final String KEY_ENABLE = "debug_tools_mode_enable";
    private static final String KEY_MEMORY_LEAK = "memory_leak";
    private static final String KEY_HOST = "host";
    private static final String KEY_PORT = "port";
    private static final String KEY_USE_TEST_ENV = "use_test_env";
    private static DebugToolsPrefs instance;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Synchronized so concurrent first calls create a single instance; only the Context passed on
     * the first call is used, later ones are ignored.
     */
    public static synchronized DebugToolsPrefs getInstance(Context ctx) {
        if (instance == null)
            instance = new DebugToolsPrefs(ctx);
        return instance;
    }

    private DebugToolsPrefs(Context ctx) {
        prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // This one Editor is reused by every setter, and commit() writes synchronously with its
        // boolean result ignored.
        editor = prefs.edit();
    }

    public void setDebugToolsMode(boolean enabled) {
        editor.putBoolean(KEY_ENABLE, enabled);
        editor.commit();
    }

    public boolean isDebugToolsMode() {
        return prefs.getBoolean(KEY_ENABLE, false);
    }

    public void setMemoryLeakEnabled(boolean enabled) {
        editor.putBoolean(KEY_MEMORY_LEAK, enabled);
        editor.commit();
    }

    public boolean isMemoryLeakEnabled() {
        return prefs.getBoolean(KEY_MEMORY_LEAK, false);
    }

    public void setHost(String host) {
        editor.putString(KEY_HOST, host);
        editor.commit();
    }

    public String getHost() {
        return prefs.getString(KEY_HOST, "");
    }

    public void setPort(int port) {
        editor.putInt(KEY_PORT, port);
        editor.commit();
    }

    public int getPort() {
        // Returns 0 if no port was ever stored.
        return prefs.getInt(KEY_PORT, 0);
    }

    public void setUseTestEnv(boolean enabled) {
        editor.putBoolean(KEY_USE_TEST_ENV, enabled);
        editor.commit();
    }

    public boolean isUseTestEnv() {
        return prefs.getBoolean(KEY_USE_TEST_ENV, false);
    }
}
