/*
 * Registers the chat room provider and clears both its room history table and its invite table
 * before each test. Visits are inserted through ROOM_HISTORY_INSERT_URI. The URI that insert
 * returns carries the new row id, which is then used with ROOM_HISTORY_ITEM_URI to delete a single
 * visit.
 */
package sg.bigo.xhalolib.content;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatRoomProviderTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ChatRoomProvider.class, ChatRoomProvider.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The database helper outlives a test (an earlier test's program may have stored visits or invites).
        resolver.delete(ChatRoomProvider.ROOM_HISTORY_URI, null, null);
        resolver.delete(ChatRoomProvider.INVITE_URI, null, null);
    }

    /**
     * Returns the insert URI; ContentUris.parseId reads its last path segment as the row id.
     */
    private Uri visit(long roomId, long time) {
        ContentValues v = new ContentValues();
        v.put("room_id", roomId);
        v.put("time", time);
        return resolver.insert(ChatRoomProvider.ROOM_HISTORY_INSERT_URI, v);
    }

    @Test
    public void aVisitIsRemovedByTheIdItsInsertReturned() {
        visit(7L, 100L);
        long id = ContentUris.parseId(visit(8L, 200L));

        // Only the visit to room 8 is removed; the visit to room 7 must remain.
        assertEquals(1, resolver.delete(ContentUris.withAppendedId(ChatRoomProvider.ROOM_HISTORY_ITEM_URI, id), null, null));
        Cursor c = resolver.query(ChatRoomProvider.ROOM_HISTORY_URI, new String[] {"room_id"}, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(7L, c.getLong(0));
        c.close();
        // The invite table stays empty, so inserting and deleting visits does not touch it.
        Cursor invites = resolver.query(ChatRoomProvider.INVITE_URI, null, null, null, null);
        assertEquals(0, invites.getCount());
        invites.close();
    }
}
