package sg.bigo.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.apm.base.MonitorEvent;
import sg.bigo.apm.base.MonitorPlugin;
import sg.bigo.apm.listener.ApmEventListener;
import sg.bigo.apm.plugins.boot.BootPath;
import sg.bigo.apm.plugins.boot.BootPlugin;
import sg.bigo.apm.plugins.boot.BootStat;
import sg.bigo.common.AppContext;

/**
 * The start-up's monitor setup: a cold start through a boot path is reported once, when the
 * path's last activity is created, with the time since the process start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BootPluginTest {

    public static class First extends Activity {
    }

    public static class Second extends Activity {
    }

    @Test
    public void bootPathReportsOnceAtItsLastActivity() {
        AppContext.init(RuntimeEnvironment.getApplication());
        final List<MonitorEvent> events = new ArrayList<>();
        final long start = SystemClock.elapsedRealtime() - 500;
        ApmComponents.init(RuntimeEnvironment.getApplication(), builder -> {
            builder.addListener(new ApmEventListener() {
                @Override
                public void onEvent(MonitorPlugin<?> plugin, MonitorEvent event) {
                    events.add(event);
                }
            });
            builder.addPlugin(new BootPlugin(config -> {
                config.setStartTime(start);
                config.setActivityPaths(Collections.singletonList(new BootPath(First.class, 2)));
                return kotlin.Unit.INSTANCE;
            }));
            return kotlin.Unit.INSTANCE;
        });

        Robolectric.buildActivity(First.class).create();
        assertEquals(0, events.size());
        Robolectric.buildActivity(Second.class).create();
        Robolectric.buildActivity(Second.class).create();

        assertEquals(1, events.size());
        BootStat stat = (BootStat) events.get(0);
        assertEquals("First", stat.toMap().get("first_page"));
        assertEquals("Second", stat.toMap().get("end_page"));
        assertTrue(stat.getCost() >= 500);
    }
}
