/*
 * Builds a BlackChooseAdapter.FilterItem from a filled SimpleContactStruct and checks which
 * contact fields it copies, and under which names.
 */
package sg.bigo.talriria.iheima.chat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;

/**
 * The black-list chooser's row item takes its phone, uid and avatar from the same fields of the
 * phone-book contact.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BlackChooseAdapterTest {

    @Test
    public void aFilterItemKeepsTheContactsPhoneUidAndAvatar() {
        SimpleContactStruct contact = new SimpleContactStruct();
        contact.contactId = "7";
        contact.type = 1;
        contact.uid = 10086;
        contact.phone = "13800000001";
        contact.avatar = "http://host/a.jpg";
        contact.displayName = "Ann";

        // Only the constructor is exercised; no adapter or view is created.
        BlackChooseAdapter.FilterItem item = new BlackChooseAdapter.FilterItem(contact);

        // The contact's phone lands in phone2 and its displayName in name, while uid and avatar
        // keep their values under uid and avatarUrl.
        assertEquals("13800000001", item.phone2);
        assertEquals(10086, item.uid);
        assertEquals("http://host/a.jpg", item.avatarUrl);
        assertEquals("Ann", item.name);
    }
}
