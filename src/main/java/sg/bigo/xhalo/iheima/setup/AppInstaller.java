package sg.bigo.xhalo.iheima.setup;

import android.app.Application;

/**
 * Called by MyApplication.onCreate in every process after the process stage has started. Nothing
 * in the first commit says what it installs beyond what the process stages (UiProcessStartup,
 * ServiceProcessApp, OtherProcessApp) already set up, so it installs nothing further.
 */
public final class AppInstaller {
    private AppInstaller() {
    }

    public static void install(Application application) {
    }
}
