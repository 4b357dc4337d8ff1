package sg.bigo.xhalo.iheima.chatroom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import sg.bigo.talriria.iheima.chatroom.RoomEnterManager;
import sg.bigo.talriria.iheima.chatroom.face.FacePopupDialog;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.chatroom.create.NoOpModelListener;
import sg.bigo.xhalo.iheima.chatroom.create.viewmodel.CreateRoomViewModel;
import sg.bigo.xhalo.iheima.chatroom.fragment.category.CategoryManager;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomHandler;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.outlet.SdkOutlet;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomExtendedRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomInfoReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomVersionedReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveFaceNotification;
import standin.link.LinkServer;
import standin.link.Wallets;
import standin.signin.SignInService;

/**
 * The room's faces, from the start command, signed in, against the stand-ins: the more menu's Faces lists the server's
 * face packets; an unpaid account's tap on one takes the code's shortfall path, and a face sent "To all on the seats"
 * with coins the test gave reaches the user on a seat and plays on the room screen.
 */
@RunWith(ProgramHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomFacesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LinkServer server;

    @Before
    public void startServers() throws Exception {
        server = ProgramHost.startServers();
    }

    @After
    public void stopServers() throws Exception {
        ChatRoomManager.getInstance().getRoomSession().exitWholeRoom();
        RoomEnterManager.isEntering = false;
        CategoryManager.getCategories().clear();
        SignedInHost.stop(server);
    }

    /** An unpaid account: Faces shows the packets; a tap on one brings the coins' shortfall dialog, whose button opens its page. */
    @Test
    public void anUnpaidAccountsFaceTakesTheShortfallPath() throws Exception {
        ChatRoomActivity screen = enterOwnRoom("poor@faces", "Pranks");
        GridView faces = openFaces(screen);
        ProgramHost.draw(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "faces_dialog");
        assertEquals(Arrays.asList("Pie", "Bucket", "Egg"), names(faces));

        tapItem(faces, 0);
        View shortfall = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ProgramHost.draw(shortfall, "faces_shortfall");
        assertTrue(SignedInHost.withText(shortfall, "金币数量不足，去赚些金币吧") != null);
        SignedInHost.withText(shortfall, "分享赚金币").performClick();
        SignedInHost.waitForStarted(ShareToGainChargeActivity.class);
    }

    /**
     * With coins given by the test (and a diamond: the face dialog lets a tap through while the diamond balance, which it
     * shows, is above 0): a face sent to all on the seats is paid, reaches the user seated and plays on the room screen.
     */
    @Test
    public void aFaceSentToAllOnTheSeatsReachesTheSeatedUser() throws Exception {
        int me = SignInService.uidOf("rich@faces");
        server.area(Wallets.class).give(me, 100, 1);
        ChatRoomActivity screen = enterOwnRoom("rich@faces", "Prank show");
        try (OtherUser bob = join(screen, "bob@faces")) {
            RoomVersionedReq sit = new RoomVersionedReq();
            sit.uid = bob.uid;
            sit.seqId = 2;
            sit.roomId = roomOf(screen).roomId;
            sit.appId = 3; // seat 3
            sit.pcaId = 1; // take it
            bob.send(ChatRoomHandler.MIC_OPERATE, sit);
            SignedInHost.waitFor(() -> ChatRoomManager.getInstance().getMicSeatManager().getMicStatusMap().get((short) 3).uid == bob.uid);

            // the balance the app keeps is pulled again where the user looks at it: the face dialog's Top up, the charge page
            openFaces(screen);
            ShadowDialog.getLatestDialog().findViewById(R.id.chongzhi).performClick();
            DialbackChargeInfoActivity charge = Robolectric.buildActivity(DialbackChargeInfoActivity.class,
                    SignedInHost.waitForStarted(DialbackChargeInfoActivity.class)).setup().get();
            SignedInHost.waitFor(() -> diamonds() == 1);
            charge.finish();

            GridView faces = openFaces(screen);
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertEquals("1", ((TextView) sheet.findViewById(R.id.zuanshi)).getText().toString());
            // the room screen's full-screen notice plays the face for its stay (its picture taken as it starts)
            ViewGroup notice = screen.findViewById(R.id.full_screen_notify_view);
            List<View> played = new ArrayList<>();
            notice.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override public void onChildViewAdded(View parent, View face) {
                    played.add(face);
                    face.measure(View.MeasureSpec.makeMeasureSpec(notice.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(notice.getHeight(), View.MeasureSpec.EXACTLY));
                    face.layout(0, 0, notice.getWidth(), notice.getHeight());
                    try {
                        ProgramHost.draw(screen.getWindow().getDecorView(), "faces_played");
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
                @Override public void onChildViewRemoved(View parent, View face) { }
            });
            sheet.findViewById(R.id.all).performClick();
            faces.performItemClick(faces.getChildAt(0), 0, 0);
            SignedInHost.waitFor(() -> !played.isEmpty());

            // it reaches Bob on his seat; its price is paid
            GiveFaceNotification got = bob.next(ChatRoomHandler.FACE_GIVEN_PUSH, new GiveFaceNotification());
            assertEquals(Arrays.asList(me, bob.uid, 1), Arrays.asList(got.fromUid, got.toUids.get(0), got.toUids.size()));
            assertEquals("Pie", got.faceName);
            assertArrayEquals(new int[] {90, 1}, server.area(Wallets.class).heldBy(me));
        }
    }

    /** Opens the room's more menu and its Faces; the dialog's first page, once it shows the server's packets. */
    private GridView openFaces(ChatRoomActivity screen) throws Exception {
        View root = mainPage(screen).getView();
        root.findViewById(R.id.tv_random_room_change).performClick();
        ProgramHost.idle(Duration.ofMillis(500));
        ViewPager menu = root.findViewById(R.id.chat_room_more_menu_view_pager);
        TextView entry = SignedInHost.withText(menu, app.getString(R.string.talriria_chat_room_more_view_joke));
        tapItem((AdapterView<?>) entry.getParent().getParent(), ((AdapterView<?>) entry.getParent().getParent()).indexOfChild((View) entry.getParent()));
        ViewPager pages = ShadowDialog.getLatestDialog().findViewById(R.id.paper);
        SignedInHost.waitFor(() -> {
            ProgramHost.idle(Duration.ofMillis(100));
            return pages.getChildCount() > 0 && ((GridView) pages.getChildAt(0)).getChildCount() > 0
                    && ((android.widget.ImageView) ((GridView) pages.getChildAt(0)).getChildAt(0).findViewById(R.id.img_gift)).getDrawable() != null;
        });
        return (GridView) pages.getChildAt(0);
    }

    private static double diamonds() {
        try {
            return SdkOutlet.getDiamondLeft();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> names(GridView faces) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < faces.getChildCount(); i++) {
            names.add(((TextView) faces.getChildAt(i).findViewById(R.id.tv_gift_name)).getText().toString());
        }
        return names;
    }

    private static void tapItem(AdapterView<?> grid, int position) {
        View item = grid.getChildAt(position);
        grid.performItemClick(item, position, grid.getItemIdAtPosition(position));
        ProgramHost.idle(Duration.ofMillis(200));
    }

    private static ChatRoomMainPageFragment mainPage(ChatRoomActivity screen) {
        for (Fragment f : screen.voiceFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof ChatRoomMainPageFragment) return (ChatRoomMainPageFragment) f;
        }
        throw new AssertionError("no main page");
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
        FragmentTabs tabs = (FragmentTabs) SignedInHost.start(account).get(1).activity;
        SignedInHost.waitFor(() -> !CategoryManager.getCategories().isEmpty());
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        CreateRoomViewModel model = new CreateRoomViewModel();
        CreateRoomViewModel.createRoom(name, CategoryManager.getCategories().get(0).categoryName);
        SignedInHost.waitFor(() -> model.getRoomInfo().getValue() != null);
        new RoomEnterManager(tabs, new NoOpModelListener()).enterGameLiveRoomWithMode(model.getRoomInfo().getValue(), 1);
        ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class, SignedInHost.waitForStarted(ChatRoomActivity.class)).setup().get();
        ProgramHost.idle(Duration.ofSeconds(1));
        return screen;
    }
}
