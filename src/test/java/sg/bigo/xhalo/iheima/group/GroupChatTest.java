package sg.bigo.xhalo.iheima.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

import org.junit.Test;

import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupChatPush;
import sg.bigo.xhalolib.sdk.protocol.imchat.ChatAck;
import sg.bigo.xhalolib.sdk.protocol.imchat.ImChatContent;
import sg.bigo.xhalolib.sdk.protocol.imchat.SendChatReq;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/** Lines in a group's chat between its members, through the stand-in server (its Chats and Groups areas). */
public class GroupChatTest extends SignedInTest {
    /**
     * Alice's line typed in the group's timeline reaches bob, who was not connected, when he signs in; his line
     * shows in her open timeline and in her chats tab.
     */
    @Test
    public void linesReachTheOtherMember() throws Exception {
        long gid = createGroupWithBob();
        TimelineActivity timeline = open(TimelineActivity.class,
                new Intent(app, TimelineActivity.class).putExtra(TimelineActivity.EXTRA_CHAT_ID, gid));
        ((EditText) timeline.findViewById(R.id.et_timeline_input)).setText("we meet at nine");
        timeline.findViewById(R.id.btn_timeline_send).performClick();
        await(() -> last(gid) != null && last(gid).status == 3);

        try (OtherUser b = new OtherUser(server, "bob")) {
            GroupChatPush line = b.next(518019, new GroupChatPush());
            assertEquals("we meet at nine", text(line.content));
            assertEquals(gid, ChatIdUtil.toChatId(line.sid, line.timestamp));

            say(b, gid, "see you there");
            // the message store writes what came in every 5 s
            await(() -> !shadowOf(MainHandler.getMessageHandler().getLooper()).isIdle());
            shadowOf(MainHandler.getMessageHandler().getLooper()).idleFor(Duration.ofSeconds(6));
            await(() -> texts(timeline).contains("see you there"));
            assertEquals(b.uid, last(gid).uid);
            assertEquals(1, last(gid).direction);
            FragmentTabs tabs = open(FragmentTabs.class, new Intent(app, FragmentTabs.class));
            tap(tabs.getWindow().getDecorView(), R.id.tab_chats);
            await(() -> texts(tabs).contains("see you there"));
        }
    }

    YYMessage last(long chatId) {
        return MessageUtils.getLastMessageInChat(app, chatId);
    }

    /** A member's line as the app sends it: a SendChatReq with flag 1 to the group's sid, acknowledged. */
    static void say(OtherUser from, long gid, String text) throws Exception {
        ImChatContent content = new ImChatContent();
        content.text = text;
        SendChatReq req = new SendChatReq();
        req.uid = from.uid;
        req.targetUid = (int) gid;
        req.flag = 1;
        req.seq = text.hashCode();
        req.payload = content.marshall2(ByteBuffer.allocate(content.size2()).order(ByteOrder.LITTLE_ENDIAN)).array();
        from.send(6176, req);
        assertTrue(from.next(6432, new ChatAck()).seq == req.seq);
    }

    static String text(byte[] content) throws Exception {
        ImChatContent c = new ImChatContent();
        c.unmarshall(ByteBuffer.wrap(content).order(ByteOrder.LITTLE_ENDIAN));
        return c.text;
    }
}
