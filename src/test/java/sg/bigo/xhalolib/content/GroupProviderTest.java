/*
 * Registers both the contact and group providers, then inserts a contact, a phone-book row and
 * group members. Queries on the member-contact, group-member-join and user-exists URIs pass their
 * filter values only as selection arguments, with a null selection. The member-contact cursor is
 * read by fixed column index. An insert on a view URI is expected to throw
 * IllegalArgumentException.
 */
package sg.bigo.xhalolib.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GroupProviderTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // The contact provider is registered so Ann's contact row can be inserted through the
        // resolver.
        Robolectric.setupContentProvider(ContactProvider.class, ContactProvider.AUTHORITY);
        Robolectric.setupContentProvider(GroupProvider.class, GroupProvider.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Builds one member row from group id, uid and remark, and adds the marker flag that the
     * replace check later in the test depends on.
     */
    private static ContentValues member(int gid, int uid, String remark) {
        ContentValues cv = new ContentValues();
        cv.put("groupid", gid);
        cv.put("uid", uid);
        cv.put("remark", remark);
        cv.put("__sql_insert_or_replace__", true);
        return cv;
    }

    @Test
    public void membersJoinTheirContactsAtFixedColumns() {
        ContentValues ann = new ContentValues();
        ann.put("uid", 501);
        ann.put("name", "Ann");
        ann.put("phone", "555");
        resolver.insert(ContactProvider.ContactTable.CONTENT_URI, ann);
        // The phone-book entry has format_phone 555, matching Ann's phone, so the join can pick up
        // "Annie" as the phone-book name.
        CallDatabaseFactory.getDatabase().execSQL("INSERT INTO sub_phonebook (contact_id, name, format_phone) VALUES (3, 'Annie', '555')");
        assertEquals(2, resolver.bulkInsert(GroupProvider.MEMBER_CONTENT_URI,
                new ContentValues[] {member(7, 501, "old"), member(7, 502, "Bob")}));
        // The marker replaces the member row of the same group and uid.
        resolver.insert(GroupProvider.MEMBER_CONTENT_URI, member(7, 501, "boss"));

        // The selection is null and the arguments are group 7 and uid 501, so the URI's own query
        // supplies the conditions these values fill.
        Cursor c = resolver.query(GroupProvider.MEMBER_CONTACT_CONTENT_URI, null, null, new String[] {"7", "501"}, null);
        assertTrue(c.moveToFirst());
        // Fixed indexes as read here: 3 is remark, 9 the contact name, 11 the phone-book name and
        // 17 the phone.
        assertEquals("boss", c.getString(3));
        assertEquals("Ann", c.getString(9));
        assertEquals("Annie", c.getString(11));
        assertEquals("555", c.getString(17));
        c.close();

        // Group 7 has two members after the replace, not three.
        Cursor all = resolver.query(GroupProvider.GROUP_MEMBER_JOIN_URI, null, null, new String[] {"7"}, null);
        assertEquals(2, all.getCount());
        all.close();

        // Group 8 has no rows, so the exists query returns an empty cursor.
        Cursor none = resolver.query(GroupProvider.GROUP_USER_EXISTS_URI, null, null, new String[] {"8", "501"}, null);
        assertFalse(none.moveToFirst());
        none.close();
    }

    @Test(expected = IllegalArgumentException.class)
    public void viewsTakeNoWrites() {
        // An insert on the join view URI must throw rather than write.
        resolver.insert(GroupProvider.GROUP_MEMBER_JOIN_URI, member(7, 1, "x"));
    }
}
