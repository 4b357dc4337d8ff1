/*
 * Drives the chat room screen through the signed-in app against a local LinkServer and checks what
 * it shows for the dice, the room topic and the owner's seat. Each test either builds its own room
 * through ownRoom (mode page, create page, room activity) or signs in and enters a room that
 * another user opened. It then acts as a user would (tapping visible controls, or sending protocol
 * requests as an OtherUser) and polls with SignedInHost.waitFor, idling the program each round,
 * until the screen shows the expected value. Tests share the room session, the entering flag and
 * the category list, all static, so teardown resets them after every test.
 */
package sg.bigo.xhalo.iheima.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.bigo.talriria.iheima.chatroom.RoomEnterManager;
import sg.bigo.talriria.iheima.follows.RoomListsTest;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.mode.ModeSelectActivity;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.create.CreateRoomActivity;
import sg.bigo.xhalo.iheima.chatroom.fragment.category.CategoryManager;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomHandler;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomInfoReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomVersionedReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.UpdateRoomAttrReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.dice.NotifyPlayDiceResult;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupStateReq;
import standin.link.LinkServer;
import standin.link.Users;
import standin.signin.SignInService;

/** The room screen's events from the server: the dice, the topic and the owner's seat, from the start command against the stand-ins. */
@RunWith(ProgramHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomScreenEventsTest {
    /**
     * The Robolectric application, used for string lookups and for granting the record permission
     * before a room is entered.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started before each test; tests seed user fields through its Users area and pass it to each
     * OtherUser.
     */
    private LinkServer server;
    /**
     * Set only by ownRoom; it stays null in tests that enter through RoomJobsTest.enterById, so
     * teardown destroys only a controller this class built.
     */
    private org.robolectric.android.controller.ActivityController<ChatRoomActivity> room;

    @Before
    public void startServers() throws Exception {
        server = ProgramHost.startServers();
    }

    @After
    public void stopServers() throws Exception {
        // The activity is paused, stopped and destroyed before the room session is exited below.
        if (room != null) {
            room.pause().stop().destroy();
        }
        // These three resets clear static state that would otherwise leak into the next test; a
        // category list left filled would let the next test's wait for loaded categories pass at
        // once.
        sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getRoomSession().exitWholeRoom();
        RoomEnterManager.isEntering = false;
        CategoryManager.getCategories().clear();
        SignedInHost.stop(server);
    }

    /** Dice from the more menu in the own room, Bob on seat 2: the owner's die and Bob's die on his seat show the faces that Bob gets too. */
    @Test
    public void theDiceShowTheOwnersAndTheSeatedUsersFaces() throws Exception {
        ChatRoomMainPageFragment page = mainPage(ownRoom("owner@dice", "Play hall"));
        try (OtherUser bob = new OtherUser(server, "bob@dice")) {
            // Returns only after Bob's uid shows on grid child 1, so the dice roll below already
            // counts him as seated.
            GridView seats = seat(bob, page);
            tap(page.getView(), R.id.tv_random_room_change); // the more menu
            // Gives the opened menu time to build its pages before tapMenuItem searches them for
            // the dice text.
            ProgramHost.idle(Duration.ofMillis(500));
            tapMenuItem(page.getView(), app.getString(R.string.talriria_chat_room_more_view_dice));

            // Blocks until Bob receives the dice notification, which carries the result code and a
            // map from uid to face.
            NotifyPlayDiceResult got = bob.next(NotifyPlayDiceResult.uri, new NotifyPlayDiceResult());
            int owner = SignInService.uidOf("owner@dice");
            // Result code and uid set go into one assertEquals, so a failure shows both; the key
            // set must be exactly the owner and Bob.
            assertEquals(Arrays.asList(200, new HashSet<>(Arrays.asList(owner, bob.uid))), Arrays.asList((int) got.resCode, got.dice.keySet()));
            View ownerDie = page.getView().findViewById(R.id.owner_dice);
            View bobsDie = seats.getChildAt(1).findViewById(R.id.dice);
            // face returns 0 until a die image is set, so the loop keeps idling until both dice
            // match the faces from the notification Bob received.
            SignedInHost.waitFor(() -> {
                ProgramHost.idle(Duration.ofMillis(500));
                return face(ownerDie) == got.dice.get(owner) && face(bobsDie) == got.dice.get(bob.uid);
            });
            ProgramHost.draw(page.getActivity().getWindow().getDecorView(), "RoomScreenEventsTest-dice");
        }
    }

    /** The owner rolls the dice in his own room; a second roll from the more menu while his die still shows only asks him to wait. */
    @Test
    public void theOwnersSecondRollWaitsForTheFirst() throws Exception {
        ChatRoomMainPageFragment page = mainPage(ownRoom("owner@dice", "Play hall"));
        View ownerDie = page.getView().findViewById(R.id.owner_dice);
        tap(page.getView(), R.id.tv_random_room_change); // the more menu
        ProgramHost.idle(Duration.ofMillis(500));
        tapMenuItem(page.getView(), app.getString(R.string.talriria_chat_room_more_view_dice));
        // A nonzero face means the first roll is showing; the second tap must come while it still
        // does.
        SignedInHost.waitFor(() -> {
            ProgramHost.idle(Duration.ofMillis(200));
            return face(ownerDie) != 0;
        });

        tap(page.getView(), R.id.tv_random_room_change);
        ProgramHost.idle(Duration.ofMillis(500));
        tapMenuItem(page.getView(), app.getString(R.string.talriria_chat_room_more_view_dice));
        assertEquals(app.getString(R.string.talriria_play_dice_wait), ShadowToast.getTextOfLatestToast());
    }

    /** The owner's new topic (a tap on the topic line, the text, OK) shows on his room screen at once. */
    @Test
    public void theOwnersNewTopicShowsOnHisRoomScreen() throws Exception {
        ChatRoomMainPageFragment page = mainPage(ownRoom("host@topic", "Topic hall"));
        tap(page.getView(), R.id.txt_room_topic);
        // Tapping the topic line opens an InputDialog, which is read back as the latest dialog
        // Robolectric saw.
        InputDialog edit = (InputDialog) ShadowDialog.getLatestDialog();
        edit.getEditText().setText("Sea shanties");
        edit.findViewById(R.id.btn_positive).performClick();
        SignedInHost.waitFor(() -> {
            ProgramHost.idle(Duration.ofMillis(200));
            return "Sea shanties".equals(shownTopic(page));
        });
        ProgramHost.draw(page.getActivity().getWindow().getDecorView(), "RoomScreenEventsTest-topic");
    }

    /** A member in another user's room: the topic that its owner changes shows on the member's room screen. */
    @Test
    public void aTopicTheOwnerChangesShowsOnAMembersRoomScreen() throws Exception {
        SignedInHost.start("member@topic");
        // Category loading is the readiness signal after sign-in; ownRoom waits on the same
        // condition.
        SignedInHost.waitFor(() -> !CategoryManager.getCategories().isEmpty());
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        try (OtherUser sam = new OtherUser(server, "sam@topic")) {
            long roomId = RoomListsTest.openRoom(sam, "Harbour");
            ChatRoomMainPageFragment page = mainPage(RoomJobsTest.enterById(roomId));
            UpdateRoomAttrReq topic = new UpdateRoomAttrReq();
            topic.uid = sam.uid;
            topic.roomId = roomId;
            // Sam sends the attribute under key 4 with the new text; the test then expects the
            // member's screen to show it as the topic.
            topic.attrs.put((short) 4, "Tides tonight");
            sam.send(ChatRoomHandler.MODIFY_ROOM_ATTR, topic);
            SignedInHost.waitFor(() -> {
                ProgramHost.idle(Duration.ofMillis(200));
                return "Tides tonight".equals(shownTopic(page));
            });
            ProgramHost.draw(page.getActivity().getWindow().getDecorView(), "RoomScreenEventsTest-memberTopic");
        }
    }

    /** Alone in her new room, the owner's seat at the top left shows her name and her picture. */
    @Test
    public void theOwnersSeatShowsHisNameAndPicture() throws Exception {
        // Name and picture are set on the server before ownRoom signs this account in.
        server.area(Users.class).setField(SignInService.uidOf("anna@seat"), "nick_name", "Anna");
        server.area(Users.class).setField(SignInService.uidOf("anna@seat"), "data2", "{\"st\":\"http://127.0.0.1/anna.jpg\"}");
        ChatRoomMainPageFragment page = mainPage(ownRoom("anna@seat", "Anna's room"));
        assertOwnerSeat(page, "Anna", "http://127.0.0.1/anna.jpg", "RoomScreenEventsTest-ownerSeat");
    }

    /** A member entering a room whose owner is on its call: the owner's seat shows the owner's name and picture. */
    @Test
    public void theOwnersSeatShowsOnAnEnteringMembersScreen() throws Exception {
        SignedInHost.start("mia@seat");
        SignedInHost.waitFor(() -> !CategoryManager.getCategories().isEmpty());
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        try (OtherUser sam = new OtherUser(server, "sam@seat")) {
            server.area(Users.class).setField(sam.uid, "nick_name", "Sam");
            server.area(Users.class).setField(sam.uid, "data2", "{\"st\":\"http://127.0.0.1/sam.jpg\"}");
            GroupStateReq call = new GroupStateReq();
            call.uid = sam.uid;
            // The room id returned by openRoom also serves as the group id of the call join sent
            // next.
            call.gid = RoomListsTest.openRoom(sam, "Sam's room");
            sam.send(15491, call); // the call group's join
            ChatRoomMainPageFragment page = mainPage(RoomJobsTest.enterById(call.gid));
            assertOwnerSeat(page, "Sam", "http://127.0.0.1/sam.jpg", "RoomScreenEventsTest-ownerSeatMember");
        }
    }

    /** The owner's seat shows name and the picture at url, drawn as picture. */
    private static void assertOwnerSeat(ChatRoomMainPageFragment page, String name, String url, String picture) throws Exception {
        TextView shown = page.getView().findViewById(R.id.txt_ow_name);
        SignedInHost.waitFor(() -> {
            ProgramHost.idle(Duration.ofMillis(200));
            return name.equals(shown.getText().toString());
        });
        YYAvatar avatar = page.getView().findViewById(R.id.avatar_ow);
        // The avatar's controller text must mention the url; String.valueOf turns a missing
        // controller into "null", which fails the check instead of throwing.
        assertTrue(String.valueOf(avatar.getController()).contains(url));
        ProgramHost.draw(page.getActivity().getWindow().getDecorView(), picture);
    }

    /** The other user logs into the room and takes seat 2; the room screen's seat grid, once it shows him there. */
    private static GridView seat(OtherUser user, ChatRoomMainPageFragment page) throws Exception {
        // The user logs into the room before asking for a seat.
        login(user, roomId());
        RoomVersionedReq sit = new RoomVersionedReq();
        sit.uid = user.uid;
        sit.roomId = roomId();
        sit.appId = 2;
        sit.pcaId = 1;
        user.send(ChatRoomHandler.MIC_OPERATE, sit);
        GridView seats = page.getView().findViewById(R.id.chatroom_gridview);
        SignedInHost.waitFor(() -> {
            ProgramHost.idle(Duration.ofMillis(200));
            // The seat's name view carries the seated uid as a string tag; grid child 1 is the
            // seat the test checks.
            return String.valueOf(user.uid).equals(seats.getChildAt(1).findViewById(R.id.chatroom_mic_name).getTag());
        });
        return seats;
    }

    /** The face a die shows (0: none). */
    private static int face(View die) {
        // Robolectric's drawable shadow records the resource a drawable came from, which is what
        // identifies the face.
        android.graphics.drawable.Drawable d = ((android.widget.ImageView) die).getDrawable();
        int[] faces = {R.drawable.talriria_dice_1, R.drawable.talriria_dice_2, R.drawable.talriria_dice_3,
                R.drawable.talriria_dice_4, R.drawable.talriria_dice_5, R.drawable.talriria_dice_6};
        // The face is the array index plus one: talriria_dice_3 sits at index 2 and gives 3. A
        // null drawable or any other resource gives 0.
        for (int i = 0; d != null && i < faces.length; i++) {
            if (shadowOf(d).getCreatedFromResId() == faces[i]) {
                return i + 1;
            }
        }
        return 0;
    }

    private static String shownTopic(ChatRoomMainPageFragment page) {
        // Reads the view the topic switcher is currently showing.
        return String.valueOf(((TextView) page.topicSwitcher.getCurrentView()).getText());
    }

    private static long roomId() {
        // The id of the room the app is in, as the room manager holds it.
        return RoomManager.getInstance().roomInfoHolder.roomInfo.roomId;
    }

    private static void login(OtherUser user, long roomId) throws Exception {
        RoomInfoReq login = new RoomInfoReq();
        login.uid = user.uid;
        login.seqId = 1;
        login.roomId = roomId;
        login.strText = "";
        user.send(ChatRoomHandler.LOGIN_ROOM, login);
    }

    /** Taps a control as a user does: one that the screen shows. */
    private static void tap(View root, int id) {
        View control = root.findViewById(id);
        // getGlobalVisibleRect returns false for a view that is not visible on screen, so a hidden
        // control fails here instead of being clicked.
        assertTrue("control not on the screen", control.getGlobalVisibleRect(new Rect()));
        control.performClick();
    }

    private static void tapMenuItem(View root, String text) {
        ViewPager pager = root.findViewById(R.id.chat_room_more_menu_view_pager);
        // Finds the view inside the menu pager that shows the given text.
        View item = SignedInHost.withText(pager, text);
        // Climbs from that view to the ancestor that is a direct child of a grid, which is the
        // item view the grid knows.
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) item.getParent();
        int position = grid.getPositionForView(item);
        // Passes the grid's own position and item id, so the menu's click listener reads the same
        // menu index a real tap would give, also for items on a later page.
        grid.performItemClick(item, position, grid.getItemIdAtPosition(position));
    }

    private static ChatRoomMainPageFragment mainPage(ChatRoomActivity screen) {
        // The main page lives in the voice fragment's child fragment manager; the first one found
        // is returned.
        for (Fragment f : screen.voiceFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof ChatRoomMainPageFragment) return (ChatRoomMainPageFragment) f;
        }
        throw new AssertionError("no main page");
    }

    /** Signs in, makes a room from the mode page (the voice mode, the create page) and enters it; the room screen. */
    private ChatRoomActivity ownRoom(String account, String name) throws Exception {
        SignedInHost.start(account);
        SignedInHost.waitFor(() -> !CategoryManager.getCategories().isEmpty());
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        ModeSelectActivity modes = Robolectric.buildActivity(ModeSelectActivity.class).setup().get();
        // The middle mode on the mode page starts the create page, whose intent waitForStarted
        // returns.
        modes.findViewById(R.id.tv_middle_mode).performClick();
        CreateRoomActivity create = Robolectric.buildActivity(CreateRoomActivity.class, SignedInHost.waitForStarted(CreateRoomActivity.class)).setup().get();
        ((android.widget.EditText) create.findViewById(R.id.et_name)).setText(name);
        androidx.recyclerview.widget.RecyclerView tags = create.findViewById(R.id.rv_type);
        // The tag list is measured and laid out by hand so it has child views to click.
        tags.measure(0, 0);
        tags.layout(0, 0, 1000, 1000);
        tags.getChildAt(0).performClick();
        create.findViewById(R.id.tv_create).performClick();
        // The controller is stored in the room field so teardown can destroy the activity.
        room = Robolectric.buildActivity(ChatRoomActivity.class, SignedInHost.waitForStarted(ChatRoomActivity.class)).setup();
        ProgramHost.idle(Duration.ofSeconds(1));
        return room.get();
    }
}
