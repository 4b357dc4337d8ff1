package sg.bigo.xhalo.iheima.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.bigo.talriria.iheima.live.setting.AllPicBrowserDisplayActivity;
import sg.bigo.talriria.iheima.live.setting.LiveApplicationMsgActivity;
import sg.bigo.talriria.iheima.live.setting.LiveApplicationResultActivity;
import sg.bigo.talriria.iheima.live.setting.LiveContractActivity;
import sg.bigo.talriria.iheima.mode.ModeSelectActivity;
import sg.bigo.talriria.iheima.settings.WebPageActivity;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomActivity;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.create.viewmodel.CreateRoomViewModel;
import sg.bigo.xhalo.iheima.chatroom.fragment.ChatRoomListPagerFragment;
import sg.bigo.xhalo.iheima.chatroom.fragment.adapter.ChatRoomListAdapter;
import sg.bigo.xhalo.iheima.chatroom.fragment.category.CategoryManager;
import sg.bigo.xhalo.iheima.chatroom.member.MicSeatManager;
import sg.bigo.xhalolib.config.AppConfigHolder;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomHandler;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.proto.auth.GetAuthTokenReq;
import sg.bigo.xhalolib.sdk.proto.auth.GetAuthTokenRes;
import sg.bigo.xhalolib.sdk.module.live.LiveModule;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicStatusNotify;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomExtendedRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomInfoReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomResultPush;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomTextReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomVersionedReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.BarrageNotify;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.StartVideoLiveReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.StartVideoLiveRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.StopVideoLiveReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.StopVideoLiveRes;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager2;
import sg.bigo.xhalolib.sdk.service.GetAuthTokenListener;
import standin.link.Horns;
import standin.link.LinkServer;
import standin.link.Users;
import standin.link.Wallets;
import standin.liveapply.LiveApplyServer;
import standin.signin.SignInService;

/**
 * The live jobs, from the start command, signed in, against the stand-ins: the remote settings switch the live on,
 * a user applies and, approved, goes live in the own room from the live mode, another user watches a live found in
 * the rooms list until its host stops it, a host takes a guest off the mic, and the game live enters its room.
 */
