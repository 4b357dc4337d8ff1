package sg.bigo.sdk.antisdk;

import android.content.Context;

import sg.bigo.sdk.antisdk.api.AntiDetector;
import sg.bigo.sdk.antisdk.api.AntiExtras;
import sg.bigo.sdk.antisdk.api.AntiLogger;
import sg.bigo.sdk.antisdk.api.AntiProvider;
import sg.bigo.sdk.antisdk.api.AntiStatus;
import sg.bigo.sdk.antisdk.api.LibraryChecker;
import sg.bigo.sdk.antisdk.common.TaskRunner;
import sg.bigo.sdk.antisdk.config.AntiConfig;
import sg.bigo.sdk.antisdk.storage.AntiPreferences;

/**
 * Entry of the anti-fraud SDK: init keeps the app's config, and the SDK's parts read it back
 * through getState and the other getters.
 */
public final class AntiSdk {
    /** What the app configured; all null and silent off before init. */
    public static final class State {
        public AntiLogger logger;
        public AntiStatus antiStatus;
        public LibraryChecker libraryChecker;
        public AntiExtras antiExtras;
        public AntiProvider provider;
        public AntiDetector detector;
        public boolean silent;
    }

    private static final AntiSdk INSTANCE = new AntiSdk();
    private static final State STATE = new State();
    private static Context context;
    private static TaskRunner taskRunner;
    private static AntiPreferences preferences;

    public static AntiSdk getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context ctx, AntiConfig config) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        STATE.logger = config.logger;
        STATE.antiStatus = config.status;
        STATE.libraryChecker = config.checker;
        STATE.antiExtras = config.extras;
        STATE.provider = config.provider;
        STATE.detector = config.detector;
        taskRunner = new TaskRunner(config.scheduler);
        preferences = new AntiPreferences(context);
    }

    public static Context getContext() {
        return context;
    }

    public static State getState() {
        return STATE;
    }

    public static TaskRunner getTaskRunner() {
        return taskRunner;
    }

    public static AntiPreferences getPreferences() {
        return preferences;
    }

    /** The risk level the engine last stored (0: none); 2 and above counts as an emulator. */
    public static int getRiskLevel() {
        return preferences == null ? 0 : preferences.getInt("risk", 0);
    }
}
