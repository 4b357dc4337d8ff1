/*
 * Registers the SMS invite provider under its authority string and clears its table before each
 * test. The tests then work through SmsInviteUtils: inserting a list of phones with two numeric
 * arguments, reading back all phones and all invites, and updating a status by phone. Status
 * values are read directly from the provider to check which row changed.
 */
package sg.bigo.xhalolib.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.xhalolib.iheima.content.SmsInviteUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmsInviteProviderTest {
    private Context context;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(SmsInviteProvider.class, "sg.bigo.talriria.provider.sms_invite");
        context = RuntimeEnvironment.getApplication();
        // the database is kept for the whole run
        context.getContentResolver().delete(SmsInviteProvider.CONTENT_URI, null, null);
    }

    @Test
    public void storedInvitesReadBack() {
        assertTrue(SmsInviteUtils.insertInvites(context, Arrays.asList("5550100", "5550101"), 3, 0));
        // queryAllPhones is compared as a set, so only membership is checked, not order.
        assertEquals(new HashSet<>(Arrays.asList("5550100", "5550101")), SmsInviteUtils.queryAllPhones(context));
        assertEquals(2, SmsInviteUtils.queryAllInvites(context).size());
    }

    @Test
    public void statusUpdateByPhoneChangesOnlyThatPhonesRow() {
        SmsInviteUtils.insertInvites(context, Arrays.asList("5550100", "5550101"), 3, 0);
        assertTrue(SmsInviteUtils.updateStatusByPhone(context, "5550101", 2));
        // Sorting by phone puts 5550100 first and 5550101 second, which is the order the
        // assertions below read.
        Cursor c = context.getContentResolver().query(SmsInviteProvider.CONTENT_URI,
                new String[] {"phone", "status"}, null, null, "phone");
        assertTrue(c.moveToFirst());
        // 5550100 keeps status 0; only 5550101 now holds 2.
        assertEquals(0, c.getInt(1));
        assertTrue(c.moveToNext());
        assertEquals(2, c.getInt(1));
        c.close();
    }
}
