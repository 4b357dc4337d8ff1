/*
 * Checks group history pulls against ChatSendTest's PeerLink. The test saves group 88 at timestamp
 * 1000, opens its timeline, reads the pull request the app sent, and pushes answers built by
 * answer and line. Storage is written on a delay, so flush advances the message looper six seconds
 * before the timeline is reopened and its rows are read through shown. Each reopening must send a
 * new pull whose start is the newest stored send time.
 */
package sg.bigo.xhalo.iheima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupMemberInfo;
import sg.bigo.xhalolib.sdk.protocol.imchat.ImChatContent;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Opening a group pulls its lines after the newest one stored (519555); the answer (519811) stores the other
 * members' lines, oldest first, each once: an answer that comes again, and lines already held, add nothing.
 */
@RunWith(ProgramHost.Runner.class)
public class GroupPullTest {
    static final int ME = 780;
    /**
     * Packs the same sid 88 and timestamp 1000 that the test saves and that answer writes, so all
     * three name one group.
     */
    static final long GID = ChatUtils.packIds(88, 1000);

    @Test
    public void aPullsAnswerStoresTheLinesNotHeldYet() throws Exception {
        ChatSendTest.PeerLink link = ChatSendTest.bindService(ME);
        GroupInfo group = new GroupInfo();
        group.sid = 88;
        group.timeStamp = 1000;
        // The group must be stored before the timeline opens.
        GroupDBUtils.saveGroup(RuntimeEnvironment.getApplication(), group);
        ActivityController<TimelineActivity> first = open();
        ByteBuffer pull = link.lastSent(519555);
        // The pull's long at offset 12 is where it starts; it is 0 when nothing is stored.
        assertEquals("nothing stored: from the start", 0L, pull.getLong(ProtoUtil.HEADER_SIZE + 12));
        // The answer must echo this seq.
        int seq = pull.getInt(ProtoUtil.HEADER_SIZE + 8);
        // newest first, as asked; my own line is stored already
        ByteBuffer answer = answer(seq, line(12345, 2000, "second"), line(ME, 1500, "mine"), line(12345, 1000, "first"));
        link.push(519811, answer);
        // The same answer pushed a second time must add nothing.
        link.push(519811, answer);
        flush();
        // Destroyed so that reopening builds a fresh timeline from storage.
        first.pause().stop().destroy();

        ActivityController<TimelineActivity> again = open();
        // Only the two lines from 12345 are shown, oldest first; the line sent as ME is not among
        // them.
        assertEquals(Arrays.asList("first", "second"), shown(again.get()));
        pull = link.lastSent(519555);
        assertNotEquals("pulled again", seq, pull.getInt(ProtoUtil.HEADER_SIZE + 8));
        // The pull starts after 2000, the newest stored sendTime, not after 1500 from ME's line.
        assertEquals("after the newest stored line", 2000L, pull.getLong(ProtoUtil.HEADER_SIZE + 12));
        // Answers the new pull with a line that is already held.
        link.push(519811, answer(pull.getInt(ProtoUtil.HEADER_SIZE + 8), line(12345, 2000, "second")));
        flush();
        again.pause().stop().destroy();
        assertEquals(Arrays.asList("first", "second"), shown(open().get()));
    }

    /**
     * Builds and shows the group's timeline, then idles so that the pull it sends is on the link.
     */
    static ActivityController<TimelineActivity> open() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<TimelineActivity> c = Robolectric.buildActivity(TimelineActivity.class,
                new Intent(app, TimelineActivity.class).putExtra(TimelineActivity.EXTRA_CHAT_ID, GID)).setup();
        ChatSendTest.idle();
        return c;
    }

    /** Lets the message store write what came in (every 5 s). */
    static void flush() {
        // Drains the loopers first, so writes that are already posted are queued before the clock
        // moves.
        ChatSendTest.idle();
        shadowOf(MainHandler.getMessageHandler().getLooper()).idleFor(Duration.ofSeconds(6));
        ChatSendTest.idle();
    }

    /**
     * Reads each row's content in adapter order.
     */
    static List<String> shown(TimelineActivity timeline) {
        ListAdapter rows = ((ListView) timeline.findViewById(R.id.lv_timeline_messages)).getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            texts.add(((YYMessage) rows.getItem(i)).content);
        }
        return texts;
    }

    /**
     * One member's line as the answer carries it; its sendTime is what the next pull starts after.
     */
    static GroupMemberInfo line(int uid, long sendTime, String text) {
        ImChatContent content = new ImChatContent();
        content.text = text;
        GroupMemberInfo line = new GroupMemberInfo();
        line.uid = uid;
        line.sendTime = sendTime;
        line.content = content.marshall2(ByteBuffer.allocate(content.size2()).order(ByteOrder.LITTLE_ENDIAN)).array();
        return line;
    }

    /** The pull's answer as the server writes it (GroupMembersRes): the group, the pull's seq, the count, the lines. */
    static ByteBuffer answer(int seq, GroupMemberInfo... lines) {
        List<GroupMemberInfo> all = Arrays.asList(lines);
        return ProtoUtil.pack(519811, new Marshallable() {
            // 16 bytes for the four leading ints, plus the size of the list.
            public int size2() {
                return 16 + ProtoCodec.calcMarshallSize(all);
            }

            public ByteBuffer marshall2(ByteBuffer b) {
                // 88 and 1000 are the group's sid and timestamp, matching GID; the count is
                // written ahead of the list.
                b.putInt(88).putInt(1000).putInt(seq).putInt(lines.length);
                return ProtoCodec.marshall(b, all, GroupMemberInfo.class);
            }

            public void unmarshall(ByteBuffer b) {
            }
        });
    }
}
