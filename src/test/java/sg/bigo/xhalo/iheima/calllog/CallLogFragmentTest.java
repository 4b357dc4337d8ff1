package sg.bigo.xhalo.iheima.calllog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.content.CallLogProvider;
import sg.bigo.xhalolib.iheima.content.CallRecordUtils;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;

/** The call tab (CallLogFragment in CallLogTabActivity) lists the program's stored calls, one row per peer. */
@RunWith(RobolectricTestRunner.class)
public class CallLogFragmentTest {
    @Test
    public void storedCallsShowInTheCallTab() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CallLogManager.getInstance().stop();
        Robolectric.setupContentProvider(CallLogProvider.class, "sg.bigo.talriria.provider.calllog");
        CallDatabaseFactory.getDatabase().delete("calls", null, null);
        for (int uid : new int[] {2001, 2002}) {
            CallDatabaseFactory.getDatabase().execSQL("INSERT OR REPLACE INTO contacts_info (uid, name, phone) VALUES (?, ?, ?)",
                    new Object[] {uid, "peer" + uid, "+861390000" + uid});
        }
        CallRecordUtils.insertCallLog(context, call(2001));
        CallRecordUtils.insertCallLog(context, call(2002));
        CallRecordUtils.insertCallLog(context, call(2002));

        CallLogTabActivity screen = Robolectric.buildActivity(CallLogTabActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listView_calllog);
        for (int i = 0; i < 300 && (CallLogManager.getInstance().isLoading() || list.getAdapter().getCount() < 3); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        assertEquals(2, adapter.getWrappedAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.calllog_history).getVisibility());
        View row = adapter.getView(1, null, list);
        assertEquals("peer2002", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
    }

    private static CallLogEntry call(int uid) {
        CallLogEntry e = new CallLogEntry();
        e.type = 1;
        e.direction = 1;
        e.date = 1700000000000L + uid;
        e.duration = 30;
        e.uid = uid;
        e.chatId = uid;
        e.phone = "+861390000" + uid;
        e.cbFormatPhone = e.phone;
        return e;
    }
}
