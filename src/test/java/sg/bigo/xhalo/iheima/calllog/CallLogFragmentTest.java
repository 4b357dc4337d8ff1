/*
 * Builds CallLogTabActivity on Robolectric with native graphics and checks the call tab against
 * stored data. The first case stops the shared CallLogManager, registers the call-log provider,
 * clears the calls table, adds two peers to contacts_info and stores three calls through
 * CallRecordUtils. It then polls until the manager has finished loading and checks that the calls
 * are grouped into two rows. The second case puts one friend into ContactCache, types digits on
 * the T9 panel and checks the filter list, the dial intent, and the long-press clear that brings
 * the call log back. call() builds the stored entries.
 */
package sg.bigo.xhalo.iheima.calllog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.iheima.widget.keypad.T9PanelView;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactCache;
import sg.bigo.xhalolib.content.CallLogProvider;
import sg.bigo.xhalolib.iheima.content.CallRecordUtils;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;

/**
 * The call tab (CallLogFragment in CallLogTabActivity) lists the program's stored calls, one row per peer;
 * digits typed on its keypad filter the contacts and its call button dials them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallLogFragmentTest {
    @Test
    public void storedCallsShowInTheCallTab() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Stops the process-wide manager so a load left over from an earlier case cannot fill this
        // list.
        CallLogManager.getInstance().stop();
        Robolectric.setupContentProvider(CallLogProvider.class, "sg.bigo.talriria.provider.calllog");
        // The database outlives a case, so old calls are cleared before the three below are
        // stored.
        CallDatabaseFactory.getDatabase().delete("calls", null, null);
        for (int uid : new int[] {2001, 2002}) {
            // The peers get names peer2001 and peer2002 and phones such as +8613900002001, which
            // the rows show.
            CallDatabaseFactory.getDatabase().execSQL("INSERT OR REPLACE INTO contacts_info (uid, name, phone) VALUES (?, ?, ?)",
                    new Object[] {uid, "peer" + uid, "+861390000" + uid});
        }
        CallRecordUtils.insertCallLog(context, call(2001));
        CallRecordUtils.insertCallLog(context, call(2002));
        // Peer 2002 gets two calls, so three calls should show as two rows.
        CallRecordUtils.insertCallLog(context, call(2002));

        CallLogTabActivity screen = Robolectric.buildActivity(CallLogTabActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listView_calllog);
        // Polls in 10 ms steps until SignedInHost.inTime runs out, or until loading has stopped
        // and the header adapter counts at least 3 views, which includes header and footer views
        // besides the two peer rows.
        for (long start = System.currentTimeMillis(); sg.bigo.xhalo.host.SignedInHost.inTime(start) && (CallLogManager.getInstance().isLoading() || list.getAdapter().getCount() < 3); ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The wrapped adapter holds only the peer rows: three calls over two peers give 2.
        assertEquals(2, adapter.getWrappedAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.calllog_history).getVisibility());
        // Position 1 of the header adapter is expected to be peer2002's row.
        View row = adapter.getView(1, null, list);
        assertEquals("peer2002", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        screen.findViewById(R.id.mic_test_splash_view).performClick();
        ProgramHost.show(screen, 0);
    }

    @Test
    public void typedDigitsFilterTheContactsAndCallTheNumber() {
        ContactInfoStruct friend = new ContactInfoStruct();
        friend.uid = 3001;
        friend.name = "friendA";
        friend.phone = "+8613700001234";
        friend.isFriend = true;
        // ContactCache is process-wide, so the friend is removed again at the end of the case.
        ContactCache.getInstance().putContactInfo(friend.uid, friend);

        CallLogTabActivity screen = Robolectric.buildActivity(CallLogTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        T9PanelView panel = (T9PanelView) screen.findViewById(R.id.t9pannel);
        ListView filter = (ListView) screen.findViewById(R.id.listView_filter);

        // The digits 1, 2, 3 and 4 appear in the friend's phone +8613700001234, and exactly one
        // filter row is expected.
        for (int key : new int[] {R.id.dialNum1, R.id.dialNum2, R.id.dialNum3, R.id.dialNum4}) {
            panel.findViewById(key).performClick();
        }
        assertEquals(View.VISIBLE, filter.getVisibility());
        assertEquals(1, filter.getAdapter().getCount());
        // A filter row's text is the name, two spaces, then the phone.
        assertEquals("friendA  +8613700001234", filter.getAdapter().getItem(0));
        assertEquals(View.GONE, screen.findViewById(R.id.listView_calllog).getVisibility());

        screen.findViewById(R.id.dial_call_button).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());

        // A long press on delete empties the typed digits, which hides the filter and shows the
        // call log again.
        screen.findViewById(R.id.btn_dial_delete).performLongClick();
        assertEquals(View.GONE, filter.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.listView_calllog).getVisibility());
        ContactCache.getInstance().removeContact(friend.uid);
    }

    private static CallLogEntry call(int uid) {
        CallLogEntry e = new CallLogEntry();
        e.type = 1;
        e.direction = 1;
        // Adding the uid keeps each peer's time apart, e.g. 1700000002001 for uid 2001.
        e.date = 1700000000000L + uid;
        e.duration = 30;
        e.uid = uid;
        e.chatId = uid;
        e.phone = "+861390000" + uid;
        e.cbFormatPhone = e.phone;
        return e;
    }
}
