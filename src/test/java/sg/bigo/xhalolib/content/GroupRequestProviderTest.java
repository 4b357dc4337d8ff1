package sg.bigo.xhalolib.content;

import static org.junit.Assert.assertEquals;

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
    }

    private void request(int uid, int read) {
        ContentValues v = new ContentValues();
        v.put("uid", uid);
        v.put("name", "user" + uid);
        v.put("seqid", uid);
        v.put("sid", 7);
        v.put("groupname", "g");
        v.put("isReaded", read);
        v.put("final_option", 0);
        v.put("admin_uid", 0);
        resolver.insert(GroupRequestProvider.CONTENT_URI, v);
    }

    @Test
    public void markingRequestsReadLeavesNoUnread() {
        request(11, 0);
        request(12, 0);
        request(13, 1);
        Cursor unread = resolver.query(GroupRequestProvider.CONTENT_URI, null, "isReaded = 0 ", null, null);
        assertEquals(2, unread.getCount());
        unread.close();

        ContentValues read = new ContentValues();
        read.put("isReaded", 1);
        assertEquals(2, resolver.update(GroupRequestProvider.CONTENT_URI, read, "isReaded = ?", new String[] {"0"}));
        Cursor after = resolver.query(GroupRequestProvider.CONTENT_URI, null, "isReaded = 0 ", null, null);
        assertEquals(0, after.getCount());
        after.close();
    }
}
