package sg.bigo.xhalo.host;

import android.app.Application;

import org.acra.ACRA;
import org.acra.config.ACRAConfiguration;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host has no crash-report server: ACRA's set-up, whose handler ends the JVM after a report
 * (so one stray exception in any later test would stop the run), is skipped; the app's own handler stays.
 */
@Implements(ACRA.class)
public class ShadowAcra {
    @Implementation
    protected static void init(Application app, ACRAConfiguration config, boolean checkReportsOnApplicationStart) {
    }
}
