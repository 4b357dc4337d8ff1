/*
 * Stores call-log entries through CallRecordUtils and reads them back, checking a single-row round
 * trip and the unread missed-call count. Each test first registers CallLogProvider under its
 * authority in setUp, so the resolver calls made by CallRecordUtils have a provider to reach.
 */
package sg.bigo.xhalolib.iheima.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sg.bigo.xhalolib.content.CallLogProvider;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CallRecordUtilsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(CallLogProvider.class, "sg.bigo.talriria.provider.calllog");
    }

    /**
     * Fixes date, duration, sequence and phones, so a test varies only uid, end reason and read
     * flag; chatId mirrors uid.
     */
    private CallLogEntry call(int uid, int endReason, boolean read) {
        CallLogEntry e = new CallLogEntry();
        e.type = 1;
        e.direction = 1;
        e.date = 1700000000000L;
        e.duration = 42;
        e.uid = uid;
        e.chatId = uid;
        e.seq = 3;
        e.endReason = endReason;
        e.isRead = read;
        e.cbFormatPhone = "+8613800000000";
        e.phone = "13800000000";
        return e;
    }

    @Test
    public void aCallStoredInHuanjuDbReadsBackWithItsFields() {
        CallLogEntry stored = call(1001, 0, true);
        CallRecordUtils.insertCallLog(context, stored);
        // insertCallLog writes the generated row id back into the passed entry, and the lookup
        // below uses that id.
        assertTrue(stored.id > 0);

        CallLogEntry read = CallRecordUtils.queryCallLogById(context, stored.id);
        assertNotNull(read);
        assertEquals(1001, read.uid);
        assertEquals(42, read.duration);
        assertEquals(1700000000000L, read.date);
        assertEquals("+8613800000000", read.cbFormatPhone);
        assertTrue(read.isRead);
    }

    @Test
    public void onlyUnreadCallsEndedAsMissedCount() {
        // Of these four rows, the test expects two to count: the unread ones ending with 6 and
        // with 104. The read row ending with 6 and the unread row ending with 0 are left out.
        CallRecordUtils.insertCallLog(context, call(2001, 6, false));
        CallRecordUtils.insertCallLog(context, call(2002, 104, false));
        CallRecordUtils.insertCallLog(context, call(2003, 6, true));
        CallRecordUtils.insertCallLog(context, call(2004, 0, false));
        assertEquals(2, CallRecordUtils.countUnreadMissed(context));
    }
}
