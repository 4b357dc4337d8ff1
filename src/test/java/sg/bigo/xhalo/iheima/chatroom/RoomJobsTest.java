package sg.bigo.xhalo.iheima.chatroom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import sg.bigo.talriria.iheima.chatroom.ChatRoomAdminsSettingActivity;
import sg.bigo.talriria.iheima.chatroom.ChatRoomIncomingInviteActivity;
import sg.bigo.talriria.iheima.chatroom.RoomEnterManager;
import sg.bigo.talriria.iheima.SearchActivity;
import sg.bigo.talriria.iheima.mode.ModeSelectActivity;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.chatroom.create.CreateRoomActivity;
import sg.bigo.xhalo.iheima.chatroom.create.NoOpModelListener;
import sg.bigo.xhalo.iheima.chatroom.create.viewmodel.CreateRoomViewModel;
import sg.bigo.xhalo.iheima.chatroom.fragment.ChatRoomListPagerFragment;
import sg.bigo.xhalo.iheima.chatroom.fragment.adapter.ChatRoomListAdapter;
import sg.bigo.xhalo.iheima.chatroom.fragment.viewmodel.ChatRoomViewModel;
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.ContactChooseActivity;
import sg.bigo.xhalo.iheima.follows.model.FollowsModel;
import sg.bigo.xhalolib.iheima.content.ChatRoomDao;
import sg.bigo.xhalolib.sdk.protocol.chatroom.BatchInviteFansForRoomReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.BatchInviteFansForRoomRes2;
import sg.bigo.xhalolib.sdk.protocol.chatroom.BatchNoticeFansForRoomRes;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_FollowUser;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_FollowUserRes;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_YYFollowEvent;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalo.iheima.chatroom.member.MicSeatManager;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.xhalo.iheima.chatroom.fragment.category.CategoryManager;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomHandler;
import sg.bigo.xhalolib.sdk.module.chatroom.GetCategoryRoomListListener;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomListener;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomOutlet;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicStatusMapRes;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupStateReq;
import sg.bigo.xhalolib.sdk.protocol.groupchat.MediaUsersInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomQueryReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomCrownInfoRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomDefendListReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomUidLongRequest;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomMemberListReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomPayloadPush;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomResCodeRes;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomBroadcastPush;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomExtendedRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.SendUserHornMsgAck;
import sg.bigo.xhalolib.sdk.protocol.chatroom.SendUserHornMsgReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomInfoReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.UpdateRoomAttrReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.UpdateRoomAttrRes;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.module.group.GetChatRoomGuardListListener;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.protocol.gift.GiveGiftReqV4;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import standin.link.Horns;
import standin.link.LinkServer;
import standin.link.Users;
import standin.signin.SignInService;

