package sg.bigo.xhalo.iheima.redpacket.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import master.flame.danmaku.ui.widget.DanmakuView;
import sg.bigo.talriria.iheima.chatroom.RoomEnterManager;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.talriria.iheima.redpacket.view.RedPacketDetailActivity;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomActivity;
import sg.bigo.xhalo.iheima.chatroom.create.NoOpModelListener;
import sg.bigo.xhalo.iheima.chatroom.create.viewmodel.CreateRoomViewModel;
import sg.bigo.xhalo.iheima.chatroom.fragment.category.CategoryManager;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomHandler;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomBroadcastPush;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomExtendedRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomInfoReq;
import sg.bigo.xhalolib.sdk.protocol.redpacket.OpenRedPacketReq;
import sg.bigo.xhalolib.sdk.protocol.redpacket.SendRedPacketRes;
import sg.bigo.xhalolib.sdk.protocol.redpacket.SnatchRedPacketRes;
import standin.link.LinkServer;
import standin.link.Wallets;
import standin.signin.SignInService;

/**
 * From the start command, signed in, in one's own room: the more menu offers the coin game and the lucky money (the
 * switches the program pulls from the server); a red packet started there costs diamonds, so without any (billing
 * never sold them) the charge page opens, and with some (the test's own call) it is sent into the room, where the
 * other members take its shares.
 */
@RunWith(ProgramHost.Runner.class)
public class RedPacketTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The account's own new room, entered; its screen. */
    private ChatRoomActivity enterOwnRoom(String account) throws Exception {
        FragmentTabs tabs = (FragmentTabs) SignedInHost.start(account).get(1).activity;
        SignedInHost.waitFor(() -> !CategoryManager.getCategories().isEmpty() && AppPreferences.isModuleEnableRedPacket(app));
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        CreateRoomViewModel model = new CreateRoomViewModel();
        CreateRoomViewModel.createRoom("Lucky coin", CategoryManager.getCategories().get(0).categoryName);
        SignedInHost.waitFor(() -> model.getRoomInfo().getValue() != null);
        new RoomEnterManager(tabs, new NoOpModelListener()).enterGameLiveRoomWithMode(model.getRoomInfo().getValue(), 1);
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, SignedInHost.waitForStarted(ChatRoomActivity.class)).setup().get();
        ProgramHost.idle(Duration.ofSeconds(1));
        return room;
    }

    /** The more menu's lucky money, opened from the room: the red packet's screen, with its diamonds and count typed. */
    private CreateRedPacketActivity startRedPacket(ChatRoomActivity room, String diamonds, String count) throws Exception {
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
        ((EditText) activity.findViewById(R.id.et_packet_diamond)).setText(diamonds);
        ((EditText) activity.findViewById(R.id.et_packet_num)).setText(count);
        return activity;
    }

    private static void leaveRoom(LinkServer server) throws Exception {
        sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getRoomSession().exitWholeRoom();
        RoomEnterManager.isEntering = false;
        CategoryManager.getCategories().clear();
        SignedInHost.stop(server);
    }

    @Test
    public void aRedPacketStartedFromTheOwnRoomsMoreMenuOpensTheChargePage() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            CreateRedPacketActivity activity = startRedPacket(enterOwnRoom("generous"), "10", "1");
            activity.findViewById(R.id.tv_create_red_packet).performClick();
            SignedInHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(DialbackChargeInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            leaveRoom(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }

    /**
     * Given 10 diamonds (the test's own call), the owner sends a red packet of two shares into his room; Bob, another
     * member, hears of it and takes a share; the owner taps the packet where the room shows it and takes the other:
     * the packet's detail names its sender and shows both shares.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRedPacketPaidForIsSharedByTwoMembersAndItsDetailShowsBoth() throws Exception {
        try (LinkServer server = ProgramHost.startServers(); OtherUser bob = new OtherUser(server, "bob@packet")) {
            int owner = SignInService.uidOf("lucky");
            server.area(Wallets.class).give(owner, 0, 10);
            ChatRoomActivity room = enterOwnRoom("lucky");
            long roomId = sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager.getInstance().roomInfoHolder.roomInfo.roomId;
            RoomInfoReq login = new RoomInfoReq();
            login.uid = bob.uid;
            login.seqId = 1;
            login.roomId = roomId;
            login.strText = "";
            bob.send(ChatRoomHandler.LOGIN_ROOM, login);
            bob.next(ChatRoomHandler.res(ChatRoomHandler.LOGIN_ROOM), new RoomExtendedRes());

            CreateRedPacketActivity activity = startRedPacket(room, "10", "2");
            activity.findViewById(R.id.tv_create_red_packet).performClick();
            SignedInHost.waitFor(activity::isFinishing);
            assertEquals(0, server.area(Wallets.class).heldBy(owner)[1]);

            // Bob hears of the packet in the room and takes a share
            RoomBroadcastPush push;
            do {
                push = bob.next(ChatRoomHandler.ROOM_BROADCAST_PUSH, new RoomBroadcastPush());
            } while (push.oriUri != 727945);
            SendRedPacketRes sent = new SendRedPacketRes();
            sent.unmarshall(ByteBuffer.wrap(push.payload).order(ByteOrder.LITTLE_ENDIAN));
            OpenRedPacketReq open = new OpenRedPacketReq();
            open.seqId = 2;
            open.uid = bob.uid;
            open.roomId = roomId;
            open.packetId = sent.packetId;
            bob.send(728201, open);
            assertEquals(200, bob.next(728457, new SnatchRedPacketRes()).rescode);

            // the owner's room shows the packet flying by; he taps it and takes the other share
            DanmakuView packets = room.findViewById(R.id.sv_danmaku);
            SignedInHost.waitFor(() -> packets.getDanmakuList().first() != null);
            ProgramHost.idle(Duration.ofMillis(1500));
            tapWhereShown(packets);
            RedPacketDetailActivity detail = Robolectric.buildActivity(RedPacketDetailActivity.class,
                    SignedInHost.waitForStarted(RedPacketDetailActivity.class)).setup().get();
            View shown = detail.getWindow().getDecorView();
            // the detail: the sender, the owner's own share, both shares taken (the whole 10 diamonds), a row each
            String allTaken = app.getString(R.string.talriria_red_packet_snatch_out, 2, 10f);
            SignedInHost.waitFor(() -> SignedInHost.withText(shown, allTaken) != null);
            ListView takers = detail.findViewById(R.id.lv_red_packet_detail);
            assertEquals(1 + 2, takers.getAdapter().getCount());
            // each taker's row names him once his profile has come
            SignedInHost.waitFor(() -> {
                ProgramHost.idle(Duration.ofMillis(200));
                int named = 0;
                for (int i = 0; i < takers.getChildCount(); i++) {
                    TextView name = takers.getChildAt(i).findViewById(R.id.tv_name);
                    named += name != null && name.getText().length() > 0 ? 1 : 0;
                }
                return named == 2;
            });
            TextView own = detail.findViewById(R.id.tv_diamond_count);
            assertTrue(Float.parseFloat(own.getText().toString()) > 0);
            ProgramHost.draw(shown, "red-packet-detail");
            leaveRoom(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }

    /** Taps the middle of what the view shows (a red packet flying by), as a finger does. */
    private static void tapWhereShown(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = -1, bottom = -1;
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                if (Color.alpha(shot.getPixel(x, y)) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        assertTrue("nothing shown", right >= 0);
        float x = (left + right) / 2f, y = (top + bottom) / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
