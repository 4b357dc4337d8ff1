package sg.bigo.xhalo.iheima.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.graphics.Rect;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.bigo.talriria.iheima.chatroom.game.CoinGameResultAnimationView;
import sg.bigo.talriria.iheima.chatroomgame.coingame.BetAction;
import sg.bigo.talriria.iheima.chatroomgame.coingame.CoinGameStatus;
import sg.bigo.talriria.iheima.chatroomgame.coingame.EnumCoinResult;
import sg.bigo.talriria.iheima.chatroomgame.coingame.EnumStatusCoinGame;
import sg.bigo.talriria.iheima.mode.ModeSelectActivity;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.CoinGameController;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.create.CreateRoomActivity;
import sg.bigo.xhalo.iheima.chatroom.fragment.category.CategoryManager;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomHandler;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomBroadcastPush;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomInfoReq;
import sg.bigo.xhalolib.sdk.protocol.game.GamePlayerActionReq;
import sg.bigo.xhalolib.sdk.protocol.game.GameStatusChangedNotify;
import standin.link.CoinGames;
import standin.link.LinkServer;
import standin.link.Wallets;
import standin.signin.SignInService;

/**
 * The room's coin game from the start command, signed in against the stand-in server, which serves the game's switch on:
 * the owner opens the game from the room's more menu and starts a round, he bets on head from the panel while Bob
 * (another user in the room) bets on tail, and when the round's countdown is over the coin's face shows on the
 * owner's room screen and reaches Bob's. Each bet is paid from the player's coins, which only the test's own call
 * gives; without coins a bet is refused.
 */
