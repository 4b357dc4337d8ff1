/*
 * Drives room entry through the running app under ProgramHost.Runner. The shared tapRoomAndAnswer
 * builds the tabs, attaches a real YYService to a Link that records every packet sent, clicks a
 * room row and answers the login with a given result code. joinRoom adds the call-group and media
 * answers and opens ChatRoomActivity from the started intent. Each test then drives one room
 * feature and checks the packets on the link or what the screen shows. Packets are little-endian,
 * with the uri at offset 4 and the body from offset 10. The After method leaves the room and
 * empties the static category list.
 */
package sg.bigo.xhalo.iheima.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sg.bigo.svcapi.linkd.ConnStatListener;
import sg.bigo.talriria.iheima.chatroom.ChatRoomAdminsSettingActivity;
import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.chatroom.fragment.adapter.ChatRoomListAdapter;
import sg.bigo.xhalo.iheima.chatroom.fragment.category.CategoryManager;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomCategoryItem;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.proto.call.CallResponse;
import sg.bigo.xhalolib.sdk.proto.IpInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.ChatRoomMemberReq;
import sg.bigo.xhalolib.sdk.service.YYService;

/**
 * A tap on a room of the rooms tab logs into the room: the login reaches the link, and the
 * server's answers (login, call group, media channel) open the room screen, which stays open;
 * its exit leaves the call group and closes it.
 */
@RunWith(ProgramHost.Runner.class)
public class RoomEnterTest {
    /**
     * Room id that the tapped row carries; the login, the sent text and the admin settings are
     * checked against it.
     */
    static final long ROOM = 0x1234567890L;

    /** A connected link that keeps what is sent, by uri, and the listeners of the answers. */
    static final class Link implements LinkdCallback {
        /**
         * Every packet sent, oldest first, each switched to little-endian in place.
         */
        final List<ByteBuffer> sent = new ArrayList<>();
        /**
         * Answer listeners by uri; unregistering is ignored, so a listener stays on once it is
         * registered.
         */
        final Map<Integer, List<PushListener>> listeners = new HashMap<>();

        public boolean send(ByteBuffer packet, int resUri) { sent.add(packet.order(ByteOrder.LITTLE_ENDIAN)); return true; }
        /**
         * Every request gets 5 as its sequence id.
         */
        public int nextSeqId() { return 5; }
        public boolean isConnected() { return true; }
        public void registerPushListener(int uri, PushListener listener) { listeners.computeIfAbsent(uri, k -> new ArrayList<>()).add(listener); }
        public void unregisterPushListener(int uri, PushListener listener) { }
        public void cancelRequest(int resUri, int seqId) { }
        public int appId() { return 0; }
        public int uid() { return 777; }
        public int getNetType() { return 0; }
        public int getLinkState() { return 2; }
        public boolean isStatEnabled() { return false; }
        public void register(ConnStatListener listener) { }

        /**
         * Scans from the newest packet back, reading the uri at offset 4 with an absolute get that
         * leaves the buffer's position alone; with no match it fails the test, naming the uri and
         * the count sent.
         */
        ByteBuffer last(int uri) {
            for (int i = sent.size() - 1; i >= 0; i--) {
                if (sent.get(i).getInt(4) == uri) return sent.get(i);
            }
            throw new AssertionError("no packet " + uri + " among " + sent.size());
        }

