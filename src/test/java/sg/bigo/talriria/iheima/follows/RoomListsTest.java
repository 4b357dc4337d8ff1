/*
 * Before the tested account signs in, a second user on the same servers, an OtherUser, creates and
 * enters a room through openRoom. One test opens that user's profile, waits for the in-room text
 * and the follow control, follows, and then reads the followed-rooms list. The other test waits
 * for the room's name to appear on the rooms page. Both tests stop the servers inside the try and
 * clear the link port property in finally.
 */
package sg.bigo.talriria.iheima.follows;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomListActivity;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomHandler;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomExtendedRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomInfoReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomResultPush;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomTextReq;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_YYFollowEvent;
import standin.link.LinkServer;

/** From the start command, signed in: the rooms page lists the open rooms; the page of a user who is in a room says
 * so, and once the user is followed from it, the followed rooms list that user's room. */
@RunWith(ProgramHost.Runner.class)
public class RoomListsTest {
    @Test
    public void aFollowedUsersRoomIsListed() throws Exception {
        // Try-with-resources closes in reverse order, so the host closes before the server.
        try (LinkServer server = ProgramHost.startServers(); OtherUser host = new OtherUser(server, "room host")) {
            openRoom(host, "Night talk");
            SignedInHost.start("room follower");

            ContactActivity profile = Robolectric.buildActivity(ContactActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class).putExtra("uid", host.uid)).setup().get();
            View page = profile.getWindow().getDecorView();
            // Two waits: first the in-room text on the page, then the follow control being shown,
            // before it is clicked.
            SignedInHost.waitFor(() -> SignedInHost.withText(page, "正在房间中") != null);
            SignedInHost.waitFor(() -> profile.findViewById(R.id.ll_follow_operate).isShown());
            profile.findViewById(R.id.ll_follow_operate).performClick();
            // Reads the follow event sent to the host, so the follow has gone through before the
            // followed list is built.
            host.next(755741, new PCS_YYFollowEvent());

            FollowRoomListActivity followed = Robolectric.buildActivity(FollowRoomListActivity.class).setup().get();
            ListView rooms = followed.findViewById(R.id.pull_to_refresh_friends_room_view).findViewById(android.R.id.list);
            // The list carries header views, so the wait needs more items than headers; the first
            // room sits at index getHeaderViewsCount().
            SignedInHost.waitFor(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() > rooms.getHeaderViewsCount());
            assertEquals("Night talk", ((RoomInfo) rooms.getAdapter().getItem(rooms.getHeaderViewsCount())).roomName);
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }

    @Test
    public void theRoomsPageListsTheOpenRooms() throws Exception {
        try (LinkServer server = ProgramHost.startServers(); OtherUser host = new OtherUser(server, "busy host")) {
            openRoom(host, "Open mic");
            SignedInHost.start("room browser");
            ChatRoomListActivity page = Robolectric.buildActivity(ChatRoomListActivity.class).setup().get();
            View root = page.getWindow().getDecorView();
            SignedInHost.waitFor(() -> SignedInHost.withText(root, "Open mic") != null);
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }

    /** The user creates a room of this name, as its app does, and enters it; returns the room's id. */
    public static long openRoom(OtherUser host, String name) throws Exception {
        // The create request goes out with roomId 0, because no room exists yet; seqIds 1 and 2
        // number the two requests.
        RoomTextReq create = new RoomTextReq();
        create.uid = host.uid;
        create.seqId = 1;
        create.strText = name;
        create.roomId = 0L;
        host.send(ChatRoomHandler.CREATE_ROOM, create);
        RoomInfoReq login = new RoomInfoReq();
        login.uid = host.uid;
        login.seqId = 2;
        // The login needs the room id, which only the create reply carries, so that reply is read
        // before the login is sent.
        login.roomId = host.next(ChatRoomHandler.res(ChatRoomHandler.CREATE_ROOM), new RoomResultPush()).roomId;
        login.strText = "";
        host.send(ChatRoomHandler.LOGIN_ROOM, login);
        // Waits for the login reply, so the user is in the room before the id is returned.
        host.next(ChatRoomHandler.res(ChatRoomHandler.LOGIN_ROOM), new RoomExtendedRes());
        return login.roomId;
    }
}
