/*
 * Drives the app's chat paths against a PeerLink that the bound service uses as its link: the
 * tests push server packets into it and read back what the app sent. bindService stores a login,
 * builds the service, attaches the link and hands the binder to the app's global service
 * connection, so it must run before any screen is built. After each action, idle drains the worker
 * looper and the main looper so that replies reach storage and the views before the assertions
 * read them. Request bodies are read at fixed offsets past ProtoUtil.HEADER_SIZE.
 */
package sg.bigo.xhalo.iheima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.svcapi.linkd.ConnStatListener;
import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupChatPush;
import sg.bigo.xhalolib.sdk.protocol.imchat.ChatAck;
import sg.bigo.xhalolib.sdk.protocol.imchat.ImChatContent;
import sg.bigo.xhalolib.sdk.protocol.imchat.MultiRouteChatMsg;
import sg.bigo.xhalolib.sdk.service.YYService;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/** A text typed in a chat's timeline is stored, goes to the link as its packet, and the server's ack marks it sent. */
@RunWith(ProgramHost.Runner.class)
public class ChatSendTest {

    /** The link as the server's side of it: keeps what is sent, hands packets to the listeners of their uri. */
    public static final class PeerLink implements LinkdCallback {
        /**
         * Every packet the service sends, in order; lastSent searches this list from the end, and
         * nextSeqId is derived from its size.
         */
        public final List<ByteBuffer> sent = new ArrayList<>();
        /**
         * Listeners per uri, in registration order; a listener added twice for one uri is kept
         * once.
         */
        final Map<Integer, Set<PushListener>> listeners = new HashMap<>();

        /**
         * Delivers a packet as though the server sent it, to each listener of that uri; a uri with
         * no listener drops the packet.
         */
        public void push(int uri, ByteBuffer packet) {
            // Iterating over a copy lets a listener register another one during onData without a
            // ConcurrentModificationException.
            for (PushListener l : new ArrayList<>(listeners.getOrDefault(uri, new LinkedHashSet<>()))) {
                // Each listener gets its own duplicate, so reading moves neither the caller's
                // buffer nor another listener's position. The same buffer can therefore be pushed
                // twice, as the seq test does.
                l.onData(uri, packet.duplicate(), true);
            }
        }

        /**
         * Returns the newest sent packet whose header carries uri, or null if none was sent. For
         * example, after a pull and a text, lastSent(519555) skips the text and returns the pull.
         */
        public ByteBuffer lastSent(int uri) {
            for (int i = sent.size() - 1; i >= 0; i--) {
                // The packet is read little-endian on a duplicate, so the stored buffer's order
                // and position stay as they were.
                ByteBuffer b = sent.get(i).duplicate().order(ByteOrder.LITTLE_ENDIAN);
                // The uri is the int at byte 4 of the header.
                if (b.getInt(4) == uri) {
                    return b;
                }
            }
            return null;
        }

        public boolean send(ByteBuffer packet, int resUri) { sent.add(packet); return true; }
        /**
         * Sequence ids follow the count of packets sent: 1 before any packet, 3 after two.
         */
        public int nextSeqId() { return sent.size() + 1; }
        public boolean isConnected() { return true; }
        /**
         * The set for a uri is created on its first registration.
         */
        public void registerPushListener(int uri, PushListener l) { listeners.computeIfAbsent(uri, k -> new LinkedHashSet<>()).add(l); }
        public void unregisterPushListener(int uri, PushListener l) { }
        public void cancelRequest(int resUri, int seqId) { }
        public int appId() { return 0; }
        /**
         * Matches the uid the first test signs in as.
         */
        public int uid() { return 777; }
        public int getNetType() { return 0; }
        public int getLinkState() { return 2; }
        public boolean isStatEnabled() { return true; }
        public void register(ConnStatListener listener) { }
    }

    /** Signs in as uid, binds a service on a PeerLink as the app binds its service. */
    public static PeerLink bindService(int uid) {
        Application app = RuntimeEnvironment.getApplication();
        // Stored before the service is built, so the running status and the login are in place
        // from its first call.
        AppPreferences.setRunningStatus(app, 4);
        new AppConfig(app).setLogin(uid, new byte[] {1}, 0);
        YYService service = Robolectric.buildService(YYService.class).create().get();
        PeerLink link = new PeerLink();
        // The link is attached before the binder is handed over, so the app never sees the service
        // without it.
        service.attachLink(link);
        // Hands the binder to the app's global connection, as the system does when binding
        // finishes.
        YYGlobals.serviceConnection.onServiceConnected(new ComponentName(app, YYService.class),
                service.onBind(new Intent(app, YYService.class)));
        return link;
    }

