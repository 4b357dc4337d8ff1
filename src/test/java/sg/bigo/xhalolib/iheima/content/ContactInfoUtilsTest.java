/*
 * Inserts a contact row through ContactProvider and attaches a phone with ContactInfoUtils. It
 * then checks that loading by uid returns the stored fields and that a lookup by that phone gives
 * the same uid. A uid with no row loads null.
 */
package sg.bigo.xhalolib.iheima.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactInfoUtilsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ContactProvider.class, ContactProvider.AUTHORITY);
    }

    @Test
    public void aContactSavedAndLoadedKeepsItsNameAndNumber() {
        ContentValues v = new ContentValues();
        v.put("uid", 30001);
        v.put("name", "张三");
        v.put("gender", "1");
        context.getContentResolver().insert(ContactProvider.ContactInfos.CONTENT_URI, v);
        // The insert carried no phone, so the phone read back below can only come from updatePhone
        // acting on the row keyed by uid 30001.
        ContactInfoUtils.updatePhone(context, 30001, "+8613800000000");

        ContactInfoStruct loaded = ContactInfoUtils.getContactInfo(context, 30001);
        assertNotNull(loaded);
        assertEquals(30001, loaded.uid);
        assertEquals("张三", loaded.name);
        assertEquals("+8613800000000", loaded.phone);
        assertEquals("1", loaded.gender);
        assertEquals(30001, ContactInfoUtils.getUidByPhone(context, "+8613800000000"));
    }

    @Test
    public void anUnknownUidLoadsNothing() {
        // Nothing was inserted for this uid, and getContactInfo is expected to return null rather
        // than an empty struct.
        assertNull(ContactInfoUtils.getContactInfo(context, 424242));
    }
}