@RunWith(ProgramHost.Runner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class LiveJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LinkServer server;
    private final List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServers() throws Exception {
        server = ProgramHost.startServers();
    }

    @After
    public void stopServers() throws Exception {
        // the pages a test opened are left, so that the ones listening to the call manager (which outlives a test) stop
        for (org.robolectric.android.controller.ActivityController<?> page : opened) {
            page.pause().stop().destroy();
        }
        sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getRoomSession().exitWholeRoom();
        CategoryManager.getCategories().clear();
        SignedInHost.stop(server);
    }

    /** The settings service's is_open_video: the mode page shows the live and game-live modes, the Me tab "My live". */
    @Test
    public void theRemoteSettingsShowTheLiveModesAndMyLive() throws Exception {
        FragmentTabs tabs = (FragmentTabs) SignedInHost.start("modes@live").get(1).activity;
        SignedInHost.waitFor(() -> AppConfigHolder.getInstance().openVideoConfig.get());
        ModeSelectActivity modes = Robolectric.buildActivity(ModeSelectActivity.class).setup().get();
        assertEquals(View.VISIBLE, modes.findViewById(R.id.tv_left_mode).getVisibility());
        assertEquals(View.VISIBLE, modes.findViewById(R.id.tv_right_mode).getVisibility());
        tabs.findViewById(R.id.tab_setting).performClick();
        ProgramHost.idle(java.time.Duration.ofMillis(100));
        View me = tabs.getSupportFragmentManager().findFragmentByTag("setting").getView();
        assertEquals(View.VISIBLE, me.findViewById(R.id.tv_my_live).getVisibility());
    }

    /** The live mode of a user with no application opens the result page; the apply page's form, sent, is approved. */
    @Test
    public void aUserAppliesOnTheApplyPageAndIsApproved() throws Exception {
        SignedInHost.start("applicant@live");
        grantLivePermissions();
        tapLiveMode();
        LiveApplicationResultActivity result = open(LiveApplicationResultActivity.class);
        Button apply = result.findViewById(R.id.btn_start_live);
        SignedInHost.waitFor(() -> "申请权限".contentEquals(apply.getText()));
        apply.performClick();
        LiveContractActivity contract = open(LiveContractActivity.class);
        SignedInHost.waitFor(() -> shadowOf((android.webkit.WebView) contract.findViewById(R.id.wv_webview)).getLastLoadedUrl() != null);
        ((CheckBox) contract.findViewById(R.id.cb_check)).setChecked(true);
        contract.findViewById(R.id.btn_accept).performClick();

        LiveApplicationMsgActivity form = open(LiveApplicationMsgActivity.class);
        ((EditText) form.findViewById(R.id.tv_name_value)).setText("张三");
        ((EditText) form.findViewById(R.id.tv_idcard_value)).setText("110101199001011234");
        int[] slots = {R.id.rl_idcard_front, R.id.rl_idcard_back, R.id.rl_idcard_people};
        int[] values = {R.id.tv_idcard_front_value, R.id.tv_idcard_back_value, R.id.tv_idcard_people_value};
        for (int i = 0; i < slots.length; i++) {
            form.findViewById(slots[i]).performClick();
            shown("从手机相册选取").performClick();
            Intent pick = SignedInHost.waitForStarted(AllPicBrowserDisplayActivity.class);
            File photo = new File(app.getCacheDir(), "id" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) i, (byte) 0xff, (byte) 0xd9});
            }
            shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("key_select_path", photo.getPath()));
            TextView value = form.findViewById(values[i]);
            SignedInHost.waitFor(() -> "已上传".contentEquals(value.getText()));
        }
        form.findViewById(R.id.rl_bind_accound).performClick();
        // the bind page (a web page of the live-apply server) hands the bound account back
        shadowOf(form).receiveResult(SignedInHost.waitForStarted(WebPageActivity.class), Activity.RESULT_OK, new Intent().putExtra("page_back", "applicant-account"));
        TextView submit = SignedInHost.withText(form.getWindow().getDecorView(), "提交");
        assertTrue(submit.isEnabled());
        submit.performClick();

        LiveApplicationResultActivity approved = open(LiveApplicationResultActivity.class);
        Button start = approved.findViewById(R.id.btn_start_live);
        SignedInHost.waitFor(() -> "开启直播".contentEquals(start.getText()));
        assertTrue(LiveApplyServer.approved(approved.mModel.myUid));
    }

    /** An approved host goes live from the live mode: the own room opens, its more menu's Live starts the live, the live screen shows; closed, its end page. */
    @Test
    public void anApprovedHostStartsAVideoLiveInTheOwnRoomFromTheLiveMode() throws Exception {
        ChatRoomActivity screen = goLive("host@live", "Host corner");
        screen.findViewById(R.id.tv_close_live).performClick();
        shown("确认关闭").performClick();
        SignedInHost.waitFor(() -> screen.findViewById(R.id.tv_live_show_time) != null);
        assertFalse(LiveSessionManager2.getInstance().session.isLiving());
    }

    /** A guest seated in the host's live after his live screen has been idle a while (the on-mic list collapsed to the
     *  speaking mics): the host opens the list with its handle, and his tap on her takes her off the mic (op 2 on her seat);
     *  her seat empties on the host's screen and in the seats pushed to her. */
    @Test
    public void theHostTakesAGuestOffTheMicFromTheOnMicList() throws Exception {
        ChatRoomActivity screen = goLive("mc@live", "Mic corner");
        try (OtherUser guest = sitAfterAWhile(screen)) {
            GridView onMic = screen.findViewById(R.id.live_on_mic_gridview);
            screen.findViewById(R.id.tv_show_mic).performClick(); // the list shows only who speaks since its collapse at 5 s
            SignedInHost.waitFor(() -> SignedInHost.withText(onMic, "Rosa") != null);
            ProgramHost.idle(java.time.Duration.ofMillis(400)); // the expand's 300 ms scale
            ProgramHost.draw(screen.getWindow().getDecorView(), "live-mic-idle-sat");

            onMic.performItemClick(onMic.getChildAt(0), 0, 0); // her seat, the list's first
            assertEquals(0, guest.next(ChatRoomHandler.MIC_SEATS_PUSH, new MicStatusNotify()).pendingMicUsers.get((short) 1).uid);
            MicSeatManager seats = sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getMicSeatManager();
            SignedInHost.waitFor(() -> seats.getMicStatusMap().get((short) 1).uid == 0 && SignedInHost.withText(onMic, "Rosa") == null);
            ProgramHost.draw(screen.getWindow().getDecorView(), "live-mic-kick");
        }
    }

    /** The host's loudspeakers from the live screen's Tools menu, two given by the test's own call: an empty text is refused,
     *  "Sea breeze" is sent and scrolls on his live screen, and the menu reads one left; with the last one spent, the menu
     *  reads none and its tap says that none is available. */
    @Test
    public void theHostSpeaksThroughTheToolsMenusLoudspeakerUntilNoneIsLeft() throws Exception {
        server.area(Horns.class).give(SignInService.uidOf("crier@live"), 2);
        ChatRoomActivity screen = goLive("crier@live", "Crier corner");
        SignedInHost.waitFor(() -> RoomManager.getInstance().anounanceController.speakerCount == 2);
        TextView send = speakerSend(screen);
        send.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) send.getRootView().findViewById(R.id.speaker_content)).setText("Sea breeze");
        send.performClick();
        TextView scrolling = screen.getSupportFragmentManager().findFragmentByTag("video_fragment").getView().findViewById(R.id.anounance_content);
        String sent = app.getString(R.string.talriria_speaker_sended);
        SignedInHost.waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()) && scrolling.isShown()
                && scrolling.getText().toString().endsWith(" Sea breeze"));
        ProgramHost.idle(java.time.Duration.ofSeconds(3)); // the text scrolls in from the right
        ProgramHost.draw(screen.getWindow().getDecorView(), "live-speaker-scrolls");
        screen.findViewById(R.id.tv_live_tools).performClick();
        View menu = shown("Loudspeaker(1)").getRootView();
        ProgramHost.idle(java.time.Duration.ofMillis(100));
        ProgramHost.draw(menu, "live-tools-speaker");

        send = speakerSend(screen);
        ((EditText) send.getRootView().findViewById(R.id.speaker_content)).setText("Sea breeze");
        send.performClick();
        SignedInHost.waitFor(() -> RoomManager.getInstance().anounanceController.speakerCount == 0);
        screen.findViewById(R.id.tv_live_tools).performClick();
        shown("Loudspeaker(0)");
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_speaker_icon).performClick();
        SignedInHost.waitFor(() -> app.getString(R.string.talriria_contact_ratings_no_speaker).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The live screen's Tools menu opened and its Loudspeaker tapped: the send button of the text's dialog. */
    private static TextView speakerSend(ChatRoomActivity screen) throws Exception {
        screen.findViewById(R.id.tv_live_tools).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_speaker_icon).performClick();
        return shown("发送");
    }

    /** A guest seated after the host's on-mic list collapsed to the speaking mics shows in it once the media engine
     *  reports her speaking, without the host opening the list. */
    @Test
    public void aGuestWhoSpeaksShowsInTheHostsCollapsedOnMicList() throws Exception {
        ChatRoomActivity screen = goLive("talk@live", "Talk corner");
        try (OtherUser guest = sitAfterAWhile(screen)) {
            GridView onMic = screen.findViewById(R.id.live_on_mic_gridview);
            // the engine's speakers report (MediaMessageDispatcher's MSG_OF_SPEAKER_CHANGE_LISTENER, 2): the uids, their count
            GroupController.getInstance(app).mediaSdkManager.media.mediaThread.sendMessage(2, new int[] {guest.uid}, 1);
            SignedInHost.waitFor(() -> onMic.getAdapter().getCount() == 1 && SignedInHost.withText(onMic, "Rosa") != null);
            ProgramHost.draw(screen.getWindow().getDecorView(), "live-mic-speaking");
        }
    }

    /** Another user's live: found in the rooms list's video tab, entered and watched (the host shown); the host stops it and the viewer is told. */
    @Test
    public void aViewerFindsTheLiveInTheRoomsListWatchesItAndIsToldItStopped() throws Exception {
        FragmentTabs tabs = (FragmentTabs) SignedInHost.start("viewer@live").get(1).activity;
        SignedInHost.waitFor(() -> CategoryManager.getCategories().size() == 4);
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        try (OtherUser host = new OtherUser(server, "hostess@live")) {
            server.area(Users.class).setField(host.uid, "nick_name", "Hostess");
            approve(host);
            long roomId = openRoomAndGoLive(host, "Evening live");

            Fragment list = tabs.getSupportFragmentManager().findFragmentByTag("rooms").getChildFragmentManager().getFragments().get(0);
            SignedInHost.withText(list.getView().findViewById(R.id.tab_room), "Video").performClick();
            ProgramHost.idle(java.time.Duration.ofMillis(100));
            RecyclerView rooms = null;
            for (Fragment f : list.getChildFragmentManager().getFragments()) {
                if ("Video".equals(f.getArguments().getString(ChatRoomListPagerFragment.CATEGORY_NAME))) {
                    rooms = f.getView().findViewById(R.id.rv_room);
                }
            }
            ChatRoomListAdapter adapter = (ChatRoomListAdapter) rooms.getAdapter();
            SignedInHost.waitFor(() -> adapter.getRoomList().size() == 1);
            layOut(rooms);
            View card = rooms.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.video_0);
            assertEquals("Evening live", ((TextView) card.findViewById(R.id.room_name)).getText().toString());
            card.performClick();

            ChatRoomActivity screen = openRoom(SignedInHost.waitForStarted(ChatRoomActivity.class));
            SignedInHost.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("video_fragment") != null);
            TextView hostName = screen.findViewById(R.id.talriria_tv_room_info_owner_name);
            SignedInHost.waitFor(() -> "Hostess".contentEquals(hostName.getText()));
            hostName.performClick(); // the host's card shows the host's own ID
            String hostId = app.getString(R.string.talriria_live_user_id, String.valueOf(SignInService.idOf(host.uid)));
            SignedInHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && hostId.contentEquals(
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.talriria_tv_user_info_id)).getText()));

            StopVideoLiveReq stop = new StopVideoLiveReq();
            stop.seqId = 4;
            stop.uid = host.uid;
            stop.timestamp = roomId;
            host.send(2318473, stop);
            assertEquals(0, host.next(2318729, new StopVideoLiveRes()).resCode);
            SignedInHost.waitFor(() -> screen.findViewById(R.id.tv_live_video_owner_name) != null);
            SignedInHost.waitFor(() -> "Hostess".contentEquals(((TextView) screen.findViewById(R.id.tv_live_video_owner_name)).getText()));
        }
    }

    /** A viewer in another user's live opens the on-mic list and taps the guest seated there: the guest's card shows her ID. */
    @Test
    public void aViewersTapOnASeatedGuestShowsHerCard() throws Exception {
        FragmentTabs tabs = (FragmentTabs) SignedInHost.start("watcher@live").get(1).activity;
        SignedInHost.waitFor(() -> CategoryManager.getCategories().size() == 4);
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        try (OtherUser host = new OtherUser(server, "stage@live"); OtherUser guest = new OtherUser(server, "singer@live")) {
            approve(host);
            RoomInfoReq login = new RoomInfoReq();
            login.uid = guest.uid;
            login.seqId = 1;
            login.roomId = openRoomAndGoLive(host, "Stage live");
            login.strText = "";
            guest.send(ChatRoomHandler.LOGIN_ROOM, login);
            guest.next(ChatRoomHandler.res(ChatRoomHandler.LOGIN_ROOM), new RoomExtendedRes());
            RoomVersionedReq sit = new RoomVersionedReq();
            sit.uid = guest.uid;
            sit.seqId = 2;
            sit.roomId = login.roomId;
            sit.appId = 1;
            sit.pcaId = 1;
            guest.send(ChatRoomHandler.MIC_OPERATE, sit);
            guest.next(ChatRoomHandler.MIC_SEATS_PUSH, new MicStatusNotify());
            server.area(Users.class).setField(guest.uid, "nick_name", "Rosa");
            ChatRoomActivity screen = enterLive(tabs);
            GridView onMic = screen.findViewById(R.id.live_on_mic_gridview);
            screen.findViewById(R.id.tv_show_mic).performClick();
            SignedInHost.waitFor(() -> SignedInHost.withText(onMic, "Rosa") != null);
            onMic.performItemClick(onMic.getChildAt(0), 0, 0); // her seat, the first
            String guestId = app.getString(R.string.talriria_live_user_id, String.valueOf(SignInService.idOf(guest.uid)));
            SignedInHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.talriria_tv_user_info_id) instanceof TextView
                    && guestId.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.talriria_tv_user_info_id)).getText()));
            ShadowDialog.getLatestDialog().dismiss(); // the card leaves its listeners before the next test's start
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /**
     * A viewer's barrage in another user's live: unpaid, its answer (201) brings up the diamond top-up prompt; with
     * diamonds given by the test's own call, it shows on the viewer's live screen and reaches the host.
     */
    @Test
    public void aViewersBarrageIsPaidInDiamondsAndReachesTheRoom() throws Exception {
        FragmentTabs tabs = (FragmentTabs) SignedInHost.start("fan@live").get(1).activity;
        SignedInHost.waitFor(() -> CategoryManager.getCategories().size() == 4);
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        try (OtherUser host = new OtherUser(server, "star@live")) {
            approve(host);
            openRoomAndGoLive(host, "Barrage live");
            ChatRoomActivity screen = enterLive(tabs);
            View live = screen.getSupportFragmentManager().findFragmentByTag("video_fragment").getView();
            SignedInHost.withText(live, "Chat").performClick();
            View chat = live.findViewById(R.id.live_chat_bottom);
            assertTrue(chat.isShown());
            chat.findViewById(R.id.tv_danmu_mode).performClick();
            EditText box = chat.findViewById(R.id.et_live_content);
            box.setText("Go star");
            chat.findViewById(R.id.ib_live_send).performClick();
            TextView prompt = shown("钻石不足，是否要进行充值？");
            ProgramHost.draw(prompt.getRootView(), "barrage_topup");
            shown(app.getString(R.string.talriria_cancel)).performClick();

            int me = SignInService.uidOf("fan@live");
            server.area(Wallets.class).give(me, 0, 10);
            // the barrage crosses the live screen (its picture taken as it starts) and reaches the host
            ViewGroup barrages = live.findViewById(R.id.ll_barrage_screen);
            List<String> shownLines = new ArrayList<>();
            barrages.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override public void onChildViewAdded(View parent, View barrage) {
                    shownLines.add(((TextView) barrage).getText().toString());
                    barrage.measure(0, 0);
                    int top = ((ViewGroup.MarginLayoutParams) barrage.getLayoutParams()).topMargin;
                    barrage.layout(0, top, barrage.getMeasuredWidth(), top + barrage.getMeasuredHeight());
                    try {
                        ProgramHost.draw(screen.getWindow().getDecorView(), "barrage_shown");
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
                @Override public void onChildViewRemoved(View parent, View barrage) { }
            });
            box.setText("Go star");
            chat.findViewById(R.id.ib_live_send).performClick();
            BarrageNotify got = host.next(LiveModule.BARRAGE_NOTIFY, new BarrageNotify());
            assertEquals(Arrays.asList("Go star", ConfigServiceWrapper.getNickname()), Arrays.asList(got.msg, got.nickName));
            SignedInHost.waitFor(() -> shownLines.contains(ConfigServiceWrapper.getNickname() + ": Go star"));
            assertEquals(0, server.area(Wallets.class).heldBy(me)[1]);
        }
    }

    /** The viewer's entry into the live of the rooms list's video tab (its one card); the room screen. */
    private static ChatRoomActivity enterLive(FragmentTabs tabs) throws Exception {
        Fragment list = tabs.getSupportFragmentManager().findFragmentByTag("rooms").getChildFragmentManager().getFragments().get(0);
        SignedInHost.withText(list.getView().findViewById(R.id.tab_room), "Video").performClick();
        ProgramHost.idle(java.time.Duration.ofMillis(100));
        RecyclerView rooms = null;
        for (Fragment f : list.getChildFragmentManager().getFragments()) {
            if ("Video".equals(f.getArguments().getString(ChatRoomListPagerFragment.CATEGORY_NAME))) {
                rooms = f.getView().findViewById(R.id.rv_room);
            }
        }
        ChatRoomListAdapter adapter = (ChatRoomListAdapter) rooms.getAdapter();
        SignedInHost.waitFor(() -> adapter.getRoomList().size() == 1);
        layOut(rooms);
        rooms.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.video_0).performClick();
        ChatRoomActivity screen = openRoom(SignedInHost.waitForStarted(ChatRoomActivity.class));
        SignedInHost.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("video_fragment") != null);
        ProgramHost.idle(java.time.Duration.ofMillis(500));
        return screen;
    }

    /** The game-live mode enters the own room in mode 4 where the device captures its screen, and only tells where it does not. */
    @Test
    public void theGameLiveModeEntersTheOwnRoomWhereTheDeviceSupportsIt() throws Exception {
        SignedInHost.start("gamer@live");
        SignedInHost.waitFor(() -> !CategoryManager.getCategories().isEmpty());
        grantLivePermissions();
        RoomInfo own = createRoom("Game corner");
        AppPreferences.setGameLiveSaptureSupport(false);
        ModeSelectActivity modes = Robolectric.buildActivity(ModeSelectActivity.class).setup().get();
        modes.findViewById(R.id.tv_right_mode).performClick();
        ProgramHost.idle(java.time.Duration.ofMillis(200));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        AppPreferences.setGameLiveSaptureSupport(true);
        modes.findViewById(R.id.tv_right_mode).performClick();
        Intent entered = SignedInHost.waitForStarted(ChatRoomActivity.class);
        assertEquals(4, entered.getIntExtra("room_mode", 0));
        assertEquals(own.roomId, ((RoomInfo) entered.getParcelableExtra("room_info")).roomId);
    }

    /** The live mode while the live-apply server cannot be reached: the user is told and stays on the mode page. */
    @Test
    public void theLiveModeWithTheLiveApplyServerUnreachableTellsTheUser() throws Exception {
        SignedInHost.start("offline@live");
        grantLivePermissions();
        System.setProperty("sdk.liveapply.url", "http://127.0.0.1:1");
        tapLiveMode();
        SignedInHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(-2, AppPreferences.getLiveStatus(app));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** The control with this text on a dialog showing, once one shows it. */
    private static TextView shown(String text) throws Exception {
        TextView[] found = new TextView[1];
        SignedInHost.waitFor(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                TextView t = d.isShowing() ? SignedInHost.withText(d.getWindow().getDecorView(), text) : null;
                found[0] = t != null ? t : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    private void grantLivePermissions() {
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private void tapLiveMode() {
        ModeSelectActivity modes = Robolectric.buildActivity(ModeSelectActivity.class).setup().get();
        modes.findViewById(R.id.tv_left_mode).performClick();
    }

    private RoomInfo createRoom(String name) throws Exception {
        CreateRoomViewModel model = new CreateRoomViewModel();
        CreateRoomViewModel.createRoom(name, CategoryManager.getCategories().get(0).categoryName);
        SignedInHost.waitFor(() -> model.getRoomInfo().getValue() != null);
        return model.getRoomInfo().getValue();
    }

    /** The signed-in user approved as a host, as the apply page does it: the user's token, the form to the live-apply server. */
    private void approveMe() throws Exception {
        String[] token = new String[1];
        UserOutlet.getAuthToken(new GetAuthTokenListener() {
            @Override public void onSuccess(int uid, String t, int appId) { token[0] = t; }
            @Override public void onFailure(int code) { }
            @Override public IBinder asBinder() { return null; }
        });
        SignedInHost.waitFor(() -> token[0] != null);
        applyWith(token[0]);
    }

    /** Another user approved as a host: its token from its link, its form to the live-apply server. */
    private static void approve(OtherUser user) throws Exception {
        GetAuthTokenReq req = new GetAuthTokenReq();
        req.seqId = 9;
        user.send(527389, req);
        applyWith(user.next(527645, new GetAuthTokenRes()).token);
    }

    private static void applyWith(String token) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("sdk.liveapply.url") + "/LiveApply/updateApplyInfo").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("token=" + token + "&real_name=x&id_card_no=110101199001011234&id_card_front_url=f"
                + "&id_card_back_url=b&id_card_man_url=m").getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("1000"));
    }

    /** Signs in as an approved host with a room of this name and goes live in it from the live mode (the room's more
     *  menu's Live, the start button); the live screen. */
    private ChatRoomActivity goLive(String account, String name) throws Exception {
        SignedInHost.start(account);
        SignedInHost.waitFor(() -> !CategoryManager.getCategories().isEmpty());
        grantLivePermissions();
        createRoom(name);
        approveMe();

        tapLiveMode();
        Intent entered = SignedInHost.waitForStarted(ChatRoomActivity.class);
        assertEquals(2, entered.getIntExtra("room_mode", 0));
        assertEquals(1, AppPreferences.getLiveStatus(app));
        ChatRoomActivity screen = openRoom(entered);
        screen.findViewById(R.id.tv_random_room_change).performClick();
        ViewPager pages = screen.findViewById(R.id.chat_room_more_menu_view_pager);
        layOut(pages);
        GridView menu = (GridView) pages.getChildAt(0);
        layOut(menu);
        View live = SignedInHost.withText(menu, "Live");
        menu.performItemClick(live, menu.indexOfChild((View) live.getParent()), 0);
        screen.findViewById(R.id.btn_live_video_start).performClick();
        SignedInHost.waitFor(() -> screen.findViewById(R.id.tv_close_live) != null);
        assertTrue(LiveSessionManager2.getInstance().session.isLiving());
        return screen;
    }

    /** After the host's live screen has been idle about 8 seconds, Rosa logs into his room and takes seat 1. */
    private OtherUser sitAfterAWhile(ChatRoomActivity screen) throws Exception {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(200);
            ProgramHost.idle(java.time.Duration.ofMillis(200));
        }
        OtherUser guest = new OtherUser(server, "guest@live");
        server.area(Users.class).setField(guest.uid, "nick_name", "Rosa");
        RoomInfoReq login = new RoomInfoReq();
        login.uid = guest.uid;
        login.seqId = 1;
        login.roomId = ((RoomInfo) screen.getIntent().getParcelableExtra("room_info")).roomId;
        login.strText = "";
        guest.send(ChatRoomHandler.LOGIN_ROOM, login);
        guest.next(ChatRoomHandler.res(ChatRoomHandler.LOGIN_ROOM), new RoomExtendedRes());
        RoomVersionedReq sit = new RoomVersionedReq();
        sit.uid = guest.uid;
        sit.seqId = 2;
        sit.roomId = login.roomId;
        sit.appId = 1;
        sit.pcaId = 1;
        guest.send(ChatRoomHandler.MIC_OPERATE, sit);
        assertEquals(guest.uid, guest.next(ChatRoomHandler.MIC_SEATS_PUSH, new MicStatusNotify()).pendingMicUsers.get((short) 1).uid);
        return guest;
    }

    /** The host's device: a room made, entered and a video live started in it; the room's id. */
    private static long openRoomAndGoLive(OtherUser host, String name) throws Exception {
        RoomTextReq create = new RoomTextReq();
        create.uid = host.uid;
        create.seqId = 1;
        create.strText = name;
        create.roomId = 0L;
        host.send(ChatRoomHandler.CREATE_ROOM, create);
        long roomId = host.next(ChatRoomHandler.res(ChatRoomHandler.CREATE_ROOM), new RoomResultPush()).roomId;
        RoomInfoReq login = new RoomInfoReq();
        login.uid = host.uid;
        login.seqId = 2;
        login.roomId = roomId;
        login.strText = "";
        host.send(ChatRoomHandler.LOGIN_ROOM, login);
        host.next(ChatRoomHandler.res(ChatRoomHandler.LOGIN_ROOM), new RoomExtendedRes());
        StartVideoLiveReq start = new StartVideoLiveReq();
        start.seqId = 3;
        start.uid = host.uid;
        start.timestamp = roomId;
        host.send(2317705, start);
        assertEquals(0, host.next(2317961, new StartVideoLiveRes()).resCode);
        return roomId;
    }

    private static ChatRoomActivity openRoom(Intent entered) {
        return Robolectric.buildActivity(ChatRoomActivity.class, entered).setup().get();
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }

    private <T extends Activity> T open(Class<T> screen) throws Exception {
        org.robolectric.android.controller.ActivityController<T> page = Robolectric.buildActivity(screen, SignedInHost.waitForStarted(screen)).setup();
        opened.add(page);
        return page.get();
    }
}
