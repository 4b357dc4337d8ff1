/*
 * Registers the group request provider and deletes all its rows before each test. Requests are
 * inserted through a helper that sets uid and sid and fixes the other columns. The tests check
 * that an update or a delete with a selection touches only the matching rows. Unread rows are
 * counted through a COUNT(_id) projection.
 */
package sg.bigo.xhalolib.content;

import static org.junit.Assert.assertEquals;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GroupRequestProviderTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(GroupRequestProvider.class, GroupRequestProvider.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Clearing first means the unread count and the latest-row query see only this test's
        // requests.
        resolver.delete(GroupRequestProvider.CONTENT_URI, null, null);
    }

    /**
     * Every request has seqid 1, isReaded 0, final_option 0 and admin_uid 0, and a groupname of
     * "g" followed by the sid; for example, sid 100 gives "g100".
     */
    private void request(int uid, long sid) {
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("seqid", 1);
        cv.put("sid", sid);
        cv.put("groupname", "g" + sid);
        cv.put("isReaded", 0);
        cv.put("final_option", 0);
        cv.put("admin_uid", 0);
        resolver.insert(GroupRequestProvider.CONTENT_URI, cv);
    }

    private int unread() {
        // The projection is an SQL expression, so the cursor holds one row with one column
        // containing the count.
        Cursor c = resolver.query(GroupRequestProvider.CONTENT_URI, new String[] {"COUNT(_id)"}, "isReaded = 0 ", null, null);
        assertTrue(c.moveToFirst());
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void readingOneRequestLeavesTheOtherUnread() {
        request(7, 100L);
        request(8, 100L);
        assertEquals(2, unread());

        ContentValues read = new ContentValues();
        read.put("isReaded", 1);
        // The selection matches uid 7 in group 100 only; uid 8 in the same group stays unread, so
        // the count drops from 2 to 1.
        int changed = resolver.update(GroupRequestProvider.CONTENT_URI, read, "uid = ? AND sid = ?", new String[] {"7", "100"});

        assertEquals(1, changed);
        assertEquals(1, unread());
    }

    @Test
    public void deletingAGroupsRequestsLeavesOtherGroups() {
        request(7, 100L);
        request(7, 200L);
        // Deleting by sid 100 removes one of uid 7's two requests and reports exactly one row.
        assertEquals(1, resolver.delete(GroupRequestProvider.CONTENT_URI, "sid = ? ", new String[] {"100"}));
        // Ordering by _id descending with LIMIT 1 picks the newest remaining row, which must be
        // the sid 200 request.
        Cursor c = resolver.query(GroupRequestProvider.CONTENT_URI, null, null, null, "_id DESC LIMIT 1");
        assertTrue(c.moveToFirst());
        assertEquals(200L, c.getLong(c.getColumnIndex("sid")));
        c.close();
    }
}
