/*
 * Checks CrashCounter's per-hash limit: with AppContext set up, repeated canReport calls for one
 * hash are counted together, and a second hash gets its own fresh count.
 */
package sg.bigo.framework.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.common.AppContext;

/**
 * The same crash (same stack hash) is reported three times, then no more; another crash still is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CrashCounterTest {

    @Test
    public void sameCrashReportedAtMostThreeTimes() {
        // AppContext is initialised before the first canReport call.
        AppContext.init(RuntimeEnvironment.getApplication());
        assertTrue(CrashCounter.canReport("h1"));
        assertTrue(CrashCounter.canReport("h1"));
        assertTrue(CrashCounter.canReport("h1"));
        // The fourth call with the same hash is refused. Counts are kept per hash, so h2 below
        // still gets through.
        assertFalse(CrashCounter.canReport("h1"));
        assertTrue(CrashCounter.canReport("h2"));
    }
}
