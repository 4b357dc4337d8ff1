/*
 * Drives a full room exit through the search screen's in-room bar, with a LinkServer started
 * before each test. The test signs in, waits for room categories, creates a room through
 * CreateRoomViewModel, enters it with RoomEnterManager and builds the ChatRoomActivity that the
 * entry started. A second user, an OtherUser, logs into the same room over the room protocol so
 * that it can later page through the member list. After the bar's exit button and the dialog's
 * confirmation, the test polls that list until the signed-in user's uid is gone.
 */
package sg.bigo.talriria.iheima.chatroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

import sg.bigo.talriria.iheima.SearchActivity;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomActivity;
import sg.bigo.xhalo.iheima.chatroom.InRoomBar;
import sg.bigo.xhalo.iheima.chatroom.create.NoOpModelListener;
import sg.bigo.xhalo.iheima.chatroom.create.viewmodel.CreateRoomViewModel;
import sg.bigo.xhalo.iheima.chatroom.fragment.category.CategoryManager;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomHandler;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomExtendedRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomInfoReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomMemberListReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomQueryReq;
import standin.link.LinkServer;

/**
 * The search screen's in-room bar, from the start against the stand-in server: in a room, the bar shows
 * it; its exit asks (InRoomBar.showExitDialog) and the confirmation (InviteCallClickListener) leaves the
 * room, which no longer lists the user, and hides the bar.
 */
@RunWith(ProgramHost.Runner.class)
public class InRoomBarExitTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LinkServer server;

    @Before
    public void startServers() throws Exception {
        server = ProgramHost.startServers();
    }

    @After
    public void stopServers() throws Exception {
        // Teardown resets process-wide state that the test leaves behind: the room session, the
        // static entering flag and the shared category list. A later test therefore starts without
        // any of them, and the host then stops along with the server.
        ChatRoomManager.getInstance().getRoomSession().exitWholeRoom();
        RoomEnterManager.isEntering = false;
        CategoryManager.getCategories().clear();
        SignedInHost.stop(server);
    }

    @Test
    public void theBarsExitLeavesTheRoom() throws Exception {
        // SignedInHost.start returns the started screens, and the entry at index 1 is taken as the
        // FragmentTabs screen that room entry needs.
        FragmentTabs tabs = (FragmentTabs) SignedInHost.start("leaver@bar").get(1).activity;
        // Creating a room needs a category name, so the test waits until the categories have
        // arrived.
        SignedInHost.waitFor(() -> !CategoryManager.getCategories().isEmpty());
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        CreateRoomViewModel model = new CreateRoomViewModel();
        CreateRoomViewModel.createRoom("Side door", CategoryManager.getCategories().get(0).categoryName);
        // createRoom is called statically, yet the result is read from this model instance's room
        // info, so the test polls that value until it is set.
        SignedInHost.waitFor(() -> model.getRoomInfo().getValue() != null);
        RoomInfo room = model.getRoomInfo().getValue();
        new RoomEnterManager(tabs, new NoOpModelListener()).enterGameLiveRoomWithMode(room, 1);
        // Robolectric only records started activities, so the test builds ChatRoomActivity itself
        // from the intent that waitForStarted returns.
        Robolectric.buildActivity(ChatRoomActivity.class, SignedInHost.waitForStarted(ChatRoomActivity.class)).setup();
        // Lets a second of queued work run so that the room join settles before the own uid is
        // read.
        ProgramHost.idle(Duration.ofSeconds(1));
        int me = ChatRoomManager.getInstance().getMemberController().getMyUid();

        try (OtherUser guest = new OtherUser(server, "stayer@bar")) {
            // The guest logs in with a hand-built RoomInfoReq using sequence id 1 and empty text.
            RoomInfoReq login = new RoomInfoReq();
            login.uid = guest.uid;
            login.seqId = 1;
            login.roomId = room.roomId;
            login.strText = "";
            guest.send(ChatRoomHandler.LOGIN_ROOM, login);
            // Reading the LOGIN_ROOM response holds the test until the guest's login has been
            // answered.
            guest.next(ChatRoomHandler.res(ChatRoomHandler.LOGIN_ROOM), new RoomExtendedRes());

            // A fresh SearchActivity is built after the room was entered. Its bar must be visible
            // and show the created room's name as its subtitle.
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
            InRoomBar bar = search.findViewById(R.id.inRoomBar);
            assertEquals(View.VISIBLE, bar.getVisibility());
            assertEquals("Side door", ((TextView) bar.findViewById(R.id.txt_center_child_subtitle)).getText().toString());

            bar.findViewById(R.id.rl_chat_room_list_exit_room).performClick();
            // The exit tap opens a dialog, and its positive button is the confirmation that leaves
            // the room.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
            // The bar is checked right after the click, with no wait, so it has to be hidden at
            // once.
            assertEquals(View.GONE, bar.getVisibility());
            List<Integer> members = new ArrayList<>();
            // Each poll sends a new ROOM_USERS_PAGE query for up to 50 members and refills members
            // from the reply. It succeeds once the own uid is missing. Checked exceptions are
            // rethrown as AssertionError because the lambda cannot throw them.
            SignedInHost.waitFor(() -> {
                RoomQueryReq ask = new RoomQueryReq();
                ask.uid = guest.uid;
                ask.count = 50;
                ask.roomId = room.roomId;
                try {
                    guest.send(ChatRoomHandler.ROOM_USERS_PAGE, ask);
                    members.clear();
                    members.addAll(guest.next(ChatRoomHandler.res(ChatRoomHandler.ROOM_USERS_PAGE), new RoomMemberListReq()).uidList);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                return !members.contains(me);
            });
        }
    }
}