    /**
     * Runs three rounds of draining the worker looper and then the main looper, so work handed
     * back and forth between them runs up to three hops deep. Tasks scheduled for later stay
     * queued; GroupPullTest.flush advances the message looper's clock for those.
     */
    public static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(MainHandler.getWorkerHandler().getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void typedTextIsStoredSentAndMarkedSentByTheAck() throws Exception {
        // Signs in as 777, the same uid PeerLink.uid() reports.
        PeerLink link = bindService(777);
        Application app = RuntimeEnvironment.getApplication();
        TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class,
                new Intent(app, TimelineActivity.class).putExtra(TimelineActivity.EXTRA_CHAT_ID, 12345L)).setup().get();
        idle();
        ((EditText) timeline.findViewById(R.id.et_timeline_input)).setText("on my way");
        timeline.findViewById(R.id.btn_timeline_send).performClick();
        idle();

        // Sending stores the line at once; before any ack its status is 1.
        YYMessage stored = MessageUtils.getLastMessageInChat(app, 12345L);
        assertEquals("on my way", stored.content);
        assertEquals(1, stored.status);
        ByteBuffer req = link.lastSent(6176);
        // The request body holds the peer's uid at offset 8 and the stored line's seq at offset 12
        // past the header; the ack below is matched by that seq.
        assertEquals(12345, req.getInt(ProtoUtil.HEADER_SIZE + 8));
        assertEquals(stored.seq, req.getInt(ProtoUtil.HEADER_SIZE + 12));

        // The ack names the same seq and peer. Once it is pushed under 6432, the stored line's
        // status changes from 1 to 3.
        ChatAck ack = new ChatAck();
        ack.seq = stored.seq;
        ack.uid = 12345;
        link.push(6432, ProtoUtil.pack(6432, ack));
        idle();
        assertEquals(3, MessageUtils.getLastMessageInChat(app, 12345L).status);
    }

