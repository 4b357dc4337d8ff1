/*
 * Runs the program against the link server with a second user driven from OtherUser and checks how
 * chat lines travel both ways. Each case signs in, opens the chats tab and waits for the other
 * user's line to head the list. It then follows the started intent into a TimelineActivity built
 * by hand, since Robolectric does not launch it. What the app sends back is read from the other
 * user's queue with next(3360, ...), and textOf decodes each payload. The cases cover lines
 * showing in order, the sender's name arriving in time, deleting a line from its long-press menu,
 * and read marks going out and coming back.
 */
package sg.bigo.xhalo.iheima.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.protocol.imchat.ImChatContent;
import sg.bigo.xhalolib.sdk.protocol.imchat.MultiRouteChatMsg;
import standin.link.LinkServer;
import standin.link.Users;
import standin.signin.SignInService;

/** The service's news reaches the screens through the local socket: a line another user sends lists its chat on top
 * of the chats tab with the sender's name and its unread count and shows in the open chat, below the lines before it; a line sent from the
 * chat loses its spinner on the server's acknowledgement. */
@RunWith(ProgramHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatLinesArriveTest {
    @Test
    public void linesShowInTheChatsTabAndTheOpenChat() throws Exception {
        // Try-with-resources closes the other user and the server even when an assertion fails.
        try (LinkServer server = ProgramHost.startServers(); OtherUser wang = new OtherUser(server, "wang")) {
            List<ProgramHost.Screen> screens = SignedInHost.start("listener");
            // The last screen of the sign-in run is the main tab activity.
            FragmentTabs tabs = (FragmentTabs) screens.get(screens.size() - 1).activity;
            tabs.findViewById(R.id.tab_chats).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListView chats = (ListView) tabs.getSupportFragmentManager().findFragmentByTag("chats").getView()
                    .findViewById(R.id.lv_history);
            int me = SignInService.uidOf("listener");
            // The nickname is set on the server before the line is sent, so the app's later
            // contact pull returns "Wang".
            server.area(Users.class).setField(wang.uid, "nick_name", "Wang");

            MessagesWhileOffTest.send(wang, me, 1, "tea at five?");
            SignedInHost.waitFor(() -> chats.getChildCount() > 0
                    && "tea at five?".contentEquals(((TextView) chats.getChildAt(0).findViewById(R.id.tv_content)).getText()));
            // One line from wang leaves the chat with an unread count of 1.
            assertEquals("1", ((TextView) chats.getChildAt(0).findViewById(R.id.tv_unread)).getText().toString());
            // Time is taken once the line shows, so the assertion below measures only how long the
            // sender's name took to arrive.
            long lineShown = SystemClock.uptimeMillis();
            SignedInHost.waitFor(() -> "Wang".contentEquals(((TextView) chats.getChildAt(0).findViewById(R.id.tv_name)).getText()));
            // within a few seconds of the line: the pull of a contact not known waits 0.5 s for other misses
            assertTrue(SystemClock.uptimeMillis() - lineShown < 2000);

            chats.getChildAt(0).performClick();
            Intent open = shadowOf(tabs).getNextStartedActivity();
            // Robolectric does not launch started activities, so the chat is built from the intent
            // the row click produced.
            TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class, open).setup().get();
            ListView lines = (ListView) timeline.findViewById(R.id.lv_timeline_messages);
            ((EditText) timeline.findViewById(R.id.et_timeline_input)).setText("bring the map");
            timeline.findViewById(R.id.btn_timeline_send).performClick();
            // Two rows with the second one's spinner gone mean the server has acknowledged the
            // sent line.
            SignedInHost.waitFor(() -> lines.getChildCount() == 2
                    && lines.getChildAt(1).findViewById(R.id.pb_sending_outbox).getVisibility() == View.GONE);

            Thread.sleep(1000); // the server stamps its lines in whole seconds
            MessagesWhileOffTest.send(wang, me, 2, "and a torch");
            // wang's second line uses seq 2 and must land as the third row.
            SignedInHost.waitFor(() -> lines.getChildCount() == 3);
            List<String> texts = new ArrayList<>();
            // Reads the backing items in order to show the newest line sits below the earlier
            // ones.
            for (int i = 0; i < lines.getCount(); i++) {
                texts.add(((YYMessage) lines.getItemAtPosition(i)).content);
            }
            assertEquals(List.of("tea at five?", "bring the map", "and a torch"), texts);
            SignedInHost.stop(server);
        }
    }

    /** A line's long-press menu shows its entries on screen, and a tap on Delete takes the line out of the chat. */
    @Test
    public void aLineIsDeletedFromItsLongPressMenu() throws Exception {
        try (LinkServer server = ProgramHost.startServers(); OtherUser wang = new OtherUser(server, "wang")) {
            List<ProgramHost.Screen> screens = SignedInHost.start("deleter");
            FragmentTabs tabs = (FragmentTabs) screens.get(screens.size() - 1).activity;
            tabs.findViewById(R.id.tab_chats).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListView chats = (ListView) tabs.getSupportFragmentManager().findFragmentByTag("chats").getView()
                    .findViewById(R.id.lv_history);
            // The line uses seq 7.
            MessagesWhileOffTest.send(wang, SignInService.uidOf("deleter"), 7, "see you there");
            SignedInHost.waitFor(() -> chats.getChildCount() > 0
                    && "see you there".contentEquals(((TextView) chats.getChildAt(0).findViewById(R.id.tv_content)).getText()));
            chats.getChildAt(0).performClick();
            TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class,
                    shadowOf(tabs).getNextStartedActivity()).setup().get();
            ListView lines = (ListView) timeline.findViewById(R.id.lv_timeline_messages);
            // Waits until every item has a row on screen.
            SignedInHost.waitFor(() -> lines.getChildCount() > 0 && lines.getChildCount() == lines.getCount());
            // the line's ack and read mark go out to wang, and the chat shows their saves before the user's tap
            textOf(wang.next(3360, new MultiRouteChatMsg()));
            textOf(wang.next(3360, new MultiRouteChatMsg()));
            long seen = System.currentTimeMillis();
            // Waits at least 500 ms after the two reads and until layout is settled, so no late
            // save redraws the list before the long press.
            SignedInHost.waitFor(() -> System.currentTimeMillis() - seen > 500 && !lines.isLayoutRequested());
            // The deleted line is the last item, so after the delete the count equals its old
            // index.
            int at = lines.getCount() - 1;
            assertEquals("see you there", ((YYMessage) lines.getItemAtPosition(at)).content);

            // the line's row on screen (an earlier case's lines may stand above it)
            lines.getChildAt(at - lines.getFirstVisiblePosition()).findViewById(R.id.tv_text_msg_inbox).performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            TextView delete = SignedInHost.withText(menu.getWindow().getDecorView(), "Delete");
            // The entry has to be on screen with a real height, not only present in the view tree.
            assertTrue(delete.isShown() && delete.getHeight() > 0);
            delete.performClick();
            SignedInHost.waitFor(() -> lines.getCount() == at);
            SignedInHost.stop(server);
        }
    }

    /** A line that arrives is acknowledged to its sender, and opening its chat sends her a read mark with its seq;
     * her read mark for the user's own line shows that line's read icon in the open chat. */
    @Test
    public void readMarksGoBothWays() throws Exception {
        try (LinkServer server = ProgramHost.startServers(); OtherUser mei = new OtherUser(server, "mei")) {
            List<ProgramHost.Screen> screens = SignedInHost.start("reader");
            FragmentTabs tabs = (FragmentTabs) screens.get(screens.size() - 1).activity;
            tabs.findViewById(R.id.tab_chats).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListView chats = (ListView) tabs.getSupportFragmentManager().findFragmentByTag("chats").getView()
                    .findViewById(R.id.lv_history);
            int me = SignInService.uidOf("reader");
            MessagesWhileOffTest.send(mei, me, 5, "lunch at noon?");
            // The arrival acknowledgement reaches mei as a text carrying seq 5 in "seqs".
            assertEquals("/{rmcommand:{\"command\":1,\"seqs\":[5],\"last_seq\":0}", textOf(mei.next(3360, new MultiRouteChatMsg())));
            SignedInHost.waitFor(() -> chats.getChildCount() > 0
                    && "lunch at noon?".contentEquals(((TextView) chats.getChildAt(0).findViewById(R.id.tv_content)).getText()));
            chats.getChildAt(0).performClick();
            TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class,
                    shadowOf(tabs).getNextStartedActivity()).setup().get();
            // Opening the chat sends the read mark, carrying seq 5 as "last_seq".
            assertEquals("/{rmcommand:{\"command\":2,\"seqs\":[],\"last_seq\":5}", textOf(mei.next(3360, new MultiRouteChatMsg())));

            ListView lines = (ListView) timeline.findViewById(R.id.lv_timeline_messages);
            ((EditText) timeline.findViewById(R.id.et_timeline_input)).setText("yes, at noon");
            timeline.findViewById(R.id.btn_timeline_send).performClick();
            // The user's own line reaches mei, and its seq is used for the read mark she sends
            // back.
            MultiRouteChatMsg mine = mei.next(3360, new MultiRouteChatMsg());
            assertEquals("yes, at noon", textOf(mine));
            // The read mark travels as an ordinary line, seq 6, whose text names the user's line
            // by its seq.
            MessagesWhileOffTest.send(mei, me, 6, "/{rmcommand:{\"command\":2,\"seqs\":[],\"last_seq\":" + mine.seq + "}");
            SignedInHost.waitFor(() -> {
                int last = lines.getCount() - 1;
                // The row can be null while the last item is off screen, so the check waits for
                // it.
                View row = lines.getChildAt(last - lines.getFirstVisiblePosition());
                return row != null && "yes, at noon".equals(((YYMessage) lines.getItemAtPosition(last)).content)
                        && row.findViewById(R.id.iv_read_state_outbox).getVisibility() == View.VISIBLE;
            });
            // Once the read mark is applied, the line's stored status is 19.
            assertEquals(19, ((YYMessage) lines.getItemAtPosition(lines.getCount() - 1)).status);
            ProgramHost.draw(timeline.getWindow().getDecorView(), "chat-read-mark");
            SignedInHost.stop(server);
        }
    }

    /**
     * Decodes a message payload as little-endian ImChatContent and returns its text; the read-mark
     * commands come back this way too.
     */
    private static String textOf(MultiRouteChatMsg msg) throws Exception {
        ImChatContent content = new ImChatContent();
        content.unmarshall(ByteBuffer.wrap(msg.payload).order(ByteOrder.LITTLE_ENDIAN));
        return content.text;
    }
}
