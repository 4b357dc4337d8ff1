/*
 * Runs UnbindPhoneFriendActivity against servers that ProgramHost starts, with data written
 * directly into the call database. The first test adds two friends to contacts_info and to
 * ContactInfoHelper, waits for the main list's rows and then types into the filter list's search
 * box. The second test sets the user's phone number and puts that number and another one into
 * sub_phonebook. rowsOfType polls the filter list's cursor for the names of rows of one type.
 * layOut measures and lays out the whole window so that views can be found and pictured with
 * ProgramHost.show.
 */
package sg.bigo.talriria.iheima.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CursorAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import standin.link.LinkServer;

/** The friends screen (opened by its intent: nothing opens it) lists the friends under their letters, and its
 * search finds the friends whose name holds the text typed. */
@RunWith(ProgramHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnbindPhoneFriendTest {
    @Test
    public void listsFriendsAndSearchFiltersThem() throws Exception {
        // The server is stopped in finally through SignedInHost.stop, so it also stops when an
        // assertion fails.
        LinkServer server = ProgramHost.startServers();
        try {
            SignedInHost.start("friend lister");
            // The database is opened after sign-in, and the rows are written before the screen is
            // built, so the screen's first query can see them.
            CallDatabaseFactory.init(RuntimeEnvironment.getApplication());
            SQLiteDatabase db = CallDatabaseFactory.getDatabase();
            String[][] friends = {{"6001", "Anna", "+8613800000011"}, {"6002", "Bob", "+8613800000012"}};
            for (String[] f : friends) {
                // Each friend is inserted with friend = 1 and its name as pinyin1. The uid is
                // bound from the string array.
                db.execSQL("INSERT INTO contacts_info (uid, name, phone, friend, pinyin1) VALUES (?, ?, ?, 1, ?)",
                        new Object[] {f[0], f[1], f[2], f[1]});
                ContactInfoStruct info = new ContactInfoStruct();
                info.uid = Integer.parseInt(f[0]);
                info.name = f[1];
                info.phone = f[2];
                info.isFriend = true;
                // The same friends also go into ContactInfoHelper, alongside the table rows.
                ContactInfoHelper.putContactInfo(info);
            }

            UnbindPhoneFriendActivity screen = Robolectric.buildActivity(UnbindPhoneFriendActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), UnbindPhoneFriendActivity.class)).setup().get();
            YYContactListView main = screen.findViewById(R.id.main_contact_fragment_yycontactview);
            // A, Anna, B, Bob
            SignedInHost.waitFor(() -> main.listView.getAdapter() != null && main.listView.getAdapter().getCount() >= 4);
            layOut(screen);
            ProgramHost.show(screen, 0);
            assertNotNull(SignedInHost.withText(main, "Anna"));
            assertNotNull(SignedInHost.withText(main, "Bob"));

            YYContactListView filter = screen.findViewById(R.id.filter_list);
            // Of the two friends, only Bob contains the text Bo.
            filter.setSearchBoxText("Bo");
            // The names of the rows of type 301 must be exactly Bob.
            List<String> found = rowsOfType(filter, 301);
            assertEquals("[Bob]", found.toString());
            layOut(screen);
            ProgramHost.show(screen, 1);
        } finally {
            SignedInHost.stop(server);
        }
    }

    /** The user's own number, with its plus sign, stands in his phone book: the screen's search leaves it out. */
    @Test
    public void searchLeavesOutTheUsersOwnNumber() throws Exception {
        LinkServer server = ProgramHost.startServers();
        try {
            SignedInHost.start("own number");
            // The own number is stored without a plus sign. getMyPhone then returns the form that
            // is written to both phone columns below, and that form must not be null.
            new AppConfig(RuntimeEnvironment.getApplication()).setPhoneNo(8613800000099L);
            String me = ContactManager.getInstance().getMyPhone();
            assertNotNull(me);
            CallDatabaseFactory.init(RuntimeEnvironment.getApplication());
            SQLiteDatabase db = CallDatabaseFactory.getDatabase();
            // Both rows have names containing Bo, so the search can only drop Bo Self because of
            // its number, which is the user's own in both phone and format_phone.
            db.execSQL("INSERT INTO sub_phonebook (contact_id, raw_contact_id, linked_raw_contact_id, uid, name, phone, format_phone, pinyin1)"
                    + " VALUES (9, 90, 90, 0, 'Bo Self', ?, ?, 'BO SELF')", new Object[] {me, me});
            db.execSQL("INSERT INTO sub_phonebook (contact_id, raw_contact_id, linked_raw_contact_id, uid, name, phone, format_phone, pinyin1)"
                    + " VALUES (8, 80, 80, 0, 'Bo Other', '13800000077', '+8613800000077', 'BO OTHER')");

            UnbindPhoneFriendActivity screen = Robolectric.buildActivity(UnbindPhoneFriendActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), UnbindPhoneFriendActivity.class)).setup().get();
            YYContactListView filter = screen.findViewById(R.id.filter_list);
            filter.setSearchBoxText("Bo");
            // Among the rows of type 401, only Bo Other may remain.
            List<String> found = rowsOfType(filter, 401);
            assertEquals("[Bo Other]", found.toString());
        } finally {
            SignedInHost.stop(server);
        }
    }

    /** Waits for the search list's rows of the given type and returns their names. */
    private static List<String> rowsOfType(YYContactListView filter, int type) throws Exception {
        List<String> found = new ArrayList<>();
        SignedInHost.waitFor(() -> {
            // Each poll clears and refills found, so a retry never keeps names read from an
            // earlier cursor.
            found.clear();
            // Only a CursorAdapter is read. Any other adapter, or none at all, leaves found empty
            // and the poll goes on.
            if (filter.listView.getAdapter() instanceof CursorAdapter) {
                Cursor c = ((CursorAdapter) filter.listView.getAdapter()).getCursor();
                // moveToPosition returns false past the last row, which ends the loop, and a null
                // cursor ends it at once.
                for (int r = 0; c != null && c.moveToPosition(r); r++) {
                    // Column 12 is read as the row type and column 3 as the name.
                    if (c.getInt(12) == type) {
                        found.add(c.getString(3));
                    }
                }
            }
            // The wait only ends once at least one matching row has been found, so the helper
            // never returns an empty list.
            return !found.isEmpty();
        });
        return found;
    }

    /** A layout pass over the rows the lists got since the last one, for the text finder and the picture. */
    private static void layOut(UnbindPhoneFriendActivity screen) {
        // The decor view is measured exactly at its current width and height, so each pass places
        // and binds new rows without changing the window's size.
        View root = screen.getWindow().getDecorView();
        for (int pass = 0; pass < 2; pass++) { // the second lays out what the first bound
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        }
    }
}
