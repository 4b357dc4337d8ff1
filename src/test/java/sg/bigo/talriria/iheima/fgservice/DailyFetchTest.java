/*
 * Calls the work service's code directly and checks two rules that share the acc_status preference
 * file and its last_sync_task_ts key. First, handling the server-config fetch action clears the
 * daily-fetch-needed flag. Second, a monthly task-list sync that times out still runs its finish
 * callback but leaves the stored last-sync time unchanged.
 */
package sg.bigo.talriria.iheima.fgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import sg.bigo.talriria.iheima.fgservice.task.SyncFinishCallback;
import sg.bigo.talriria.iheima.fgservice.task.SyncTasksListener;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.iheima.fgservice.task.TaskModel;
import sg.bigo.xhalolib.sdk.module.task.TaskManager;
import sg.bigo.xhalolib.sdk.outlet.TaskOutlet;

/** The work service's server-config fetch runs the daily fetch once a day. */
@RunWith(ProgramHost.Runner.class)
public class DailyFetchTest {
    @Test
    public void serverConfigFetchMarksTheDaysFetchDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProgramHost.run();
        // the monthly task list was synced within the hour, so the fetch does not wait on it
        app.getSharedPreferences("acc_status", 0).edit().putLong("last_sync_task_ts", System.currentTimeMillis()).commit();
        // The flag must start set, so the false read after the fetch comes from handling the
        // intent.
        assertTrue(AppPreferences.isDailyFetchNeeded(app));
        FgWorkService service = Robolectric.buildService(FgWorkService.class).create().get();
        // Called directly rather than through startService, so the fetch has run by the time the
        // next line reads the flag.
        service.onHandleIntent(new Intent("talriria_fetch_svr_config"));
        assertFalse(AppPreferences.isDailyFetchNeeded(app));
    }

    @Test
    public void aTaskSyncThatFailsKeepsTheLastSyncTime() throws Exception {
        ProgramHost.run();
        TaskModel model = TaskModel.getInstance();
        SharedPreferences prefs = model.context.getSharedPreferences("acc_status", 0);
        // A time one minute in the past, so any rewrite by the sync would show up as a different
        // value.
        long lastSync = System.currentTimeMillis() - 60000L;
        prefs.edit().putLong("last_sync_task_ts", lastSync).commit();
        // A count of 0 after the wait shows that the finish callback ran even though the request
        // failed.
        CountDownLatch latch = new CountDownLatch(1);
        // the link server does not answer the task list, so the request times out
        TaskOutlet.fetchTaskList(0, TaskManager.TaskType.MONTHLY_INVITE, null,
                new SyncTasksListener(model, new SyncFinishCallback(model, latch, System.currentTimeMillis())));
        // Idles 25 seconds of program time, so the unanswered request can reach its timeout.
        ProgramHost.idle(Duration.ofSeconds(25));
        assertEquals(0, latch.getCount());
        assertEquals(lastSync, prefs.getLong("last_sync_task_ts", 0L));
    }
}
