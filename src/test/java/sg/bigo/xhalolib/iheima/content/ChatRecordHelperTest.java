package sg.bigo.xhalolib.iheima.content;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.common.AppContext;
import sg.bigo.xhalolib.content.ChatProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatRecordHelperTest {

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.AUTHORITY);
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    private void insertChat(long chatId, int showingType) {
        ContentValues values = new ContentValues();
        values.put("chat_id", chatId);
        values.put("showing_type", showingType);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ChatProvider.CONTENT_URI, values);
    }

    @Test
    public void onlyABlockedChatIsHiddenFromTheList() {
        insertChat(7L, 2);
        insertChat(8L, 3);
        insertChat(9L, 0);

        assertTrue(ChatRecordHelper.isHiddenChat(7L));
        assertFalse(ChatRecordHelper.isHiddenChat(8L));
        assertFalse(ChatRecordHelper.isHiddenChat(9L));
        assertFalse(ChatRecordHelper.isHiddenChat(10L));
    }
}
