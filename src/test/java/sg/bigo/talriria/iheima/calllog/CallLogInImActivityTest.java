/*
 * Seeds the call-log content provider with three calls to two known peers, opens
 * CallLogInImActivity and checks that its list collapses them into two rows with the empty tip
 * hidden. The calls go in through CallRecordUtils, while CallLogManager loads them in the
 * background; the test polls the manager's loading flag and idles the main looper until the list
 * is filled.
 */
package sg.bigo.talriria.iheima.calllog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.calllog.CallLogManager;
import sg.bigo.xhalolib.content.CallLogProvider;
import sg.bigo.xhalolib.iheima.content.CallRecordUtils;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;

/** The chats tab's call-log chat (20006) opens this screen: it lists the stored calls, one line per peer. */
@RunWith(RobolectricTestRunner.class)
public class CallLogInImActivityTest {
    @Test
    public void storedCallsAreListedOneLinePerPeer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registers the provider under this authority so that CallRecordUtils.insertCallLog has a
        // provider to write through.
        Robolectric.setupContentProvider(CallLogProvider.class, "sg.bigo.talriria.provider.calllog");
        // Empties the calls table first, so the count below covers only the three calls inserted
        // here.
        CallDatabaseFactory.getDatabase().delete("calls", null, null);
        // The peers are app users the client knows (contacts_info), as after a contact sync.
        for (int uid : new int[] {1001, 1002}) {
            CallDatabaseFactory.getDatabase().execSQL("INSERT OR REPLACE INTO contacts_info (uid, name, phone) VALUES (?, ?, ?)",
                    new Object[] {uid, "peer" + uid, "+861380000" + uid});
        }
        // Three calls, two to 1001 and one to 1002: one row per peer gives 2, while one row per
        // call would give 3.
        CallRecordUtils.insertCallLog(context, call(1001));
        CallRecordUtils.insertCallLog(context, call(1001));
        CallRecordUtils.insertCallLog(context, call(1002));

        CallLogInImActivity screen = Robolectric.buildActivity(CallLogInImActivity.class).setup().get();
        // Polls until loading ends or SignedInHost.inTime gives up, sleeping 10 ms and idling the
        // main looper each turn so the loader's posted results are delivered.
        for (long start = System.currentTimeMillis(); sg.bigo.xhalo.host.SignedInHost.inTime(start) && CallLogManager.getInstance().isLoading(); ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs whatever the finished load posted after the flag dropped.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) screen.findViewById(R.id.listView_calllog);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_call_log_empty_tips).getVisibility());
    }

    private static CallLogEntry call(int uid) {
        CallLogEntry e = new CallLogEntry();
        e.type = 1;
        e.direction = 1;
        // Base plus uid, so calls to different peers get different dates (1700000001001 and
        // 1700000001002), while both calls to 1001 share one.
        e.date = 1700000000000L + uid;
        e.duration = 30;
        e.uid = uid;
        e.chatId = uid;
        e.phone = "+861380000" + uid;
        e.cbFormatPhone = e.phone;
        return e;
    }
}
