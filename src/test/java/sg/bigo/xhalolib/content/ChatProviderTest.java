/*
 * Registers the chat content provider under its authority and drives it only through a
 * ContentResolver. Before each test, every row at CONTENT_URI is deleted. The test then inserts
 * rows keyed by chat_id and checks three cases: inserts with a repeated chat_id, a query by
 * chat-id URI, and a delete by chat-id URI.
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

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatProviderTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Registering the provider lets resolver calls on ChatProvider.AUTHORITY reach it.
        Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The database helper outlives a test (an earlier test's program may have stored chats).
        resolver.delete(ChatProvider.CONTENT_URI, null, null);
    }

    @Test
    public void aChatIdHasOneRowAndItsUriReachesOnlyIt() {
        ContentValues first = new ContentValues();
        first.put("chat_id", 42L);
        first.put("msg_top", 0);
        resolver.insert(ChatProvider.CONTENT_URI, first);
        ContentValues again = new ContentValues();
        again.put("chat_id", 42L);
        again.put("msg_top", 1);
        // A second insert for chat_id 42 with msg_top 1; the query below expects a single row
        // holding 1, so it replaced the earlier row rather than adding one.
        resolver.insert(ChatProvider.CONTENT_URI, again);
        ContentValues other = new ContentValues();
        other.put("chat_id", 43L);
        resolver.insert(ChatProvider.CONTENT_URI, other);

        // The id appended to CHAT_ID_URI is matched as a chat_id, not as a row _id.
        Cursor c = resolver.query(ContentUris.withAppendedId(ChatProvider.CHAT_ID_URI, 42L),
                new String[] {"msg_top"}, null, null, null);
        assertEquals(1, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        c.close();

        // Deleting chat 43 reports one row, and the full query then finds only chat 42, so the
        // three inserts ended as two rows.
        assertEquals(1, resolver.delete(ContentUris.withAppendedId(ChatProvider.CHAT_ID_URI, 43L), null, null));
        Cursor all = resolver.query(ChatProvider.CONTENT_URI, null, null, null, null);
        assertEquals(1, all.getCount());
        all.close();
    }
}
