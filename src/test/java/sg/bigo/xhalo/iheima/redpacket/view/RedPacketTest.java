package sg.bigo.xhalo.iheima.redpacket.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.talriria.iheima.chatroom.RoomEnterManager;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomActivity;
import sg.bigo.xhalo.iheima.chatroom.create.NoOpModelListener;
import sg.bigo.xhalo.iheima.chatroom.create.viewmodel.CreateRoomViewModel;
import sg.bigo.xhalo.iheima.chatroom.fragment.category.CategoryManager;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import standin.link.LinkServer;

/**
 * From the start command, signed in, in one's own room: the more menu offers the coin game and the lucky money (the
 * switches the program pulls from the server); a red packet started there costs diamonds, which billing never sold,
 * so the charge page opens.
 */
@RunWith(ProgramHost.Runner.class)
public class RedPacketTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aRedPacketStartedFromTheOwnRoomsMoreMenuOpensTheChargePage() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            FragmentTabs tabs = (FragmentTabs) SignedInHost.start("generous").get(1).activity;
            SignedInHost.waitFor(() -> !CategoryManager.getCategories().isEmpty() && AppPreferences.isModuleEnableRedPacket(app));
            shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
            CreateRoomViewModel model = new CreateRoomViewModel();
            CreateRoomViewModel.createRoom("Lucky coin", CategoryManager.getCategories().get(0).categoryName);
            SignedInHost.waitFor(() -> model.getRoomInfo().getValue() != null);
            new RoomEnterManager(tabs, new NoOpModelListener()).enterGameLiveRoomWithMode(model.getRoomInfo().getValue(), 1);
            ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, SignedInHost.waitForStarted(ChatRoomActivity.class)).setup().get();
            ProgramHost.idle(Duration.ofSeconds(1));

            room.findViewById(R.id.tv_random_room_change).performClick(); // the more menu
            ProgramHost.idle(Duration.ofMillis(500));
            ViewPager menu = room.findViewById(R.id.chat_room_more_menu_view_pager);
            assertNotNull(SignedInHost.withText(menu, app.getString(R.string.talriria_chat_room_more_view_coin_game)));
            View item = SignedInHost.withText(menu, app.getString(R.string.talriria_chat_room_more_view_lucky_money));
            while (!(item.getParent() instanceof AdapterView)) {
                item = (View) item.getParent();
            }
            AdapterView<?> grid = (AdapterView<?>) item.getParent();
            int position = grid.getPositionForView(item);
            grid.performItemClick(item, position, grid.getItemIdAtPosition(position));

            CreateRedPacketActivity activity = Robolectric.buildActivity(CreateRedPacketActivity.class, SignedInHost.waitForStarted(CreateRedPacketActivity.class)).setup().get();
            ((EditText) activity.findViewById(R.id.et_packet_diamond)).setText("10");
            ((EditText) activity.findViewById(R.id.et_packet_num)).setText("1");
            activity.findViewById(R.id.tv_create_red_packet).performClick();
            SignedInHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(DialbackChargeInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getRoomSession().exitWholeRoom();
            RoomEnterManager.isEntering = false;
            CategoryManager.getCategories().clear();
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }
}
