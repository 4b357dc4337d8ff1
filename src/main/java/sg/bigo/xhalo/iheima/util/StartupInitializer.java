package sg.bigo.xhalo.iheima.util;

import android.content.Context;

import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;

/**
 * Background start-up work of the splash: opens the app's own database once, so that creating or
 * upgrading its tables happens here and not on the first screen that reads it.
 */
public final class StartupInitializer {
    private StartupInitializer() {
    }

    public static void initialize(Context context) {
        CallDatabaseFactory.init(context.getApplicationContext());
        CallDatabaseFactory.getDatabase();
    }
}
