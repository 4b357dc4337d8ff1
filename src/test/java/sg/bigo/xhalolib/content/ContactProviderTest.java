/*
 * Registers the contact provider and checks three paths through it. The first is block-list bulk
 * inserts made against existing contact rows. The second is repeated writes of user infos through
 * ContactInfoUtils. The third is the friend list from getFriendSimpleContacts joined with
 * phone-book names. Rows written through one URI are read back through another, so each test reads
 * what a different table received.
 */
package sg.bigo.xhalolib.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactProviderTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Registering makes ContactProvider.AUTHORITY reachable through the application's
        // resolver; no rows are cleared here.
        Robolectric.setupContentProvider(ContactProvider.class, ContactProvider.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void blockingAKnownContactKeepsItsData() {
        ContentValues ann = new ContentValues();
        ann.put("uid", 501);
        ann.put("name", "Ann");
        ann.put("friend", 1);
        resolver.insert(ContactProvider.ContactTable.CONTENT_URI, ann);

        ContentValues blocked = new ContentValues();
        blocked.put("uid", 501);
        blocked.put("blocked", 1);
        ContentValues stranger = new ContentValues();
        stranger.put("uid", 502);
        stranger.put("blocked", 1);
        // bulkInsert counts both rows: one for a uid that already has a contact row, and one for a
        // uid that has none.
        assertEquals(2, resolver.bulkInsert(ContactProvider.BlacklistTable.CONTENT_URI,
                new ContentValues[] {blocked, stranger}));

        // Looking up 501 by UID_URI returns the name and friend flag from the first insert
        // together with blocked 1, so the blacklist write did not overwrite name or friend.
        Cursor c = resolver.query(ContentUris.withAppendedId(ContactProvider.ContactInfos.UID_URI, 501),
                new String[] {"name", "friend", "blocked"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("Ann", c.getString(0));
        assertEquals(1, c.getInt(1));
        assertEquals(1, c.getInt(2));
        c.close();

        // The query is limited to the two test uids so other rows cannot change the count; both
        // block entries are listed, including the stranger who has no contact data.
        Cursor list = resolver.query(ContactProvider.BlacklistTable.CONTENT_URI, new String[] {"uid"},
                "blocked = ? AND uid IN (501, 502)", new String[] {"1"}, "uid");
        assertEquals(2, list.getCount());
        list.close();
    }

    @Test
    public void userInfosWrittenAgainReplaceTheirRow() {
        ContactInfoStruct info = new ContactInfoStruct();
        info.uid = 601;
        info.name = "Bo";
        ContactInfoUtils.addOrUpdateUserInfos(RuntimeEnvironment.getApplication(), Collections.singletonList(info));
        info.name = "Bob";
        // The same uid 601 is written again with a new name; the query below expects one row
        // reading "Bob", so the second write replaces the row rather than duplicating it.
        ContactInfoUtils.addOrUpdateUserInfos(RuntimeEnvironment.getApplication(), Collections.singletonList(info));

        Cursor c = resolver.query(ContactProvider.ContactInfos.CONTENT_URI, new String[] {"name"},
                "uid = ?", new String[] {"601"}, null);
        assertEquals(1, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals("Bob", c.getString(0));
        c.close();
    }

    @Test
    public void aFriendsSimpleContactTakesThePhoneBookNameOfItsNumber() {
        ContentValues ann = new ContentValues();
        ann.put("uid", 501);
        ann.put("name", "ann88");
        ann.put("phone", "+8613800000001");
        ann.put("friend", 1);
        resolver.insert(ContactProvider.ContactTable.CONTENT_URI, ann);
        // Writes straight into the call database's sub_phonebook table, bypassing any provider, to
        // add a phone-book entry whose format_phone equals Ann's phone.
        CallDatabaseFactory.getDatabase().execSQL(
                "INSERT INTO sub_phonebook (contact_id, name, format_phone) VALUES (9, 'Ann Lee', '+8613800000001')");

        // as the blacklist chooser lists the friends it is given
        List<SimpleContactStruct> friends = ContactInfoUtils.getFriendSimpleContacts(RuntimeEnvironment.getApplication(),
                Arrays.asList(501, 502));
        // Only uid 501 comes back although 502 was asked for; 502 has no friend contact row in
        // this test.
        assertEquals(1, friends.size());
        assertEquals(501, friends.get(0).uid);
        // The phone-book name becomes displayName, the contact's own name moves to secondaryName,
        // and contactId is the phone-book contact_id as a string.
        assertEquals("Ann Lee", friends.get(0).displayName);
        assertEquals("ann88", friends.get(0).secondaryName);
        assertEquals("9", friends.get(0).contactId);
    }
}
