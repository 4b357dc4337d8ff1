package sg.bigo.xhalo.iheima.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import sg.bigo.talriria.iheima.chatroom.RoomEnterManager;
import sg.bigo.talriria.iheima.mode.ModeSelectActivity;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.chatroom.create.CreateRoomActivity;
import sg.bigo.xhalo.iheima.chatroom.create.viewmodel.CreateRoomViewModel;
import sg.bigo.xhalo.iheima.chatroom.fragment.ChatRoomListPagerFragment;
import sg.bigo.xhalo.iheima.chatroom.fragment.adapter.ChatRoomListAdapter;
import sg.bigo.xhalo.iheima.chatroom.fragment.viewmodel.ChatRoomViewModel;
import sg.bigo.xhalo.iheima.chatroom.member.MicSeatManager;
import sg.bigo.xhalo.iheima.chatroom.fragment.category.CategoryManager;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import standin.link.LinkServer;

/** The voice-room jobs, from the start command, signed in, against the stand-in server. */
@RunWith(ProgramHost.Runner.class)
public class RoomJobsTest {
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

    /** Rooms made in two categories: each category's tab of the rooms tab lists its own rooms. */
    @Test
    public void roomsTabListsTheRoomsOfEachCategory() throws Exception {
        FragmentTabs tabs = (FragmentTabs) SignedInHost.start("lister@rooms").get(1).activity;
        SignedInHost.waitFor(() -> CategoryManager.getCategories().size() == 3);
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
            SignedInHost.waitFor(() -> !adapter.getRoomList().isEmpty() || id == 3);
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
        CreateRoomActivity page = Robolectric.buildActivity(CreateRoomActivity.class, waitForStarted(CreateRoomActivity.class)).setup().get();
        ((EditText) page.findViewById(R.id.et_name)).setText("Night owls");
        RecyclerView tags = page.findViewById(R.id.rv_type);
        tags.measure(0, 0);
        tags.layout(0, 0, 1000, 1000);
        TextView tag = (TextView) tags.getChildAt(0);
        tag.performClick();
        page.findViewById(R.id.tv_create).performClick();

        Intent room = waitForStarted(ChatRoomActivity.class);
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

    /** In one's own room, an empty mic seat is taken: the server seats the user, and the room's seats show it. */
    @Test
    public void aMicSeatIsTakenInTheRoom() throws Exception {
        ChatRoomActivity screen = enterOwnRoom("mic@rooms", "Karaoke");
        MicSeatManager seats = sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getMicSeatManager();
        SignedInHost.waitFor(() -> seats.getMicStatusMap().size() == 8);
        Thread.sleep(1100); // a mic operation waits a second after the last one (the seats' own request)
        seats.requestOnMic(3);
        SignedInHost.waitFor(() -> seats.getMySeatNum() == 3);
        assertEquals(1, seats.getMicStatusMap().get((short) 3).status);
    }

    /** Signs in, creates a room in the first category and enters it; returns the room screen. */
    private ChatRoomActivity enterOwnRoom(String account, String name) throws Exception {
        FragmentTabs tabs = (FragmentTabs) SignedInHost.start(account).get(1).activity;
        SignedInHost.waitFor(() -> !CategoryManager.getCategories().isEmpty());
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        RoomInfo room = create(name, CategoryManager.getCategories().get(0).categoryName);
        new RoomEnterManager(tabs, null).enterGameLiveRoomWithMode(room, 1);
        ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class, waitForStarted(ChatRoomActivity.class)).setup().get();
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

    private Intent waitForStarted(Class<?> screen) throws Exception {
        List<Intent> seen = new ArrayList<>();
        SignedInHost.waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                seen.add(next);
            }
            return !seen.isEmpty() && seen.get(seen.size() - 1).getComponent().getClassName().equals(screen.getName());
        });
        return seen.get(seen.size() - 1);
    }
}