        /**
         * Hands each listener of uri its own duplicate, so one reader's position does not move
         * another's. With no listener for uri the lookup gives null and the loop throws
         * NullPointerException. Idling the main looper afterwards runs whatever the listeners
         * posted.
         */
        void answer(int uri, ByteBuffer packet) {
            for (PushListener l : listeners.get(uri)) {
                l.onData(uri, packet.duplicate().order(ByteOrder.LITTLE_ENDIAN), true);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void leaveRoomAndForgetCategories() {
        // Leaves the joined room so the next test starts outside it.
        sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getRoomSession().exitWholeRoom();
        CategoryManager.getCategories().clear();
    }

    /** Taps the room in the rooms tab (its login reaches the link) and answers the login with code. */
    private FragmentTabs tapRoomAndAnswer(Link link, byte code) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RoomCategoryItem hot = new RoomCategoryItem();
        hot.categoryId = 3;
        hot.categoryName = "hot";
        // The rooms tab is given one category before the app starts.
        CategoryManager.getCategories().add(hot);
        AppPreferences.setRunningStatus(app, 4);
        new AppConfig(app).setLogin(777, new byte[] {1}, 0);
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        // Entry 1 of what ProgramHost.run returns holds the tabs activity.
        FragmentTabs tabs = (FragmentTabs) ProgramHost.run().get(1).activity;

        // the app's service, on a link that keeps what is sent
        YYService service = Robolectric.buildService(YYService.class).create().get();
        service.attachLink(link);
        // Replaces the app's connection with this test's service by a disconnect and then a direct
        // connect, with no bindService involved.
        YYGlobals.serviceConnection.onServiceDisconnected(null);
        YYGlobals.serviceConnection.onServiceConnected(new ComponentName(app, YYService.class),
                service.onBind(new Intent(app, YYService.class)));
        // as BaseActivity does while the group listeners are not on the bound service
        GroupController.getInstance(app).start();
        Fragment rooms = tabs.getSupportFragmentManager().findFragmentByTag("rooms");
        // The list fragment sits two child fragment managers below the rooms fragment, as the
        // first fragment at each level.
        Fragment list = rooms.getChildFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        RecyclerView rv = list.getView().findViewById(R.id.rv_room);
        ChatRoomListAdapter adapter = (ChatRoomListAdapter) rv.getAdapter();
        RoomInfo room = new RoomInfo();
        room.roomId = ROOM;
        room.ownerUid = 555;
        room.roomName = "Evening talk";
        adapter.getRoomList().add(room);
        // Creates and binds a row directly at adapter position 2 and then clicks it, with no
        // layout pass of the RecyclerView.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(rv, ChatRoomListAdapter.TYPE_ROOM);
        adapter.onBindViewHolder(row, 2);
        row.itemView.performClick();
        // Runs the click's posted work so the login is on the link before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Login body: uid at offset 10, sequence id at 14, room id at 18.
        ByteBuffer login = link.last(259465);
        assertEquals(777, login.getInt(10));
        assertEquals(ROOM, login.getLong(18));
        // Login answer: a header of length, uri and a 200 short, then the uid, the login's
        // sequence id, the result code byte, zero bytes and a zero int; flip readies it for
        // reading from 0.
        ByteBuffer res = ByteBuffer.allocate(10 + 20).order(ByteOrder.LITTLE_ENDIAN);
        res.putInt(30).putInt(259721).putShort((short) 200).putInt(777).putInt(login.getInt(14));
        res.put(code).put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 0).putInt(0).flip();
        link.answer(259721, res);
        return tabs;
    }

    /** Taps the room and answers as the server would (login, call group, media channel); returns the room screen it opens. */
    ChatRoomActivity joinRoom(Link link) throws Exception {
        // Result code 0 takes the path that goes on to the call group;
        // refusedLoginTellsWhyAndOpensNoRoom answers with 14 instead.
        FragmentTabs tabs = tapRoomAndAnswer(link, (byte) 0);
        link.last(15491); // the call group's join
        ChatRoomMemberReq joined = new ChatRoomMemberReq();
        joined.uid = 1;
        joined.seqId = 200;
        joined.gid = ROOM;
        joined.role = 99;
        // The call group's answer goes out before the media join is looked for.
        link.answer(15747, ProtoCodec.encode(15747, joined));

        link.last(5064); // the media channel's join
        CallResponse media = new CallResponse();
        media.reqId = 777;
        media.sid = 99;
        media.cookie = new byte[] {1};
        media.mediaProxyInfo.add(new IpInfo());
        link.answer(1224, ProtoCodec.encode(1224, media));

        // Robolectric records started activities but does not launch them, so the screen is built
        // from the recorded intent.
        Intent open = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), open.getComponent().getClassName());
        ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is still open after the posted work has run.
        assertFalse(screen.isFinishing());
        List<String> texts = new ArrayList<>();
        // Collects every shown text on the screen to find the room name.
        collect(screen.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Evening talk"));
        return screen;
    }

    @Test
    public void roomTapJoinsTheRoomAndExitLeavesIt() throws Exception {
        Link link = new Link();
        ChatRoomActivity screen = joinRoom(link);
        // Packets sent before the exit are left out of the check.
        int before = link.sent.size();
        screen.voiceFragment.mIRoomTopBarClick.onExit();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        List<Integer> left = new ArrayList<>();
        for (ByteBuffer b : link.sent.subList(before, link.sent.size())) {
            // Reads the uri at offset 4 of each packet sent after the exit.
            left.add(b.getInt(4));
        }
        assertTrue(left.toString(), left.contains(1480) && left.contains(16003)); // media channel and call group left
    }

