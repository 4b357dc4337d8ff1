package sg.bigo.talriria.iheima.fgservice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.host.ProgramHost;

/** The work service's server-config fetch runs the daily fetch once a day. */
@RunWith(ProgramHost.Runner.class)
public class DailyFetchTest {
    @Test
    public void serverConfigFetchMarksTheDaysFetchDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProgramHost.run();
        // the monthly task list was synced within the hour, so the fetch does not wait on it
        app.getSharedPreferences("acc_status", 0).edit().putLong("last_sync_task_ts", System.currentTimeMillis()).commit();
        assertTrue(AppPreferences.isDailyFetchNeeded(app));
        FgWorkService service = Robolectric.buildService(FgWorkService.class).create().get();
        service.onHandleIntent(new Intent("talriria_fetch_svr_config"));
        assertFalse(AppPreferences.isDailyFetchNeeded(app));
    }
}
