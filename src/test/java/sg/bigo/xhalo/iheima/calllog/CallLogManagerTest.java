/*
 * Checks CallLogManager's load against a real CallLogProvider. Before each case the calls table is
 * emptied, two peers are added to contacts_info, three calls are stored and a listener is
 * registered that keeps the list it receives in heard. The load runs off the main thread, so
 * settle() polls isLoading and drains the main looper. One case expects a finished load to pass
 * one line per peer both to the listener and to the manager's callLogs. The other stops the
 * manager straight after requesting, then expects no callback, a stale flag and an empty list.
 * After each case the listener is removed and the manager is stopped, because it is a singleton.
 */
package sg.bigo.xhalo.iheima.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import sg.bigo.common.AppContext;
import sg.bigo.xhalolib.content.CallLogProvider;
import sg.bigo.xhalolib.iheima.content.CallRecordUtils;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import sg.bigo.xhalolib.iheima.model.CallRecordSummary;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CallLogManagerTest {
    private Context context;
    /**
     * Stays null until the listener fires; JUnit makes a new instance for each case, so it starts
     * null every time.
     */
    private List<CallRecordSummary> heard;
    private final CallLogManager.CallLogListener listener = new CallLogManager.CallLogListener() {
        @Override
        public void onCallLogLoaded(List<CallRecordSummary> callLogs) {
            heard = callLogs;
        }

        @Override
        public void onCallLogNeedRefresh(int position) {
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // AppContext is initialised with the application before the provider and database are
        // used.
        AppContext.init(context);
        Robolectric.setupContentProvider(CallLogProvider.class, "sg.bigo.talriria.provider.calllog");
        // The database helper outlives a test; start from no calls.
        CallDatabaseFactory.getDatabase().delete("calls", null, null);
        // The two peers are app users the client knows (contacts_info), as after a contact sync.
        CallDatabaseFactory.getDatabase().execSQL("INSERT INTO contacts_info (uid, name, phone) VALUES (?, ?, ?)",
                new Object[]{1001, "Ann", "+8613800000001"});
        CallDatabaseFactory.getDatabase().execSQL("INSERT INTO contacts_info (uid, name, phone) VALUES (?, ?, ?)",
                new Object[]{1002, "Bo", "+8613800000002"});
        CallRecordUtils.insertCallLog(context, call(1001, "+8613800000001"));
        CallRecordUtils.insertCallLog(context, call(1001, "+8613800000001"));
        // Peer 1001 has two calls and 1002 has one, so a load should give two lines.
        CallRecordUtils.insertCallLog(context, call(1002, "+8613800000002"));
        // Registered after the rows are stored, so the first callback reflects these three calls.
        CallLogManager.getInstance().addListener(listener);
    }

    @After
    public void tearDown() {
        CallLogManager.getInstance().removeListener(listener);
        // The manager is a singleton; removing the listener and stopping it keeps one case's load
        // from reaching the next.
        CallLogManager.getInstance().stop();
    }

    private static CallLogEntry call(int uid, String phone) {
        CallLogEntry e = new CallLogEntry();
        e.type = 1;
        e.direction = 1;
        e.date = 1700000000000L + uid;
        e.duration = 30;
        e.uid = uid;
        e.chatId = uid;
        e.cbFormatPhone = phone;
        e.phone = phone;
        return e;
    }

    /** Lets the worker thread finish and runs what it posted to the main thread. */
    private static void settle() throws InterruptedException {
        // Polls in 10 ms steps while a load runs, for as long as SignedInHost.inTime allows,
        // draining the main looper each time.
        for (long start = System.currentTimeMillis(); sg.bigo.xhalo.host.SignedInHost.inTime(start) && CallLogManager.getInstance().isLoading(); ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A result posted just as isLoading turns false still needs one more pass of the main
        // looper.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLoadHandsTheScreensOneLinePerPeer() throws Exception {
        CallLogManager manager = CallLogManager.getInstance();
        manager.requestLoad();
        // The load runs on a worker thread, so it is still in progress right after the request.
        assertTrue(manager.isLoading());
        settle();

        assertFalse(manager.stale);
        // Three calls with two peers: one line each.
        assertEquals(2, heard.size());
        // The list handed to the listener is the same as the one the manager keeps.
        assertEquals(heard, manager.callLogs);
    }

    @Test
    public void aLoadThatEndsAfterSignOutIsDropped() throws Exception {
        CallLogManager manager = CallLogManager.getInstance();
        manager.requestLoad();
        // Stopping straight after the request means the worker's result comes back after the stop.
        manager.stop();
        // Gives the worker time to finish, then runs anything it posted, so a result that got
        // through would show up in heard.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(heard);
        assertTrue(manager.stale);
        assertTrue(manager.callLogs.isEmpty());
    }
}