    @Test
    public void textSentFromTheRoomsChatBoxReachesTheLinkAndTheServersMutedAnswerReachesTheChatList() throws Exception {
        Link link = new Link();
        ChatRoomActivity screen = joinRoom(link);
        // the box sends only while the app sees the link up (LinkdOutlet asks the service's own link)
        java.lang.reflect.Field bound = YYGlobals.class.getDeclaredField("yyService");
        bound.setAccessible(true);
        Object service = bound.get(null);
        sg.bigo.xhalolib.sdk.linkd.LinkdManager up = new sg.bigo.xhalolib.sdk.linkd.LinkdManager.Stub() {
            public int getState() { return 2; }
            public void connect(sg.bigo.xhalolib.sdk.service.LoginResultListener l) { }
        };
        bound.set(null, java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {sg.bigo.xhalolib.sdk.client.IYYClient.class},
                (p, m, a) -> m.getName().equals("getDialogModule") ? up : m.invoke(service, a)));
        ((android.widget.EditText) screen.findViewById(R.id.et_live_content)).setText("hello");
        screen.findViewById(R.id.ib_live_send).performClick();
        bound.set(null, service);
        sg.bigo.xhalo.iheima.chatroom.avatarframe.ChatMessagePresenter chat =
                sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager.getInstance().messagePresenter;
        // The text packet follows the login's layout: uid at 10, sequence id at 14, room id at 18.
        // Its JSON body carries the text under key m.
        ByteBuffer sent = link.last(4489);
        assertEquals(777, sent.getInt(10));
        assertEquals(ROOM, sent.getLong(18));
        assertTrue(new String(sent.array(), java.nio.charset.StandardCharsets.UTF_8).contains("\"m\":\"hello\""));

        // Answer: length 20, uri, 200, uid, the request's sequence id, then a result short.
        ByteBuffer res = ByteBuffer.allocate(10 + 10).order(ByteOrder.LITTLE_ENDIAN);
        res.putInt(20).putInt(4745).putShort((short) 200).putInt(777).putInt(sent.getInt(14)).putShort((short) 1).flip();
        link.answer(4745, res); // resCode 1: the sender is muted
        // Work posted to the dispatch handler's looper runs first; the main looper then runs for a
        // second, so posts delayed up to that long reach the chat list.
        shadowOf(sg.bigo.xhalolib.sdk.util.MainHandler.getDispatchHandler().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        List<String> lines = new ArrayList<>();
        for (sg.bigo.talriria.iheima.chatroom.ChatMessage m : chat.getAnnouncements()) lines.add(String.valueOf(m.content));
        assertTrue(lines.toString(), lines.contains("\u4f60\u5df2\u88ab\u7981\u8a00\u4e86"));
    }

    @Test
    public void aRoomNoticeShowsItsLineInTheRoomsChatList() throws Exception {
        joinRoom(new Link());
        sg.bigo.xhalolib.iheima.chatroom.ChatRoomEvent notice = new sg.bigo.xhalolib.iheima.chatroom.ChatRoomEvent(0);
        notice.setNoticeMsg("Mic 2 is open to all");
        // The notice is pushed straight to the event notifier, with no packet on the link.
        sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getEventNotifier().notifyRoomNotice(notice);
        shadowOf(sg.bigo.xhalolib.sdk.util.MainHandler.getDispatchHandler().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        List<String> lines = new ArrayList<>();
        for (sg.bigo.talriria.iheima.chatroom.ChatMessage m
                : sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager.getInstance().messagePresenter.getAnnouncements()) {
            lines.add(String.valueOf(m.content));
        }
        assertTrue(lines.toString(), lines.contains("Mic 2 is open to all"));
    }

    @Test
    public void roomManageMenuOpensTheAdminSettingsOfTheRoom() throws Exception {
        ChatRoomActivity screen = joinRoom(new Link());
        screen.voiceFragment.mIRoomTopBarClick.onManageRoom();
        // findViewWithTag matches by equals, so the boxed Integer 4 picks the dialog's item tagged
        // 4.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(4).performClick();

        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatRoomAdminsSettingActivity.class.getName(), open.getComponent().getClassName());
        ChatRoomAdminsSettingActivity settings = Robolectric.buildActivity(ChatRoomAdminsSettingActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.isFinishing());
        // The settings screen gets the room as the parcelable extra under CURRENT_ROOM_INFO.
        assertEquals(ROOM, ((RoomInfo) open.getParcelableExtra(ChatRoomAdminsSettingActivity.CURRENT_ROOM_INFO)).roomId);
    }

    @Test
    public void refusedLoginTellsWhyAndOpensNoRoom() throws Exception {
        // Result code 14 refuses the login.
        FragmentTabs tabs = tapRoomAndAnswer(new Link(), (byte) 14);
        assertEquals(null, shadowOf(tabs).getNextStartedActivity());
        // The toast must show the room-not-exist string resource.
        assertEquals(RuntimeEnvironment.getApplication().getString(sg.bigo.talriria.R.string.talriria_room_not_exist),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * Walks the tree depth-first and keeps the text of every TextView that is shown, which also
     * covers EditText and Button because they extend TextView.
     */
    static void collect(android.view.View view, List<String> texts) {
        if (view instanceof android.widget.TextView && view.isShown()) texts.add(((android.widget.TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), texts);
    }
}
