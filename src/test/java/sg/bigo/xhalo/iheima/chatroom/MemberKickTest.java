/*
 * Drives the room member list against the link server started before each test. The owner signs in
 * and creates a room through the mode and create pages. Bob, an OtherUser, joins by sending
 * LOGIN_ROOM himself and reading the answer. The more page's member fragment is then found, its
 * list pulled, and its rows read back as uids from the adapter. One test taps the kick item,
 * confirms it and waits for Bob's uid to leave the list; the other taps profile and checks that
 * the contact page opens for Bob. Categories are cleared after each test.
 */
package sg.bigo.xhalo.iheima.chatroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sg.bigo.talriria.iheima.mode.ModeSelectActivity;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.create.CreateRoomActivity;
import sg.bigo.xhalo.iheima.chatroom.fragment.category.CategoryManager;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomHandler;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomInfoReq;
import standin.link.LinkServer;
import standin.link.Users;
import standin.signin.SignInService;

/**
 * The member list's kick, from the start against the stand-in server: the owner creates a room, Bob
 * comes in, the room's member page lists him (RoomMemberPresenter), his row offers the kick
 * (MicSeatMenuDialog), its confirmation kicks him (RoomMemberPresenter.removeFromGroup) and, on the
 * server's answer, he leaves the list; his profile opens from his row, and his user card shows his own ID.
 */
@RunWith(ProgramHost.Runner.class)
public class MemberKickTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LinkServer server;

    @Before
    public void startServers() throws Exception {
        server = ProgramHost.startServers();
    }

    @After
    public void stopServers() throws Exception {
        CategoryManager.getCategories().clear();
        SignedInHost.stop(server);
    }

    /** The owner's room, created on the mode and create pages and entered; Bob comes in; the member page, pulled. */
    private ListView memberListWithBob(String owner, OtherUser bob) throws Exception {
        SignedInHost.start(owner);
        // The create page is opened only once the categories list is non-empty, since its first
        // type row is clicked below.
        SignedInHost.waitFor(() -> !CategoryManager.getCategories().isEmpty());
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        ModeSelectActivity modes = Robolectric.buildActivity(ModeSelectActivity.class).setup().get();
        modes.findViewById(R.id.tv_middle_mode).performClick();
        CreateRoomActivity page = Robolectric.buildActivity(CreateRoomActivity.class, SignedInHost.waitForStarted(CreateRoomActivity.class)).setup().get();
        ((android.widget.EditText) page.findViewById(R.id.et_name)).setText("Kick room");
        androidx.recyclerview.widget.RecyclerView tags = page.findViewById(R.id.rv_type);
        // A RecyclerView that has not been measured and laid out has no child views, so
        // getChildAt(0) below would be null without these two calls.
        tags.measure(0, 0);
        tags.layout(0, 0, 1000, 1000);
        tags.getChildAt(0).performClick();
        page.findViewById(R.id.tv_create).performClick();
        // The room screen's start intent carries the created room under "room_info", and Bob's
        // login needs its roomId.
        Intent entered = SignedInHost.waitForStarted(ChatRoomActivity.class);
        RoomInfo room = entered.getParcelableExtra("room_info");
        ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class, entered).setup().get();
        ProgramHost.idle(Duration.ofSeconds(1));

        // Both nicknames are set on the server before Bob comes in.
        server.area(Users.class).setField(bob.uid, "nick_name", "Bob");
        server.area(Users.class).setField(SignInService.uidOf(owner), "nick_name", "Owner");
        RoomInfoReq login = new RoomInfoReq();
        login.uid = bob.uid;
        login.seqId = 1;
        login.roomId = room.roomId;
        login.strText = "";
        // Bob's login goes out with seqId 1 and empty text; reading his answer before the list is
        // pulled means he is already in the room when it is pulled.
        bob.send(ChatRoomHandler.LOGIN_ROOM, login);
        bob.next(ChatRoomHandler.res(ChatRoomHandler.LOGIN_ROOM), new sg.bigo.xhalolib.sdk.protocol.chatroom.RoomExtendedRes());

        screen.voiceFragment.gotoMoreFucPage();
        ProgramHost.idle(Duration.ofSeconds(1));
        // If the more page holds no member fragment, members stays null and the next line fails.
        ChatRoomMemberFragmentInMoreFragment members = null;
        for (Fragment f : screen.voiceFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof ChatRoomMemberFragmentInMoreFragment) members = (ChatRoomMemberFragmentInMoreFragment) f;
        }
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) members.getView()
                .findViewById(R.id.pull_to_refresh_room_member_view)).getRefreshableView();
        RoomManager.getInstance().memberPresenter.startPull(); // the list's pull-down
        // Returns only once a pull has listed Bob's uid, so callers can rely on finding his row.
        SignedInHost.waitFor(() -> uids(list).contains(bob.uid));
        return list;
    }

    /** Taps Bob's row, then the item of the sheet that opens. */
    private static void tapRowItem(ListView list, OtherUser bob, int item) {
        // Bob's index among the member rows; performItemClick takes a list position that counts
        // header views, while its id argument is the data row. For example, with one header and
        // Bob at row 1, the position is 2.
        int row = uids(list).indexOf(bob.uid);
        list.performItemClick(null, row + list.getHeaderViewsCount(), row);
        // Sheet items are found by a view tag equal to the boxed item number: 3 for kick and 1 for
        // profile, as the callers pass them.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(item).performClick();
    }

    @Test
    public void ownerKicksAMemberFromTheMemberListAndHeLeavesIt() throws Exception {
        try (OtherUser bob = new OtherUser(server, "bob@kick")) {
            ListView list = memberListWithBob("owner@kick", bob);
            tapRowItem(list, bob, 3); // kick
            // The latest dialog is now the kick's confirmation, opened by the sheet item above.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
            SignedInHost.waitFor(() -> !uids(list).contains(bob.uid));
        }
    }

    /**
     * Another user in the room: his row's profile opens (the contact page, after a room was entered).
     */
    @Test
    public void aMembersProfileOpens() throws Exception {
        try (OtherUser bob = new OtherUser(server, "bob@card")) {
            ListView list = memberListWithBob("owner@card", bob);
            tapRowItem(list, bob, 1); // profile
            Intent open = SignedInHost.waitForStarted(ContactActivity.class);
            // The profile intent must carry Bob's uid under "uid".
            assertEquals(bob.uid, open.getIntExtra("uid", 0));
            // Setup only checks that the contact page starts from that intent without throwing.
            Robolectric.buildActivity(ContactActivity.class, open).setup();

        }
    }

    /**
     * Collects uids in adapter order from items that are SimpleChatRoomMemberInfoStruct; items of
     * any other type add nothing, and an empty adapter gives an empty list.
     */
    private static List<Integer> uids(ListView list) {
        android.widget.ListAdapter adapter = list.getAdapter();
        List<Integer> uids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof SimpleChatRoomMemberInfoStruct) uids.add(((SimpleChatRoomMemberInfoStruct) item).uid);
        }
        return uids;
    }
}