@RunWith(ProgramHost.Runner.class)
public class CoinGameTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LinkServer server;
    private org.robolectric.android.controller.ActivityController<ChatRoomActivity> room;

    @Before
    public void startServers() throws Exception {
        server = ProgramHost.startServers();
        server.area(CoinGames.class).setRoundSeconds(2);
    }

    @After
    public void stopServers() throws Exception {
        if (room != null) {
            room.pause().stop().destroy();
        }
        sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getRoomSession().exitWholeRoom();
        CategoryManager.getCategories().clear();
        SignedInHost.stop(server);
    }

    /** The test's own call: the owner and Bob hold 10 coins each. */
    private void giveCoins(OtherUser bob) {
        server.area(Wallets.class).give(SignInService.uidOf("owner@coin"), 10, 0);
        server.area(Wallets.class).give(bob.uid, 10, 0);
    }

    /** The owner's room with Bob in it, and the coin game opened from the room's more menu; the room's main page. */
    private View openGame(OtherUser bob) throws Exception {
        SignedInHost.start("owner@coin");
        // the rooms' categories, and the game's switch as the program pulls it from the server once the link is up
        SignedInHost.waitFor(() -> !CategoryManager.getCategories().isEmpty() && AppPreferences.getModuleEnableCoinGame(app));
        ChatRoomActivity screen = createRoom("Coin room");
        RoomInfoReq login = new RoomInfoReq();
        login.uid = bob.uid;
        login.seqId = 1;
        login.roomId = roomId();
        login.strText = "";
        bob.send(ChatRoomHandler.LOGIN_ROOM, login);
        bob.next(ChatRoomHandler.res(ChatRoomHandler.LOGIN_ROOM), new sg.bigo.xhalolib.sdk.protocol.chatroom.RoomExtendedRes());
        View root = mainPage(screen).getView();
        tap(root, R.id.tv_random_room_change); // the more menu
        ProgramHost.idle(Duration.ofMillis(500));
        tapMenuItem(root, app.getString(R.string.talriria_chat_room_more_view_coin_game));
        ProgramHost.idle(Duration.ofMillis(500));
        return root;
    }

    private static long roomId() {
        return RoomManager.getInstance().roomInfoHolder.roomInfo.roomId;
    }

    /** Bob's bet of one coin on a face, as his app sends it. */
    private static void bet(OtherUser bob, int face) throws Exception {
        GamePlayerActionReq bet = new GamePlayerActionReq();
        bet.seqId = 7;
        bet.gid = roomId();
        bet.chatId = roomId();
        bet.action = 1;
        bet.position = face;
        BetAction action = new BetAction();
        action.betResult = face;
        action.betCoins = 1;
        bet.jsonInfo = action.toJsonString();
        bob.send(1164, bet);
    }

    /** The server's news until the round's result. */
    private static GameStatusChangedNotify result(OtherUser user) throws Exception {
        GameStatusChangedNotify status = next(user);
        while (status.gameStatus != EnumStatusCoinGame.RESULT) {
            status = next(user);
        }
        return status;
    }

    @Test
    public void aRoundStartedFromTheRoomScreenEndsWithTheCoinsFaceOnEachPlayersScreen() throws Exception {
        try (OtherUser bob = new OtherUser(server, "bob@coin")) {
            giveCoins(bob);
            View root = openGame(bob);
            tap(root, R.id.coin_game_start);
            assertEquals(EnumStatusCoinGame.PLAYING, next(bob).gameStatus);
            SignedInHost.waitFor(() -> root.findViewById(R.id.count_down_time_area).isShown());
            tap(root, R.id.coin_game_head);
            bet(bob, EnumCoinResult.TAIL);
            // Bob's screen hears the coin's face
            int face = CoinGameStatus.fromJson(result(bob).jsonInfo).result;
            assertNotEquals(EnumCoinResult.NONE, face);

            // the owner's: the coin flips, then shows the face; the panel names it, and the next round can start
            CoinGameController game = RoomManager.getInstance().coinGameController;
            SignedInHost.waitFor(() -> game.getGameResult() == face && !game.isPlaying());
            assertTrue(((CoinGameResultAnimationView) root.findViewById(R.id.coin_game_result)).isShowing());
            assertEquals(face == EnumCoinResult.HEAD ? "正" : "反", ((TextView) root.findViewById(R.id.last_game_result)).getText().toString());
            SignedInHost.waitFor(() -> root.findViewById(R.id.coin_game_restart).isShown());
            // the winner's coins grew by what he won (his bet back and as much again), the loser's lost his bet
            int winner = face == EnumCoinResult.HEAD ? SignInService.uidOf("owner@coin") : bob.uid;
            int loser = face == EnumCoinResult.HEAD ? bob.uid : SignInService.uidOf("owner@coin");
            assertEquals(11, server.area(Wallets.class).heldBy(winner)[0]);
            assertEquals(9, server.area(Wallets.class).heldBy(loser)[0]);
        }
    }

    /** An account with no coins (none is sold to it) bets: the server refuses the bet, which is not counted, and the
     * room screen says the coins are not enough; the dialog's button opens the share-to-earn page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBetWithoutCoinsIsRefusedWithTheNotEnoughCoinsDialog() throws Exception {
        try (OtherUser bob = new OtherUser(server, "bob@coin2")) {
            View root = openGame(bob);
            tap(root, R.id.coin_game_start);
            next(bob);
            SignedInHost.waitFor(() -> root.findViewById(R.id.count_down_time_area).isShown());
            tap(root, R.id.coin_game_head);
            SignedInHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonAlertDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(app.getString(R.string.talriria_coin_game_not_enough_coin_content),
                    ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
            ProgramHost.draw(dialog.getWindow().getDecorView(), "coin_game_not_enough_coins");
            assertEquals(0, RoomManager.getInstance().coinGameController.getMyHeadChipNum());
            assertEquals(0, server.area(Wallets.class).heldBy(SignInService.uidOf("owner@coin"))[0]);

            dialog.findViewById(R.id.btn_positive).performClick();
            SignedInHost.waitForStarted(ShareToGainChargeActivity.class);
            assertFalse(dialog.isShowing());
        }
    }

    /** A round with bets on one face only has no result: no face shows, and the screen says why. */
    @Test
    public void aRoundWithBetsOnOneFaceOnlyShowsNoFace() throws Exception {
        try (OtherUser bob = new OtherUser(server, "bob@coin1")) {
            giveCoins(bob);
            View root = openGame(bob);
            tap(root, R.id.coin_game_start);
            next(bob);
            tap(root, R.id.coin_game_head);
            bet(bob, EnumCoinResult.HEAD);
            assertEquals(EnumCoinResult.NONE, CoinGameStatus.fromJson(result(bob).jsonInfo).result);

            CoinGameController game = RoomManager.getInstance().coinGameController;
            SignedInHost.waitFor(() -> !game.isPlaying());
            assertEquals(EnumCoinResult.NONE, game.getGameResult());
            assertFalse(((CoinGameResultAnimationView) root.findViewById(R.id.coin_game_result)).isShowing());
            assertEquals("本次竞猜两边没有同时下注，所以不产生结果。", ShadowToast.getTextOfLatestToast());
            // the bets come back
            assertEquals(10, server.area(Wallets.class).heldBy(bob.uid)[0]);
        }
    }

    /** Taps a control as a user does: one that the screen shows. */
    private static void tap(View root, int id) {
        View control = root.findViewById(id);
        assertTrue("control not on the screen", control.getGlobalVisibleRect(new Rect()));
        control.performClick();
    }

    /** The next coin game news the server pushes to this user in the room. */
    static GameStatusChangedNotify next(OtherUser user) throws Exception {
        RoomBroadcastPush push = user.next(ChatRoomHandler.ROOM_BROADCAST_PUSH, new RoomBroadcastPush());
        assertEquals(908, push.oriUri);
        GameStatusChangedNotify notify = new GameStatusChangedNotify();
        notify.unmarshall(ByteBuffer.wrap(push.payload).order(ByteOrder.LITTLE_ENDIAN));
        return notify;
    }

    private static void tapMenuItem(View root, String text) {
        ViewPager pager = root.findViewById(R.id.chat_room_more_menu_view_pager);
        TextView shown = SignedInHost.withText(pager, text);
        View item = shown;
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) item.getParent();
        int position = grid.getPositionForView(item);
        grid.performItemClick(item, position, grid.getItemIdAtPosition(position));
    }

    private static ChatRoomMainPageFragment mainPage(ChatRoomActivity screen) {
        for (Fragment f : screen.voiceFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof ChatRoomMainPageFragment) return (ChatRoomMainPageFragment) f;
        }
        throw new AssertionError("no main page");
    }

    private ChatRoomActivity createRoom(String name) throws Exception {
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        ModeSelectActivity modes = Robolectric.buildActivity(ModeSelectActivity.class).setup().get();
        modes.findViewById(R.id.tv_middle_mode).performClick();
        CreateRoomActivity page = Robolectric.buildActivity(CreateRoomActivity.class, SignedInHost.waitForStarted(CreateRoomActivity.class)).setup().get();
        ((android.widget.EditText) page.findViewById(R.id.et_name)).setText(name);
        androidx.recyclerview.widget.RecyclerView tags = page.findViewById(R.id.rv_type);
        tags.measure(0, 0);
        tags.layout(0, 0, 1000, 1000);
        tags.getChildAt(0).performClick();
        page.findViewById(R.id.tv_create).performClick();
        room = Robolectric.buildActivity(ChatRoomActivity.class, SignedInHost.waitForStarted(ChatRoomActivity.class)).setup();
        ProgramHost.idle(Duration.ofSeconds(1));
        return room.get();
    }
}
