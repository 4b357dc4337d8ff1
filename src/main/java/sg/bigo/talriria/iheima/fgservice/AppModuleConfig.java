package sg.bigo.talriria.iheima.fgservice;

import android.content.Context;

/**
 * This is a process-wide singleton. The two flags record whether each config pull has delivered a
 * result, and reset clears them.
 */
public class AppModuleConfig {
    public static final String TAG = AppModuleConfig.class.getSimpleName();
    private static AppModuleConfig instance = null;
    public Context context;
    public boolean moduleEntryLoaded = false;
    public boolean v2Loaded = false;

    public static synchronized AppModuleConfig getInstance(Context context) {
        AppModuleConfig appModuleConfig;
        synchronized (AppModuleConfig.class) {
            if (instance == null) {
                // Only the application context is kept, so the singleton never holds on to an
                // Activity. Later calls ignore their context argument.
                instance = new AppModuleConfig(context.getApplicationContext());
            }
            appModuleConfig = instance;
        }
        return appModuleConfig;
    }

    private AppModuleConfig(Context context) {
        this.context = context;
    }

    public final void reset() {
        this.moduleEntryLoaded = false;
        this.v2Loaded = false;
    }
}