/** The voice-room jobs, from the start command, signed in, against the stand-in server. */
@RunWith(ProgramHost.Runner.class)
public class RoomJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LinkServer server;
    /** The main screen that enterOwnRoom signed in to. */
    private FragmentTabs tabs;

    @Before
    public void startServers() throws Exception {
        server = ProgramHost.startServers();
    }

    @After
    public void stopServers() throws Exception {
        sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getRoomSession().exitWholeRoom();
        RoomEnterManager.isEntering = false;
        CategoryManager.getCategories().clear();
        SignedInHost.stop(server);
    }

    /** Rooms made in two categories: each category's tab of the rooms tab lists its own rooms. */
    @Test
    public void roomsTabListsTheRoomsOfEachCategory() throws Exception {
        FragmentTabs tabs = (FragmentTabs) SignedInHost.start("lister@rooms").get(1).activity;
        SignedInHost.waitFor(() -> CategoryManager.getCategories().size() == 4);
        create("Morning chat", "Chat");
        create("Jazz corner", "Music");
        create("Evening chat", "Chat");

        Map<String, List<String>> shown = new HashMap<>();
        Fragment rooms = tabs.getSupportFragmentManager().findFragmentByTag("rooms");
        Fragment list = rooms.getChildFragmentManager().getFragments().get(0);
        for (Fragment f : list.getChildFragmentManager().getFragments()) {
            ChatRoomListPagerFragment page = (ChatRoomListPagerFragment) f;
            ChatRoomListAdapter adapter = (ChatRoomListAdapter) ((RecyclerView) page.getView().findViewById(R.id.rv_room)).getAdapter();
            long id = page.getArguments().getLong(ChatRoomListPagerFragment.CATEGORY_ID);
            ViewModelProviders.of(page).get(ChatRoomViewModel.class).loadRoomList(page.getArguments().getString(ChatRoomListPagerFragment.CATEGORY_NAME), id, true);
            String category = page.getArguments().getString(ChatRoomListPagerFragment.CATEGORY_NAME);
            int made = "Chat".equals(category) ? 2 : "Music".equals(category) ? 1 : 0;
            SignedInHost.waitFor(() -> adapter.getRoomList().size() >= made);
            List<String> names = new ArrayList<>();
            for (RoomInfo r : adapter.getRoomList()) {
                names.add(r.roomName + "/" + r.tag);
            }
            shown.put(page.getArguments().getString(ChatRoomListPagerFragment.CATEGORY_NAME), names);
        }
        assertEquals(Arrays.asList("Morning chat/Chat", "Evening chat/Chat"), shown.get("Chat"));
        assertEquals(Arrays.asList("Jazz corner/Music"), shown.get("Music"));
        assertEquals(new ArrayList<String>(), shown.get("Games"));
    }

    /** The voice mode of the mode screen: with no room of one's own, the create page opens; it creates the named room with its tag, and enters it as its owner in voice mode. */
    @Test
    public void aRoomIsCreatedWithItsNameAndModeAndEntered() throws Exception {
        SignedInHost.start("owner@rooms");
        SignedInHost.waitFor(() -> !CategoryManager.getCategories().isEmpty());
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        ModeSelectActivity modes = Robolectric.buildActivity(ModeSelectActivity.class).setup().get();
        modes.findViewById(R.id.tv_middle_mode).performClick();
        CreateRoomActivity page = Robolectric.buildActivity(CreateRoomActivity.class, SignedInHost.waitForStarted(CreateRoomActivity.class)).setup().get();
        ((EditText) page.findViewById(R.id.et_name)).setText("Night owls");
        RecyclerView tags = page.findViewById(R.id.rv_type);
        tags.measure(0, 0);
        tags.layout(0, 0, 1000, 1000);
        TextView tag = (TextView) tags.getChildAt(0);
        tag.performClick();
        page.findViewById(R.id.tv_create).performClick();

        Intent room = SignedInHost.waitForStarted(ChatRoomActivity.class);
        RoomInfo entered = room.getParcelableExtra("room_info");
        assertEquals("Night owls", entered.roomName);
        assertEquals(tag.getText().toString(), entered.tag);
        assertEquals(1, room.getIntExtra("room_mode", 0));
        assertTrue(page.isFinishing());
        ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class, room).setup().get();
        ProgramHost.idle(Duration.ofSeconds(1));
        List<String> texts = new ArrayList<>();
        RoomEnterTest.collect(screen.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Night owls"));
    }

    /** The rooms tab's search screen: a word of a room's name finds it among the rooms, its row showing its owner's
     * ID; another user's ID (the one that user's Me tab shows) lists that user by name, and a tap opens the profile;
     * the room's ID finds the room, and a tap on it enters the room. */
    @Test
    public void aRoomIsFoundBySearchAndEntered() throws Exception {
        SignedInHost.start("seeker@rooms");
        SignedInHost.waitFor(() -> !CategoryManager.getCategories().isEmpty());
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        RoomInfo harbour = create("Harbour lights", CategoryManager.getCategories().get(0).categoryName);
        create("Mountain air", CategoryManager.getCategories().get(0).categoryName);

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView results = search.findViewById(R.id.lv_search_result);
        List<Integer> at = searchFor(search, "Harbour", RoomInfo.class);
        assertEquals(1, at.size());
        View row = results.getAdapter().getView(at.get(0), null, results);
        assertEquals("Harbour lights", ((TextView) row.findViewById(R.id.item_chat_room_name)).getText().toString());
        assertEquals("ID " + SignInService.idOf(SignInService.uidOf("seeker@rooms")),
                ((TextView) row.findViewById(R.id.item_chat_room_owner_id)).getText().toString());

        try (OtherUser kai = new OtherUser(server, "kai@rooms")) {
            server.area(Users.class).setField(kai.uid, "nick_name", "Kai");
            at = searchFor(search, String.valueOf(SignInService.idOf(kai.uid)), ContactInfoStruct.class);
            row = results.getAdapter().getView(at.get(0), null, results);
            assertEquals("Kai", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
            results.performItemClick(row, at.get(0), 0);
            assertEquals(kai.uid, SignedInHost.waitForStarted(ContactActivity.class).getIntExtra("uid", 0));
        }

        at = searchFor(search, String.valueOf(harbour.roomId), RoomInfo.class);
        results.performItemClick(null, at.get(0), 0);
        Intent room = SignedInHost.waitForStarted(ChatRoomActivity.class);
        assertEquals("Harbour lights", ((RoomInfo) room.getParcelableExtra("room_info")).roomName);
    }

    /** Types the text in the search screen's field, taps search and waits for the rows of this kind: their positions. */
    private static List<Integer> searchFor(SearchActivity search, String text, Class<?> kind) throws Exception {
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        search.findViewById(R.id.ib_search).performClick();
        ListView results = search.findViewById(R.id.lv_search_result);
        List<Integer> at = new ArrayList<>();
        SignedInHost.waitFor(() -> {
            ProgramHost.idle(Duration.ofMillis(200));
            at.clear();
            for (int i = 0; i < results.getCount(); i++) {
                Object row = results.getItemAtPosition(i);
                if (row instanceof sg.bigo.talriria.iheima.chatroom.ChatRoomListAdapter.ListItem
                        && kind.isInstance(((sg.bigo.talriria.iheima.chatroom.ChatRoomListAdapter.ListItem) row).data)) {
                    at.add(i);
                }
            }
            return !at.isEmpty();
        });
        return at;
    }

    /** In one's own room, the room screen shows the 8 seats and an empty seat's menu offers its entries; in another
     * user's room, found by its ID, a tap on an empty seat takes it: the server seats the user. */
    @Test
    public void aMicSeatIsTakenInTheRoom() throws Exception {
        ChatRoomActivity screen = enterOwnRoom("mic@rooms", "Karaoke");
        android.widget.GridView shown = seatGrid(screen);
        // the owner's menu of an empty seat, its entries on screen: inviting someone opens the picker for that seat
        shown.performItemClick(shown.getChildAt(4), 4, 4);
        TextView invite = SignedInHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                app.getString(R.string.talriria_chatroom_invite_member_on_mic));
        SignedInHost.waitFor(() -> invite.getGlobalVisibleRect(new android.graphics.Rect()));
        invite.performClick();
        assertEquals(5, SignedInHost.waitForStarted(ChatRoomChooseMemberOnMicActivity.class).getIntExtra("on_click_seat_number", 0));
        screen.voiceFragment.mIRoomTopBarClick.onExit();

        try (OtherUser singer = new OtherUser(server, "singer@rooms")) {
            long roomId = sg.bigo.talriria.iheima.follows.RoomListsTest.openRoom(singer, "Open stage");
            android.widget.GridView grid = seatGrid(enterById(roomId));
            MicSeatManager seats = sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getMicSeatManager();
            Thread.sleep(1100); // a mic operation waits a second after the last one (the seats' own request)
            grid.performItemClick(grid.getChildAt(2), 2, 2);
            SignedInHost.waitFor(() -> seats.getMySeatNum() == 3);
            assertEquals(1, seats.getMicStatusMap().get((short) 3).status);
        }
    }

    /** The user's own seat is pushed as opened (status 1) while he has muted his mic by hand: his mute stays. */
    @Test
    public void anOpenedSeatKeepsTheUsersOwnMute() throws Exception {
        GroupCallManager calls = GroupCallManager.getInstance(app);
        calls.setManualMute(true);
        MicUserStatus opened = new MicUserStatus();
        opened.status = 1;
        sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getMicSeatManager().onMicStatusChanged(opened);
        boolean kept = calls.isManualMute();
        calls.setManualMute(false);
        assertTrue(kept);
    }

    /** Another user seated in the own room sends the slot machine (an emotion) into the room: it plays on his seat. */
    @Test
    public void anEmotionAnotherUserSendsPlaysOnHisSeat() throws Exception {
        ChatRoomActivity screen = enterOwnRoom("stage@rooms", "Slots");
        try (OtherUser player = join(screen, "player@rooms")) {
            android.widget.GridView grid = seatGrid(screen);
            sg.bigo.xhalolib.sdk.protocol.chatroom.RoomVersionedReq sit = new sg.bigo.xhalolib.sdk.protocol.chatroom.RoomVersionedReq();
            sit.uid = player.uid;
            sit.seqId = 2;
            sit.roomId = roomOf(screen).roomId;
            sit.appId = 3;
            sit.pcaId = 1;
            player.send(ChatRoomHandler.MIC_OPERATE, sit);
            MicSeatManager seats = sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getMicSeatManager();
            SignedInHost.waitFor(() -> seats.getMicStatusMap().get((short) 3).uid == player.uid);
            sg.bigo.xhalolib.sdk.protocol.emotion.SendSlotMachineEmotionReq slot = new sg.bigo.xhalolib.sdk.protocol.emotion.SendSlotMachineEmotionReq();
            slot.seqId = 3;
            slot.fromUid = player.uid;
            slot.roomId = sit.roomId;
            player.send(sg.bigo.xhalolib.sdk.module.chatroom.emotion.EmotionModule.SLOT_REQ, new Marshallable() {
                @Override public int size() { return slot.size(); }
                @Override public java.nio.ByteBuffer marshall(java.nio.ByteBuffer out) { return slot.marshall(out); }
                @Override public void unmarshall(java.nio.ByteBuffer in) { }
            });
            View seat = grid.getChildAt(2);
            SignedInHost.waitFor(() -> findShown(seat, sg.bigo.xhalo.iheima.chatroom.view.LSlotMachineView.class));
        }
    }

    /** Whether a view of this kind shows under view. */
    private static boolean findShown(View view, Class<?> kind) {
        if (kind.isInstance(view) && view.isShown()) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (findShown(((ViewGroup) view).getChildAt(i), kind)) {
                return true;
            }
        }
        return false;
    }

    /** Another user makes the user an admin of his room, which the user enters (found by its ID): a tap on an empty
     * seat opens its menu, whose first entry, take the seat, seats the user. */
    @Test
    public void anAdminTakesASeatFromTheSeatMenu() throws Exception {
        SignedInHost.start("deputy@rooms");
        SignedInHost.waitFor(() -> !CategoryManager.getCategories().isEmpty());
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        try (OtherUser boss = new OtherUser(server, "boss@rooms")) {
            RoomDefendListReq made = new RoomDefendListReq();
            made.roomId = sg.bigo.talriria.iheima.follows.RoomListsTest.openRoom(boss, "Staff room");
            made.listA = Arrays.asList(SignInService.uidOf("deputy@rooms"));
            made.listB = new ArrayList<>();
            boss.send(ChatRoomHandler.UPDATE_ADMINS, made);
            RoomCrownInfoRes answer = new RoomCrownInfoRes();
            answer.uidList = new ArrayList<>();
            assertEquals(made.listA, boss.next(ChatRoomHandler.res(ChatRoomHandler.UPDATE_ADMINS), answer).uidList);

            android.widget.GridView grid = seatGrid(enterById(made.roomId));
            grid.performItemClick(grid.getChildAt(2), 2, 2);
            TextView take = SignedInHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.talriria_chat_room_text_btn_inmic));
            SignedInHost.waitFor(() -> take.getGlobalVisibleRect(new android.graphics.Rect()));
            take.performClick();
            MicSeatManager seats = sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getMicSeatManager();
            SignedInHost.waitFor(() -> seats.getMySeatNum() == 3);
        }
    }

    /** Enters the room of this ID from the search screen (a tap on the room found); returns the room screen. */
    static ChatRoomActivity enterById(long roomId) throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((ListView) search.findViewById(R.id.lv_search_result)).performItemClick(null, searchFor(search, String.valueOf(roomId), RoomInfo.class).get(0), 0);
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, SignedInHost.waitForStarted(ChatRoomActivity.class)).setup().get();
        ProgramHost.idle(Duration.ofSeconds(1));
        return room;
    }

    /** The owner makes a member of the room an admin (the top bar's manage, its Admins entry, the admins screen's add
     * row, the member picked in the chooser and confirmed): the admins screen lists him. */
    @Test
    public void aMemberIsMadeAnAdmin() throws Exception {
        ChatRoomActivity screen = enterOwnRoom("chief@rooms", "Helpers");
        try (OtherUser helper = join(screen, "helper@rooms")) {
            server.area(Users.class).setField(helper.uid, "nick_name", "Hal");
            tapIcon(screen.findViewById(R.id.chatroom_topbar), android.R.drawable.ic_menu_manage);
            SignedInHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.talriria_chatroom_admin_setting)).performClick();
            ChatRoomAdminsSettingActivity admins = Robolectric.buildActivity(ChatRoomAdminsSettingActivity.class,
                    SignedInHost.waitForStarted(ChatRoomAdminsSettingActivity.class)).setup().get();
            TextView count = admins.findViewById(R.id.tv_chatroom_admin_setting);
            SignedInHost.waitFor(() -> count.getText().toString().equals(app.getString(R.string.talriria_chatroom_admins_num, 1, 6)));
            ((View) SignedInHost.withText(admins.getWindow().getDecorView(), app.getString(R.string.chat_room_add_admin_title)).getParent()).performClick();
            ChatRoomChooseMemberOnMicActivity chooser = Robolectric.buildActivity(ChatRoomChooseMemberOnMicActivity.class,
                    SignedInHost.waitForStarted(ChatRoomChooseMemberOnMicActivity.class)).setup().get();
            ListView members = chooser.findViewById(R.id.pull_to_refresh_room_member_view).findViewById(android.R.id.list);
            SignedInHost.waitFor(() -> {
                ProgramHost.idle(Duration.ofMillis(200));
                return members.getChildCount() == 1;
            });
            // the member's row; the real pull-to-refresh list has its pull header at position 0, which the chooser skips
            members.performItemClick(members.getChildAt(0), 1, 1);
            chooser.findViewById(R.id.layout_message).performClick();
            ListView shown = admins.findViewById(R.id.list_view);
            SignedInHost.waitFor(() -> {
                ProgramHost.idle(Duration.ofMillis(200));
                List<String> texts = new ArrayList<>();
                RoomEnterTest.collect(shown, texts);
                return texts.contains("Hal");
            });
            assertEquals(app.getString(R.string.talriria_chatroom_admins_num, 2, 6), count.getText().toString());
        }
    }

    /** The room screen's seat grid, once it shows the room's 8 seats. */
    private static android.widget.GridView seatGrid(ChatRoomActivity screen) throws Exception {
        MicSeatManager seats = sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getMicSeatManager();
        SignedInHost.waitFor(() -> seats.getMicStatusMap().size() == 8);
        android.widget.GridView shown = screen.findViewById(R.id.chatroom_gridview);
        SignedInHost.waitFor(() -> {
            ProgramHost.idle(Duration.ofMillis(100));
            return shown.getChildCount() == 8;
        });
        return shown;
    }

    /**
     * A message typed in the room's chat box by an account that signed in (no sign-up): the room's other member gets
     * it under the user's name, which the program took from the server after the sign-in, and the room's own chat
     * list shows it with that name.
     */
    @Test
    public void aMessageIsSentAndSeenInTheRoom() throws Exception {
        ChatRoomActivity screen = enterOwnRoom("talker@rooms", "Tea house");
        String name = String.valueOf(SignInService.idOf(SignInService.uidOf("talker@rooms"))); // a sign-up's default name
        SignedInHost.waitFor(() -> name.equals(ConfigServiceWrapper.getNickname()));
        try (OtherUser guest = join(screen, "guest@rooms")) {
            ((EditText) screen.findViewById(R.id.et_live_content)).setText("hello");
            screen.findViewById(R.id.ib_live_send).performClick();

            RoomBroadcastPush got = guest.next(ChatRoomHandler.ROOM_BROADCAST_PUSH, new RoomBroadcastPush());
            JSONObject sent = new JSONObject(new String(got.payload, StandardCharsets.UTF_8));
            assertEquals(Arrays.asList("hello", name), Arrays.asList(sent.getString("m"), sent.getString("n")));
            ListView chat = screen.findViewById(R.id.lv_chatroom_msg_list);
            List<String> lines = new ArrayList<>();
            SignedInHost.waitFor(() -> {
                shadowOf(MainHandler.get().getLooper()).idleFor(Duration.ofMillis(200));
                ProgramHost.idle(Duration.ofMillis(100));
                lines.clear();
                for (int i = 0; i < chat.getChildCount(); i++) {
                    TextView line = chat.getChildAt(i).findViewById(R.id.tv_nickname_and_text);
                    if (line != null) {
                        lines.add(line.getText().toString());
                    }
                }
                return lines.stream().anyMatch(l -> l.startsWith(name) && l.contains("hello"));
            });
        }
    }

    /** The owner edits the room's topic on the room screen: the rooms list shows the new topic. */
    @Test
    public void theRoomsTopicIsChanged() throws Exception {
        ChatRoomActivity screen = enterOwnRoom("host@rooms", "Quiet hour");
        screen.findViewById(R.id.txt_room_topic).performClick();
        InputDialog edit = (InputDialog) ShadowDialog.getLatestDialog();
        edit.getEditText().setText("Jazz only");
        edit.findViewById(R.id.btn_positive).performClick();

        RoomInfo room = roomOf(screen);
        List<RoomInfo> listed = new ArrayList<>();
        SignedInHost.waitFor(() -> {
            if (listed.isEmpty() || !"Jazz only".equals(listed.get(0).topic)) {
                listed.clear();
                ChatRoomOutlet.requestByIds(0, 0, room.getCategoryId(), new GetCategoryRoomListListener.Stub() {
                    @Override public void onCategoryRoomList(List<RoomInfo> rooms, long lastId) { listed.addAll(rooms); }
                    @Override public void onError(int code) { }
                });
                return false;
            }
            return true;
        });
        assertEquals(room.roomId, listed.get(0).roomId);
    }

    /** The owner's new room picture (the room info page, the top bar's manage, its logo entry) is uploaded to the file store and shows in the room. */
    @Test
    public void theRoomsPictureIsChanged() throws Exception {
        ChatRoomActivity screen = enterOwnRoom("painter@rooms", "Art room");
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(0); // the room info page
        shadowOf(Looper.getMainLooper()).idle();
        tapIcon(screen.findViewById(R.id.chatroom_topbar), android.R.drawable.ic_menu_manage);
        SignedInHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修改房间Logo").performClick();
        byte[] png = SignedInHost.pickPicture(screen);
        ImageView picture = screen.findViewById(R.id.room_owner_head);
        SignedInHost.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap() != null);
        assertArrayEquals(png, shadowOf(((BitmapDrawable) picture.getDrawable()).getBitmap()).getCreatedFromBytes());
    }

    /** Taps the image button under view that shows this drawable. */
    private static boolean tapIcon(View view, int drawable) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawable) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapIcon(((ViewGroup) view).getChildAt(i), drawable)) {
                return true;
            }
        }
        return false;
    }

    /** The owner sends a member out of the room (its member list's kick): the room's listeners learn it, and the room refuses the member's chat. */
    @Test
    public void aMemberIsKickedFromTheRoom() throws Exception {
        ChatRoomActivity screen = enterOwnRoom("keeper@rooms", "Members only");
        try (OtherUser guest = join(screen, "noisy@rooms")) {
            List<Integer> kicked = new ArrayList<>();
            GroupCallManager.getInstance(app).addCallback(new CallEventAdapter() {
                @Override public void onChatRoomKickUser(long roomId, byte retn, int[] uids) {
                    for (int uid : uids) kicked.add(retn == 0 ? uid : -uid);
                }
            });
            sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getMemberController().kickMember(guest.uid);
            SignedInHost.waitFor(() -> !kicked.isEmpty());
            assertEquals(Arrays.asList(guest.uid), kicked);

            RoomPayloadPush line = new RoomPayloadPush();
            line.uid = guest.uid;
            line.roomId = roomOf(screen).roomId;
            line.payload = "{}";
            guest.send(ChatRoomHandler.ROOM_PAYLOAD, line);
            assertEquals(2, guest.next(ChatRoomHandler.ROOM_PAYLOAD_RES, new RoomResCodeRes()).resCode);
        }
    }

    /** A member leaves the room from its screen's exit: the room's member list no longer holds the member. */
    @Test
    public void theRoomIsLeft() throws Exception {
        ChatRoomActivity screen = enterOwnRoom("leaver@rooms", "Short stay");
        try (OtherUser guest = join(screen, "stayer@rooms")) {
            int me = sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getMemberController().getMyUid();
            screen.voiceFragment.mIRoomTopBarClick.onExit();
            ProgramHost.idle(Duration.ofSeconds(1));
            assertTrue(screen.isFinishing());
            List<Integer> left = new ArrayList<>();
            SignedInHost.waitFor(() -> {
                RoomQueryReq ask = new RoomQueryReq();
                ask.uid = guest.uid;
                ask.count = 50;
                ask.roomId = roomOf(screen).roomId;
                try {
                    guest.send(ChatRoomHandler.ROOM_USERS_PAGE, ask);
                    left.clear();
                    left.addAll(guest.next(ChatRoomHandler.res(ChatRoomHandler.ROOM_USERS_PAGE), new RoomMemberListReq()).uidList);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                return !left.contains(me);
            });
            assertEquals(Arrays.asList(guest.uid), left);
        }
    }

    /** The owner taps his room's exit with a guest on the call: the call group's leave is answered, and the guest learns that he is off it. */
    @Test
    public void theRoomsCallIsLeftByTheExitButton() throws Exception {
        ChatRoomActivity screen = enterOwnRoom("goer@rooms", "Brief call");
        try (OtherUser guest = join(screen, "remainer@rooms")) {
            GroupStateReq call = new GroupStateReq();
            call.uid = guest.uid;
            call.gid = roomOf(screen).roomId;
            guest.send(15491, call); // the call group's join
            long[] answered = new long[1];
            GroupController.getInstance(app).groupCall.setListener((ChatRoomListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {ChatRoomListener.class}, (self, m, args) -> {
                        if (m.getName().equals("onLeaveMediaGroupRes")) {
                            answered[0] = (Long) args[0];
                        }
                        return m.getName().equals("equals") ? self == args[0] : m.getName().equals("hashCode") ? 0 : null;
                    }));
            ViewGroup right = screen.findViewById(R.id.chatroom_topbar).findViewById(R.id.layout_topbar_right);
            for (int i = 0; i < right.getChildCount(); i++) {
                View b = right.getChildAt(i);
                if (b instanceof ImageView && shadowOf(((ImageView) b).getDrawable()).getCreatedFromResId() == android.R.drawable.ic_menu_close_clear_cancel) {
                    b.performClick();
                }
            }
            SignedInHost.waitFor(() -> answered[0] == call.gid);
            MediaUsersInfo members;
            do {
                members = guest.next(20611, new MediaUsersInfo());
            } while (!members.micUsers.isEmpty());
            assertEquals(Arrays.asList(guest.uid), new ArrayList<>(members.normalUsers.keySet()));
        }
    }

    /** An entered room stays open, its call and media session alive, until its screen's exit leaves it. */
    @Test
    public void anEnteredRoomStaysOpenUntilLeft() throws Exception {
        ChatRoomActivity screen = enterOwnRoom("stayer@rooms", "Long talk");
        GroupController call = GroupController.getInstance(app);
        ProgramHost.idle(Duration.ofSeconds(30));
        assertEquals(Arrays.asList(false, true, true), Arrays.asList(screen.isFinishing(), call.groupCall.isInCall(), call.mediaSdkManager.getMedia() != null));
        screen.voiceFragment.mIRoomTopBarClick.onExit();
        ProgramHost.idle(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(true, false), Arrays.asList(screen.isFinishing(), call.mediaSdkManager.getMedia() != null));
    }

    /** The random room: the server puts the user in a random room, which the user joins, taking a mic seat in it. */
    @Test
    public void theRandomRoomOpens() throws Exception {
        SignedInHost.start("wanderer@rooms");
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        GroupController rooms = GroupController.getInstance(app);
        rooms.groupCall.reset(); // a fresh start: the rooms of this process's earlier tests leave their media server behind
        long[] joined = new long[1];
        // the join's answer, as a room listener of the call hears it (its other calls are let pass)
        rooms.groupCall.setListener((ChatRoomListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ChatRoomListener.class}, (self, m, args) -> {
                    if (m.getName().equals("onJoinRandomRoomRes")) {
                        joined[0] = (Boolean) args[0] ? (Long) args[2] : -(Integer) args[1];
                    }
                    return m.getName().equals("equals") ? self == args[0] : m.getName().equals("hashCode") ? 0 : null;
                }));
        rooms.joinRandomRoom(new HashMap<Short, String>(), false);
        SignedInHost.waitFor(() -> joined[0] != 0);
        assertTrue(joined[0] > 0);
        assertEquals(4, rooms.getRoomType());

        try (OtherUser other = new OtherUser(server, "onlooker@rooms")) {
            int me = new AppConfig(app).getUid();
            SignedInHost.waitFor(() -> {
                RoomUidLongRequest ask = new RoomUidLongRequest();
                ask.uid = other.uid;
                ask.roomId = joined[0];
                try {
                    other.send(ChatRoomHandler.MIC_STATUS, ask);
                    for (MicUserStatus seat : other.next(ChatRoomHandler.res(ChatRoomHandler.MIC_STATUS), new MicStatusMapRes()).micStatusMap.values()) {
                        if (seat.uid == me && seat.status == 1) {
                            return true;
                        }
                    }
                    return false;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        }
    }

    /** A guest gives the owner flowers in the room; the room's info page opens on its ranks: the guest heads the day's ranking, and the user peak, gift amount and guards (none) come from the server. */
    @Test
    public void theRoomRanksOpen() throws Exception {
        ChatRoomActivity screen = enterOwnRoom("ranked@rooms", "Top fans");
        try (OtherUser guest = join(screen, "giver@rooms")) {
            GiveGiftReqV4 gift = new GiveGiftReqV4();
            gift.seqId = 1;
            gift.fromUid = guest.uid;
            gift.toUid = new AppConfig(app).getUid();
            gift.giftTypeId = 1; // the catalogue's free flower
            gift.giftCount = 3;
            gift.roomId = roomOf(screen).roomId;
            gift.msg = "";
            guest.send(740745, gift);
            guest.next(741001, new Marshallable() {
                @Override public void unmarshall(java.nio.ByteBuffer in) { }
            });

            screen.voiceFragment.gotoRoomInfoPage();
            RecyclerView day = screen.findViewById(R.id.rv_daily_list);
            SignedInHost.waitFor(() -> {
                ProgramHost.idle(Duration.ofMillis(200));
                return !((ChatRoomRoomInfoFragment.RankAdapter) day.getAdapter()).rankList.isEmpty()
                        && "2".equals(((TextView) screen.findViewById(R.id.user_peak)).getText().toString());
            });
            assertEquals(guest.uid, ((ChatRoomRoomInfoFragment.RankAdapter) day.getAdapter()).rankList.get(0).uid);
            assertEquals("3", ((TextView) screen.findViewById(R.id.gift_amount)).getText().toString());
            List<Object> guards = new ArrayList<>();
            GroupLetOutlet.queryGroupApplyRecords(roomOf(screen).roomId, new GetChatRoomGuardListListener.Stub() {
                @Override public void onResult(List result) { guards.add("guards " + result); }
                @Override public void onError(int code, String message) { guards.add("error " + code); }
            });
            SignedInHost.waitFor(() -> !guards.isEmpty());
            assertEquals(Arrays.asList("guards []"), guards); // a guard is bought with diamonds, which billing refuses
        }
    }

    /** A guest gives the owner flowers in the room: the room's gift record holds the gift (giver, receiver, count), as its
     * record screen shows it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aGiftGivenInTheRoomFillsItsGiftRecord() throws Exception {
        ChatRoomActivity screen = enterOwnRoom("gifted@rooms", "Flower show");
        try (OtherUser guest = join(screen, "admirer@rooms")) {
            GiveGiftReqV4 gift = new GiveGiftReqV4();
            gift.seqId = 1;
            gift.fromUid = guest.uid;
            gift.toUid = new AppConfig(app).getUid();
            gift.giftTypeId = 1; // the catalogue's free flower
            gift.giftCount = 2;
            gift.roomId = roomOf(screen).roomId;
            gift.msg = "";
            guest.send(740745, gift);
            List<sg.bigo.xhalolib.iheima.chatroom.ChatRoomGiftEvent> record = sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager.getInstance().giftPresenter.gifts;
            SignedInHost.waitFor(() -> {
                shadowOf(MainHandler.get().getLooper()).idleFor(Duration.ofMillis(200));
                ProgramHost.idle(Duration.ofMillis(500));
                return !record.isEmpty();
            });
            assertEquals(Arrays.asList(guest.uid, gift.toUid, 2), Arrays.asList(record.get(0).getSenderUid(), record.get(0).getReceiverUid(), record.get(0).giftCount));
            sg.bigo.xhalo.iheima.chatroom.gift.ChatRoomGiftRecordActivity shown = Robolectric.buildActivity(sg.bigo.xhalo.iheima.chatroom.gift.ChatRoomGiftRecordActivity.class).setup().get();
            ProgramHost.idle(Duration.ofSeconds(1));
            ProgramHost.draw(shown.getWindow().getDecorView(), "room-gift-record");
        }
    }

    /** Another user, seated in the own room, gives the owner flowers: the room's message list shows the notice naming
     * the giver, the receiver and the gift. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aGiftAnotherUserGivesShowsOnTheRoomScreen() throws Exception {
        ChatRoomActivity screen = enterOwnRoom("shown@rooms", "Gift show");
        try (OtherUser guest = join(screen, "bouquet@rooms")) {
            server.area(Users.class).setField(guest.uid, "nick_name", "Rosa");
            android.widget.GridView grid = seatGrid(screen);
            sg.bigo.xhalolib.sdk.protocol.chatroom.RoomVersionedReq sit = new sg.bigo.xhalolib.sdk.protocol.chatroom.RoomVersionedReq();
            sit.uid = guest.uid;
            sit.seqId = 2;
            sit.roomId = roomOf(screen).roomId;
            sit.appId = 3;
            sit.pcaId = 1;
            guest.send(ChatRoomHandler.MIC_OPERATE, sit);
            SignedInHost.waitFor(() -> {
                ProgramHost.idle(Duration.ofMillis(200));
                return SignedInHost.withText(grid, "Rosa") != null; // his seat shows his name
            });
            GiveGiftReqV4 gift = new GiveGiftReqV4();
            gift.seqId = 1;
            gift.fromUid = guest.uid;
            gift.toUid = new AppConfig(app).getUid();
            gift.giftTypeId = 1; // the catalogue's free flower
            gift.giftCount = 2;
            gift.roomId = sit.roomId;
            gift.msg = "";
            guest.send(740745, gift);
            List<String> texts = new ArrayList<>();
            SignedInHost.waitFor(() -> {
                ProgramHost.idle(Duration.ofMillis(200));
                texts.clear();
                RoomEnterTest.collect(screen.getWindow().getDecorView(), texts);
                return texts.stream().anyMatch(t -> t.contains("Rosa向"));
            });
            String me = SignInService.idOf(gift.toUid) + app.getString(R.string.talriria_random_chatroom_name_myself);
            assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith("Rosa向" + me + "赠送了2个 Flower")));
            ProgramHost.draw(screen.getWindow().getDecorView(), "room-gift-shown");
        }
    }

    /** The owner invites a guest of his room onto an empty seat (the seat's menu, its invite entry, the guest picked in the
     * chooser and confirmed): she sits on it, and the room's message list says she was invited; her seat's menu takes her
     * off the mic again, and the list says so. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theOwnerInvitesAGuestOntoASeatAndTakesHerOff() throws Exception {
        ChatRoomActivity screen = enterOwnRoom("inviter@seats", "Open mic");
        try (OtherUser guest = join(screen, "rosa@seats")) {
            server.area(Users.class).setField(guest.uid, "nick_name", "Rosa");
            android.widget.GridView grid = seatGrid(screen);
            grid.performItemClick(grid.getChildAt(4), 4, 4);
            TextView invite = SignedInHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    app.getString(R.string.talriria_chatroom_invite_member_on_mic));
            SignedInHost.waitFor(() -> invite.getGlobalVisibleRect(new android.graphics.Rect()));
            invite.performClick();
            org.robolectric.android.controller.ActivityController<ChatRoomChooseMemberOnMicActivity> picker = Robolectric.buildActivity(
                    ChatRoomChooseMemberOnMicActivity.class, SignedInHost.waitForStarted(ChatRoomChooseMemberOnMicActivity.class)).setup();
            ChatRoomChooseMemberOnMicActivity chooser = picker.get();
            ListView members = chooser.findViewById(R.id.pull_to_refresh_room_member_view).findViewById(android.R.id.list);
            SignedInHost.waitFor(() -> {
                ProgramHost.idle(Duration.ofMillis(200));
                return SignedInHost.withText(members, "Rosa") != null;
            });
            members.performItemClick(members.getChildAt(0), 1, 1); // the pull header is position 0
            chooser.findViewById(R.id.layout_message).performClick();
            assertTrue(chooser.isFinishing());
            picker.pause().stop().destroy(); // the finished chooser goes, as on a device, and its room callbacks with it
            String invited = app.getString(R.string.talriria_chat_room_invite_up_mic, "Rosa");
            List<String> lines = new ArrayList<>();
            SignedInHost.waitFor(() -> {
                ProgramHost.idle(Duration.ofMillis(200));
                lines.clear();
                RoomEnterTest.collect(screen.findViewById(R.id.lv_chatroom_msg_list), lines);
                return lines.stream().anyMatch(t -> t.contains(invited)) && SignedInHost.withText(grid, "Rosa") != null;
            });
            MicSeatManager seats = sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getMicSeatManager();
            assertEquals(guest.uid, seats.getMicStatusMap().get((short) 5).uid);
            ProgramHost.draw(screen.getWindow().getDecorView(), "room-mic-invite");

            grid.performItemClick(grid.getChildAt(4), 4, 4); // her seat's menu takes her off the mic
            TextView off = SignedInHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    app.getString(R.string.talriria_room_micseat_menu_kick_mic));
            SignedInHost.waitFor(() -> off.getGlobalVisibleRect(new android.graphics.Rect()));
            off.performClick();
            String moved = app.getString(R.string.talriria_chat_room_kick_off_mic, "Rosa");
            SignedInHost.waitFor(() -> {
                ProgramHost.idle(Duration.ofMillis(200));
                lines.clear();
                RoomEnterTest.collect(screen.findViewById(R.id.lv_chatroom_msg_list), lines);
                return lines.stream().anyMatch(t -> t.contains(moved)) && seats.getMicStatusMap().get((short) 5).uid == 0;
            });
        }
    }

    /** A loudspeaker another user sends (one given by the test's own call) scrolls its text on the room screen. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aLoudspeakerAnotherUserSendsScrollsOnTheRoomScreen() throws Exception {
        ChatRoomActivity screen = enterOwnRoom("hearer@rooms", "Harbour side");
        try (OtherUser crier = new OtherUser(server, "crier@rooms")) {
            server.area(Horns.class).give(crier.uid, 1);
            SendUserHornMsgReq horn = new SendUserHornMsgReq();
            horn.seqId = 1;
            horn.uid = crier.uid;
            horn.msg = "Sea breeze";
            crier.send(742281, horn);
            assertEquals(200, crier.next(742537, new SendUserHornMsgAck()).resCode);
            TextView scrolling = screen.findViewById(R.id.anounance_content);
            SignedInHost.waitFor(() -> {
                ProgramHost.idle(Duration.ofMillis(200));
                return scrolling.isShown() && scrolling.getText().toString().endsWith(" Sea breeze");
            });
            ProgramHost.draw(screen.getWindow().getDecorView(), "room-speaker-scrolls");
        }
    }

    /** The owner invites his room's fans from its menu: the server takes the invite and the room says they are invited. */
    @Test
    public void theOwnerInvitesHisFansFromTheRoomMenu() throws Exception {
        ChatRoomActivity screen = enterOwnRoom("fans@rooms", "Fans in");
        RoomMenuTest.pickFromMenu(screen, 3); // exit, admins, lock, invite fans ...
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        String invited = app.getString(sg.bigo.talriria.R.string.talriria_chat_room_invite_fans_tips);
        SignedInHost.waitFor(() -> invited.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** A fan of a room's owner, the app in front, is invited with the owner's other fans: the incoming-invite screen
     * names the room and the inviter, and its accept enters the room. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aFanInvitedGetsTheIncomingInviteScreenAndItsAcceptEntersTheRoom() throws Exception {
        SignedInHost.start("fan@invites");
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        try (OtherUser host = new OtherUser(server, "host@invites")) {
            server.area(Users.class).setField(host.uid, "nick_name", "Oscar");
            long roomId = sg.bigo.talriria.iheima.follows.RoomListsTest.openRoom(host, "Fans corner");
            inviteFans(host, roomId);
            org.robolectric.android.controller.ActivityController<ChatRoomIncomingInviteActivity> incoming = Robolectric.buildActivity(
                    ChatRoomIncomingInviteActivity.class, SignedInHost.waitForStarted(ChatRoomIncomingInviteActivity.class)).setup();
            View shown = incoming.get().getWindow().getDecorView();
            SignedInHost.waitFor(() -> {
                ProgramHost.idle(Duration.ofMillis(100));
                return ((TextView) shown.findViewById(R.id.tv_incoming_room_name)).getText().toString().contains("Fans corner")
                        && SignedInHost.withText(shown, "Oscar") != null;
            });
            ProgramHost.draw(shown, "room-invite-incoming");
            shown.findViewById(R.id.lv_accept).performClick();
            Intent room = SignedInHost.waitForStarted(ChatRoomActivity.class);
            assertEquals(roomId, ((RoomInfo) room.getParcelableExtra("room_info")).roomId);
            incoming.pause().stop().destroy();
        }
    }

    /** The owner invites a friend from his room's invite-friends chooser (its menu's invite entry): the friend, connected,
     * gets the room's invitation from him. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aFriendInvitedFromTheChooserGetsTheInvitation() throws Exception {
        ChatRoomActivity screen = enterOwnRoom("host@friends", "Friends in");
        try (OtherUser friend = new OtherUser(server, "fay@friends")) {
            server.area(Users.class).setField(friend.uid, "nick_name", "Fay");
            follow(friend);
            PCS_FollowUser back = new PCS_FollowUser();
            back.seqId = 1;
            back.myUid = friend.uid;
            back.destUid = new AppConfig(app).getUid();
            back.action = 1;
            friend.send(755229, back);
            friend.next(755485, new PCS_FollowUserRes());
            RoomMenuTest.pickFromMenu(screen, 4); // exit, admins, lock, invite fans, invite friends ...
            org.robolectric.android.controller.ActivityController<ContactChooseActivity> picker = Robolectric.buildActivity(
                    ContactChooseActivity.class, SignedInHost.waitForStarted(ContactChooseActivity.class)).setup();
            ListView friends = picker.get().findViewById(R.id.list);
            SignedInHost.waitFor(() -> {
                ProgramHost.idle(Duration.ofMillis(100));
                return SignedInHost.withText(friends, "Fay") != null;
            });
            shadowOf(friends).performItemClick(friends.getPositionForView(SignedInHost.withText(friends, "Fay"))); // under a header
            ProgramHost.draw(picker.get().getWindow().getDecorView(), "room-invite-friend-chosen");
            picker.get().findViewById(R.id.layout_message).performClick();
            BatchNoticeFansForRoomRes invited = friend.next(ChatRoomHandler.ROOM_INVITE_PUSH, new BatchNoticeFansForRoomRes());
            assertEquals(roomOf(screen).roomId, invited.roomId);
            assertEquals(new AppConfig(app).getUid(), invited.uid);
            assertEquals("Friends in", invited.roomName);
            picker.pause().stop().destroy();
        }
    }

    /** The owner of a locked room invites his fans while the user, one of them, is inside a room of his own: the chats
     * tab's room invitations list the room with its name and the inviter's name; a tap asks its password, a wrong one is
     * refused with the error and asked again, the right one enters the room. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aRoomInvitationIsListedAndItsTapEntersTheLockedRoom() throws Exception {
        ChatRoomActivity own = enterOwnRoom("invitee@rooms", "Own den");
        try (OtherUser host = new OtherUser(server, "inviter@rooms")) {
            server.area(Users.class).setField(host.uid, "nick_name", "Hugo");
            long roomId = sg.bigo.talriria.iheima.follows.RoomListsTest.openRoom(host, "Locked den");
            UpdateRoomAttrReq lock = new UpdateRoomAttrReq();
            lock.uid = host.uid;
            lock.seqId = 2;
            lock.roomId = roomId;
            lock.attrs.put((short) 2, "1234");
            host.send(ChatRoomHandler.MODIFY_ROOM_ATTR, lock);
            host.next(ChatRoomHandler.res(ChatRoomHandler.MODIFY_ROOM_ATTR), new UpdateRoomAttrRes());
            inviteFans(host, roomId);
            SignedInHost.waitFor(() -> ChatRoomDao.getInvites(app).stream().anyMatch(i -> i.roomId == roomId));
            own.voiceFragment.mIRoomTopBarClick.onExit();
            ProgramHost.idle(Duration.ofMillis(100));

            ChatRoomInvitationActivity invites = Robolectric.buildActivity(ChatRoomInvitationActivity.class).setup().get();
            ListView list = invites.findViewById(R.id.chat_room_invitation_invitations);
            String invitedBy = "Hugo" + app.getString(sg.bigo.talriria.R.string.talriria_chat_room_inviter);
            SignedInHost.waitFor(() -> {
                ProgramHost.idle(Duration.ofMillis(100));
                return SignedInHost.withText(list, invitedBy) != null // the row names the inviter, fetched from the server
                        && SignedInHost.withText(list, "Locked den") != null; // (an earlier test's invitation may stand below)
            });
            assertTrue(SignedInHost.withText(list, "Locked den") != null && SignedInHost.withText(list, String.valueOf(SignInService.idOf(host.uid))) != null);
            ProgramHost.draw(invites.getWindow().getDecorView(), "room-invitations");
            list.performItemClick(list.getChildAt(0), 0, 0);
            SignedInHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InputDialog && ShadowDialog.getLatestDialog().isShowing());
            InputDialog ask = (InputDialog) ShadowDialog.getLatestDialog();
            ask.getEditText().setText("0000");
            ask.findViewById(R.id.btn_positive).performClick();
            SignedInHost.waitFor(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog() instanceof InputDialog);
            assertEquals(app.getString(R.string.talriria_enter_room_passwd_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            ProgramHost.draw(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "room-password-asked-again");
            InputDialog again = (InputDialog) ShadowDialog.getLatestDialog();
            again.getEditText().setText("1234");
            again.findViewById(R.id.btn_positive).performClick();
            Intent room = SignedInHost.waitForStarted(ChatRoomActivity.class);
            assertEquals(roomId, ((RoomInfo) room.getParcelableExtra("room_info")).roomId);
            ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class, room).setup().get();
            ProgramHost.idle(Duration.ofSeconds(1));
            ProgramHost.draw(screen.getWindow().getDecorView(), "invited-room-entered");
        }
    }

    /** The user, in a room of his own, follows Hugo, who invites his fans to his room, and Wang sends the user a photo;
     * back from the room, the chats tab's rows show the follow notice's text on Hugo's, "[Photo]" on Wang's, and the room
     * invitations' row its title and its line. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theChatsTabRowsShowEachChatsSummaryAndTheInvitationsTitle() throws Exception {
        ChatRoomActivity own = enterOwnRoom("rows@chats", "Own den"); // in a room, an invitation is kept, not shown
        try (OtherUser hugo = new OtherUser(server, "hugo@chats"); OtherUser wang = new OtherUser(server, "wang@chats")) {
            server.area(Users.class).setField(hugo.uid, "nick_name", "Hugo");
            server.area(Users.class).setField(wang.uid, "nick_name", "Wang");
            long roomId = sg.bigo.talriria.iheima.follows.RoomListsTest.openRoom(hugo, "Hugo's den");
            inviteFans(hugo, roomId);
            SignedInHost.waitFor(() -> ChatRoomDao.getInvites(app).stream().anyMatch(i -> i.roomId == roomId));
            sg.bigo.xhalo.iheima.chat.MessagesWhileOffTest.send(wang, new AppConfig(app).getUid(), 1,
                    "/{rmpicture:{\"url\":\"a.jpg\",\"url_t\":\"a_t.jpg\"}");
            own.voiceFragment.mIRoomTopBarClick.onExit();
            tabs.findViewById(R.id.tab_chats).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListView chats = tabs.getSupportFragmentManager().findFragmentByTag("chats").getView().findViewById(R.id.lv_history);
            Map<String, String> expected = Map.of("Hugo", app.getString(R.string.talriria_msg_follow_others_tips), "Wang", "[Photo]");
            String invitations = app.getString(R.string.talriria_chat_room_invitation_title);
            SignedInHost.waitFor(() -> {
                Map<String, String> shown = new HashMap<>(); // name -> line
                for (int i = 0; i < chats.getChildCount(); i++) {
                    View row = chats.getChildAt(i);
                    shown.put(((TextView) row.findViewById(R.id.tv_name)).getText().toString(),
                            ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
                }
                return shown.entrySet().containsAll(expected.entrySet()) // the invitations' line counts those not yet seen
                        && shown.getOrDefault(invitations, "").matches("收到\\d+个新的邀请");
            });
            ProgramHost.draw(tabs.getWindow().getDecorView(), "chats-tab-rows");
        }
    }

    /** The user follows another from the app (a fan of his); the other hears of it. */
    private void follow(OtherUser other) throws Exception {
        new FollowsModel(app).follow(other.uid, true);
        other.next(755741, new PCS_YYFollowEvent());
    }

    /** The user follows the room's owner (one of his fans), who then invites his fans to it, as his room menu's invite-fans
     * entry does. */
    private void inviteFans(OtherUser owner, long roomId) throws Exception {
        follow(owner);
        BatchInviteFansForRoomReq invite = new BatchInviteFansForRoomReq();
        invite.seqId = 3;
        invite.nickName = "";
        invite.roomId = roomId;
        invite.roomName = "";
        invite.msg = "";
        owner.send(ChatRoomHandler.BATCH_INVITE_FANS, invite);
        owner.next(ChatRoomHandler.res(ChatRoomHandler.BATCH_INVITE_FANS), new BatchInviteFansForRoomRes2());
    }

    /** Another user on a device of its own logs into the room of this screen. */
    private OtherUser join(ChatRoomActivity screen, String account) throws Exception {
        OtherUser other = new OtherUser(server, account);
        RoomInfoReq login = new RoomInfoReq();
        login.uid = other.uid;
        login.seqId = 1;
        login.roomId = roomOf(screen).roomId;
        login.strText = "";
        other.send(ChatRoomHandler.LOGIN_ROOM, login);
        assertEquals(0, other.next(ChatRoomHandler.res(ChatRoomHandler.LOGIN_ROOM), new RoomExtendedRes()).resCode);
        return other;
    }

    private static RoomInfo roomOf(ChatRoomActivity screen) {
        return screen.getIntent().getParcelableExtra("room_info");
    }

    /** Signs in, creates a room in the first category and enters it; returns the room screen. */
    private ChatRoomActivity enterOwnRoom(String account, String name) throws Exception {
        tabs = (FragmentTabs) SignedInHost.start(account).get(1).activity;
        SignedInHost.waitFor(() -> !CategoryManager.getCategories().isEmpty());
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        RoomInfo room = create(name, CategoryManager.getCategories().get(0).categoryName);
        new RoomEnterManager(tabs, new NoOpModelListener()).enterGameLiveRoomWithMode(room, 1);
        ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class, SignedInHost.waitForStarted(ChatRoomActivity.class)).setup().get();
        ProgramHost.idle(Duration.ofSeconds(1));
        return screen;
    }

    /** Creates a room of this category through the create page's model; waits until it stands. */
    private RoomInfo create(String name, String category) throws Exception {
        CreateRoomViewModel model = new CreateRoomViewModel();
        CreateRoomViewModel.createRoom(name, category);
        SignedInHost.waitFor(() -> model.getRoomInfo().getValue() != null);
        return model.getRoomInfo().getValue();
    }
}
