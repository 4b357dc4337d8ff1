package sg.bigo.xhalolib.sdk.outlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnreadChatOutletTest {

    @Test
    public void countsAtMeAndRemoval() {
        UnreadChatOutlet.addChatUnread(11L, 3, "hi", true);
        UnreadChatOutlet.addChatUnread(12L, 2, "@me", true, 2);
        UnreadChatOutlet.addChatUnread(11L, 4, "again", true);
        assertEquals(6, UnreadChatOutlet.getChatAllUnread());
        assertArrayEquals(new long[] {12L}, UnreadChatOutlet.getUnreadAtMeChatIds());
        assertArrayEquals(new long[] {11L, 12L}, UnreadChatOutlet.getNotifyOnUnreadChatIds());
        UnreadChatOutlet.removeChatUnread(12L, true);
        UnreadChatOutlet.removeChatUnread(11L, false);
        assertEquals(0, UnreadChatOutlet.getChatAllUnread());
        assertEquals(0, UnreadChatOutlet.getUnreadAtMeChatIds().length);
    }
}
