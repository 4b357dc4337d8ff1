/*
 * Registers the harass shield provider and inserts shield rows through the URI field
 * HarassShieldProvider.a, each with invite_uid, in_call_uid, shield_type and expiry. Rows are read
 * through three URIs: CONTENT_URI with the provider's PROJECTION, shieldContactsUri, and the row
 * URI that insert returned. Column 9 holds the name from the matching contacts_info row when one
 * exists.
 */
package sg.bigo.xhalolib.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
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

import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HarassShieldProviderTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(HarassShieldProvider.class, HarassShieldProvider.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Uses the same uid for the inviter and the in-call user; the returned URI ends in the new row
     * id.
     */
    private Uri shield(int inviteUid, int type, long expiry) {
        ContentValues cv = new ContentValues();
        cv.put("invite_uid", inviteUid);
        cv.put("in_call_uid", inviteUid);
        cv.put("shield_type", type);
        cv.put("expiry", expiry);
        return resolver.insert(HarassShieldProvider.a, cv);
    }

    @Test
    public void aStoredShieldComesBackWithItsContactsName() {
        ContentValues contact = new ContentValues();
        contact.put("uid", 42);
        contact.put("name", "Ann");
        // Writes the contact straight into the call database's contacts_info table, so the shield
        // query can find a name for uid 42.
        CallDatabaseFactory.getDatabase().insert("contacts_info", null, contact);

        // An expiry of -1 is one of the two cases the selection below accepts, the other being any
        // expiry above 0.
        Uri row = shield(42, 2, -1);
        Cursor c = resolver.query(HarassShieldProvider.CONTENT_URI, HarassShieldProvider.PROJECTION,
                "invite_uid=42 AND shield_type=2 AND (expiry>0 OR expiry=-1)", null, null);
        assertTrue(c.moveToFirst());
        // Column 0 equals the id in the insert URI's last segment, column 4 is invite_uid, and
        // column 9 is the contact name, in PROJECTION order.
        assertEquals(Long.parseLong(row.getLastPathSegment()), c.getLong(0));
        assertEquals(42, c.getInt(4));
        assertEquals("Ann", c.getString(9));
        c.close();
    }

    @Test
    public void aShieldOfSomeoneUnknownHasNoName() {
        shield(7, 2, -1);
        Cursor c = resolver.query(HarassShieldProvider.shieldContactsUri, null, "invite_uid=7", null, null);
        assertTrue(c.moveToFirst());
        // There is no contacts_info row for uid 7, so the name column reads null while the shield
        // row itself is still returned.
        assertNull(c.getString(9));
        c.close();
    }

    @Test
    public void aRowIsUpdatedAndDeletedByItsUri() {
        Uri row = shield(9, 3, 100);
        ContentValues cv = new ContentValues();
        cv.put("expiry", -1);
        // The row URI addresses just this shield, so the update and the later delete each report
        // one row.
        assertEquals(1, resolver.update(row, cv, null, null));
        Cursor c = resolver.query(row, null, null, null, null);
        assertTrue(c.moveToFirst());
        // Column 5 of the full row is expiry, now -1 instead of 100.
        assertEquals(-1, c.getLong(5));
        c.close();
        assertEquals(1, resolver.delete(row, null, null));
        Cursor gone = resolver.query(row, null, null, null, null);
        assertEquals(0, gone.getCount());
        gone.close();
    }
}
