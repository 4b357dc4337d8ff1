package sg.bigo.xhalolib.sdk.module.developer;

import android.content.Context;
import android.content.SharedPreferences;

import sg.bigo.common.AppContext;

/**
 * The developer settings the debug tools page writes: whether the client talks to the test
 * environment, and that environment's host and port. All are off or empty until a developer sets
 * them; the test environment is used only when the caller's debug flag allows it.
 */
public final class DeveloperModeManager {
    private static final String KEY_TEST_ENV = "debug_environment";
    private static final String KEY_HOST = "test_env_host";
    private static final String KEY_PORT = "test_env_port";

    private static DeveloperModeManager instance;

    private final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    private DeveloperModeManager(Context context) {
        prefs = context.getSharedPreferences("developer_mode", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static synchronized DeveloperModeManager getInstance() {
        if (instance == null) {
            instance = new DeveloperModeManager(AppContext.getContext());
        }
        return instance;
    }

    /** Developer mode: on while the test environment is switched on. */
    public boolean isEnabled() {
        return prefs.getBoolean(KEY_TEST_ENV, false);
    }

    public boolean isUseTestEnv(boolean debuggable) {
        return debuggable && isEnabled();
    }

    public String getTestEnvIp() {
        return prefs.getString(KEY_HOST, "");
    }

    public int getTestEnvPort() {
        return prefs.getInt(KEY_PORT, 0);
    }

    public void setDebugEnvironment(boolean on) {
        editor.putBoolean(KEY_TEST_ENV, on).commit();
    }

    public void setHost(String host) {
        editor.putString(KEY_HOST, host).commit();
    }

    public void setPort(int port) {
        editor.putInt(KEY_PORT, port).commit();
    }

    /** The debug tools' switch "test_release_update": also look for release (not only test) updates. */
    public boolean isTestReleaseUpdateEnabled() {
        return prefs.getBoolean("test_release_update", false);
    }

    /** Whether developer mode may also pass the update check's parameters outside debug builds; off until set. */
    public boolean canPassParameter() {
        return prefs.getBoolean("can_pass_parameter", false);
    }
}
