package sg.bigo.xhalo.iheima.chatroom;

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

import sg.bigo.talriria.iheima.chatroom.ChatRoomMemberAdapter;
import sg.bigo.talriria.iheima.mode.ModeSelectActivity;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.create.CreateRoomActivity;
import sg.bigo.xhalo.iheima.chatroom.fragment.category.CategoryManager;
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
 * server's answer, he leaves the list.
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
        server.close();
        System.clearProperty("sdk.link.port");
    }

    @Test
    public void ownerKicksAMemberFromTheMemberListAndHeLeavesIt() throws Exception {
        SignedInHost.start("owner@kick");
        SignedInHost.waitFor(() -> !CategoryManager.getCategories().isEmpty());
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        ModeSelectActivity modes = Robolectric.buildActivity(ModeSelectActivity.class).setup().get();
        modes.findViewById(R.id.tv_middle_mode).performClick();
        CreateRoomActivity page = Robolectric.buildActivity(CreateRoomActivity.class, waitForStarted(CreateRoomActivity.class)).setup().get();
        ((android.widget.EditText) page.findViewById(R.id.et_name)).setText("Kick room");
        androidx.recyclerview.widget.RecyclerView tags = page.findViewById(R.id.rv_type);
        tags.measure(0, 0);
        tags.layout(0, 0, 1000, 1000);
        tags.getChildAt(0).performClick();
        page.findViewById(R.id.tv_create).performClick();
        Intent entered = waitForStarted(ChatRoomActivity.class);
        RoomInfo room = entered.getParcelableExtra("room_info");
        ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class, entered).setup().get();
        ProgramHost.idle(Duration.ofSeconds(1));

        try (OtherUser bob = new OtherUser(server, "bob@kick")) {
            server.area(Users.class).setField(bob.uid, "nick_name", "Bob");
            server.area(Users.class).setField(SignInService.uidOf("owner@kick"), "nick_name", "Owner");
            RoomInfoReq login = new RoomInfoReq();
            login.uid = bob.uid;
            login.seqId = 1;
            login.roomId = room.roomId;
            login.strText = "";
            bob.send(ChatRoomHandler.LOGIN_ROOM, login);
            Thread.sleep(200);

            screen.voiceFragment.gotoMoreFucPage();
            ProgramHost.idle(Duration.ofSeconds(1));
            ChatRoomMemberFragmentInMoreFragment members = null;
            for (Fragment f : screen.voiceFragment.getChildFragmentManager().getFragments()) {
                if (f instanceof ChatRoomMemberFragmentInMoreFragment) members = (ChatRoomMemberFragmentInMoreFragment) f;
            }
            ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) members.getView()
                    .findViewById(R.id.pull_to_refresh_room_member_view)).getRefreshableView();
            ChatRoomMemberAdapter adapter = members.mAdapter;
            RoomManager.getInstance().memberPresenter.startPull(); // the list's pull-down
            SignedInHost.waitFor(() -> uids(adapter).contains(bob.uid));

            int row = uids(adapter).indexOf(bob.uid);
            list.performItemClick(null, row + list.getHeaderViewsCount(), row);
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(3).performClick(); // kick
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
            SignedInHost.waitFor(() -> !uids(adapter).contains(bob.uid));
        }
    }

    private static List<Integer> uids(ChatRoomMemberAdapter adapter) {
        List<Integer> uids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof SimpleChatRoomMemberInfoStruct) uids.add(((SimpleChatRoomMemberInfoStruct) item).uid);
        }
        return uids;
    }

    private Intent waitForStarted(Class<?> screen) throws Exception {
        List<Intent> seen = new ArrayList<>();
        SignedInHost.waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) seen.add(next);
            return !seen.isEmpty() && seen.get(seen.size() - 1).getComponent().getClassName().equals(screen.getName());
        });
        return seen.get(seen.size() - 1);
    }
}