    @Test
    public void peersTextIsStoredListedUnreadAndShownInTheTimeline() throws Exception {
        // another user than the other tests sign in as: the app's chat list (a singleton) loads this user's chats
        PeerLink link = bindService(778);
        ImChatContent text = new ImChatContent();
        text.text = "are you there?";
        MultiRouteChatMsg in = new MultiRouteChatMsg();
        in.uid = 12346;
        in.fromUid = 12346;
        in.seq = 9;
        // Whole seconds here, unlike GroupChatPush.sendTime below, which takes milliseconds.
        in.time = (int) (System.currentTimeMillis() / 1000);
        // The text is marshalled little-endian into a buffer sized exactly by size2, and that
        // buffer's bytes become the routed message's payload.
        in.payload = text.marshall2(ByteBuffer.allocate(text.size2()).order(ByteOrder.LITTLE_ENDIAN)).array();
        link.push(3360, ProtoUtil.pack(3360, in));
        idle();
        // Receiving the line must answer the server under uri 3616.
        assertNotNull("acked to the server", link.lastSent(3616));
        YYMessage stored = MessageUtils.getLastMessageInChat(RuntimeEnvironment.getApplication(), 12346L);
        assertEquals("are you there?", stored.content);
        // A received, unread line is stored with status 17, not the 1 or 3 of a sent line.
        assertEquals(17, stored.status);

        // The second screen the host reaches is the main tabs.
        FragmentTabs tabs = (FragmentTabs) ProgramHost.run().get(1).activity;
        tabs.findViewById(FragmentTabs.TAB_IDS[FragmentTabs.indexOf("chats")]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView chats = (ListView) tabs.getSupportFragmentManager().findFragmentByTag("chats").getView()
                .findViewById(R.id.lv_history);
        android.view.View row = null;
        // Builds each row in turn and stops at the first one whose content is the received text.
        for (int i = 0; row == null && i < chats.getAdapter().getCount() - 1; i++) {
            android.view.View v = chats.getAdapter().getView(i, null, chats);
            if ("are you there?".equals(((TextView) v.findViewById(R.id.tv_content)).getText().toString())) {
                row = v;
            }
        }
        // The unread badge counts this one line.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_unread)).getText().toString());
        row.performClick();
        // The click only records the intent; the timeline is then built from it by hand, with the
        // chat id the list put in it.
        Intent open = shadowOf(tabs).getNextStartedActivity();
        TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView messages = (ListView) timeline.findViewById(R.id.lv_timeline_messages);
        // The chat holds only this line, so it is item 0.
        assertEquals("are you there?", ((YYMessage) messages.getAdapter().getItem(0)).content);
    }

    /** A routed line that the server sends again is kept once; another peer's line with the same seq is a line of its own. */
    @Test
    public void anotherPeersLineWithTheSameSeqIsStoredToo() throws Exception {
        // Signs in as a uid that no other test in this class uses.
        PeerLink link = bindService(780);
        Application app = RuntimeEnvironment.getApplication();
        // One buffer is pushed twice. Because push hands out duplicates, the second delivery reads
        // the same bytes from the start.
        ByteBuffer line = routedLine(12348, 5, "see you");
        link.push(3360, line);
        link.push(3360, line);
        // Carries the same seq, 5, but from another sender.
        link.push(3360, routedLine(12349, 5, "me too"));
        idle();
        // A line from 12348 lands in chat 12348, so each chat ends with exactly one received row.
        assertEquals(1, receivedInChat(app, 12348L));
        assertEquals(1, receivedInChat(app, 12349L));
    }

    /**
     * Builds a routed text whose uid and fromUid are both the sender, packed under 3360 as the
     * server pushes it.
     */
    private static ByteBuffer routedLine(int from, int seq, String words) {
        ImChatContent text = new ImChatContent();
        text.text = words;
        MultiRouteChatMsg in = new MultiRouteChatMsg();
        in.uid = from;
        in.fromUid = from;
        in.seq = seq;
        in.time = (int) (System.currentTimeMillis() / 1000);
        in.payload = text.marshall2(ByteBuffer.allocate(text.size2()).order(ByteOrder.LITTLE_ENDIAN)).array();
        return ProtoUtil.pack(3360, in);
    }

    /**
     * Counts the chat's rows with direction 1 in the message table; try-with-resources closes the
     * cursor.
     */
    private static int receivedInChat(Application app, long chatId) {
        try (android.database.Cursor c = app.getContentResolver().query(sg.bigo.xhalolib.content.HistoryProvider.messagesUri,
                null, "chat_id = ? AND direction = 1", new String[] {String.valueOf(chatId)}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void groupTextGoesToTheGroupAndAMembersTextIsStored() throws Exception {
        PeerLink link = bindService(779);
        Application app = RuntimeEnvironment.getApplication();
        // The group chat id packs sid 77 with timestamp 1000; the push below carries the same
        // pair.
        long gid = ChatUtils.packIds(77, 1000);
        TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class,
                new Intent(app, TimelineActivity.class).putExtra(TimelineActivity.EXTRA_CHAT_ID, gid)).setup().get();
        idle();
        // Opening the group must send the pull under 519555 before anything is typed.
        assertNotNull("opening the group pulls its messages", link.lastSent(519555));
        ((EditText) timeline.findViewById(R.id.et_timeline_input)).setText("hello all");
        timeline.findViewById(R.id.btn_timeline_send).performClick();
        idle();
        // For a group, offset 8 of the send request holds the sid 77 rather than a peer's uid.
        assertEquals(77, link.lastSent(6176).getInt(ProtoUtil.HEADER_SIZE + 8));

        ImChatContent text = new ImChatContent();
        text.text = "hi group";
        GroupChatPush in = new GroupChatPush();
        in.uid = 12345;
        in.sid = 77;
        // Sid 77 and timestamp 1000 are the pair packed into gid, which ties the push to this
        // chat.
        in.timestamp = 1000;
        in.flag = 1;
        in.sendTime = System.currentTimeMillis();
        in.content = text.marshall2(ByteBuffer.allocate(text.size2()).order(ByteOrder.LITTLE_ENDIAN)).array();
        link.push(518019, ProtoUtil.pack(518019, in));
        idle();
        // The group line must be acknowledged under 519299.
        assertNotNull("acked to the server", link.lastSent(519299));
        // The line reaches storage only after the message looper's clock moves past its delayed
        // write. Six seconds covers the five-second interval that GroupPullTest names.
        shadowOf(MainHandler.getMessageHandler().getLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertEquals("hi group", MessageUtils.getLastMessageInChat(app, gid).content);
    }
}
