/*
 * Seeds the local call database with two phone-book contacts and one app user, then opens the
 * contacts search with the typed text as an extra. The test polls the list's cursor until rows
 * appear. The expected result pairs the matching contact's name with the uid of the user whose
 * phone equals that contact's formatted number. The other contact must not appear at all.
 */
package sg.bigo.talriria.iheima.search.overall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.CursorAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;

/** The contacts search ("more contacts" of the overall search) finds a phone-book contact by its name,
 * joined to the app user of its number. */
@RunWith(ProgramHost.Runner.class)
public class ContactSearchTest {
    @Test
    public void searchFindsAPhoneBookContactWithItsUser() throws Exception {
        CallDatabaseFactory.init(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        // Only this contact has a search_pinyin value, and its format_phone equals the
        // contacts_info phone below, which is the pairing that the expected uid 5005 depends on.
        db.execSQL("INSERT INTO sub_phonebook (contact_id, raw_contact_id, linked_raw_contact_id, data_id, linked_primary_data_id,"
                + " name, phone, format_phone, search_pinyin) VALUES (7, 70, 70, 700, 700, 'Li Lei', '13800000001', '+8613800000001', '-li-lei')");
        db.execSQL("INSERT INTO sub_phonebook (contact_id, raw_contact_id, linked_raw_contact_id, data_id, linked_primary_data_id,"
                + " name, phone, format_phone) VALUES (8, 80, 80, 800, 800, 'Han Meimei', '13800000002', '+8613800000002')");
        db.execSQL("INSERT INTO contacts_info (uid, name, phone, friend) VALUES (5005, 'lilei', '+8613800000001', 1)");

        // as BriefSearchActivity opens it with the text typed there
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactAndFriendSearchActivity.class)
                .putExtra("search_text", "Li Lei");
        ContactAndFriendSearchActivity search = Robolectric.buildActivity(ContactAndFriendSearchActivity.class, open).setup().get();
        ListView list = search.findViewById(R.id.search_listview);
        List<String> found = new ArrayList<>();
        // Polls until a row is found or SignedInHost.inTime(start) turns false; if nothing is
        // found by then, the assert fails showing [].
        for (long start = System.currentTimeMillis(); sg.bigo.xhalo.host.SignedInHost.inTime(start) && found.isEmpty(); ) {
            Thread.sleep(50); // the search runs on a background task
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The list's adapter wraps the cursor adapter along with header views, so the cursor
            // is reached through getWrappedAdapter. It can be null before the search result
            // arrives.
            Cursor c = ((CursorAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getCursor();
            // moveToPosition returns false past the last row, which ends the loop.
            for (int r = 0; c != null && c.moveToPosition(r); r++) {
                found.add(c.getString(c.getColumnIndex("name")) + "/" + c.getInt(c.getColumnIndex("uid")));
            }
        }
        // Exactly one row is expected, with name and uid joined by a slash, so the second contact
        // must not match "Li Lei".
        assertEquals("[Li Lei/5005]", found.toString());
    }
}
