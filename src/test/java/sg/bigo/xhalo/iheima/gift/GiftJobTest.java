/*
 * Runs gift flows end to end against ProgramHost's servers, signed in as the giver, with an
 * OtherUser as receiver. Gifts are chosen in the gift store, either opened directly with the
 * receiver's uid or started from a chat's tool grid, and confirmed in its count dialog. The
 * receiver then reads the resulting notification. The tests check the ranking screen, the giver's
 * wallet, the receiver's income reply and the receiver's page. A gift the account cannot pay for
 * must open the charge page instead. Each test stops the server in its try block and clears
 * sdk.link.port in finally.
 */
package sg.bigo.xhalo.iheima.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.xhalo.iheima.settings.gift.RankingActivity;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.xhalolib.sdk.protocol.gift.HLUserInfo;
import sg.bigo.xhalolib.sdk.protocol.income.GetUserRemainBlueDiamondReq;
import sg.bigo.xhalolib.sdk.protocol.income.GetUserRemainBlueDiamondRes;
import standin.link.LinkServer;
import standin.link.Wallets;
import standin.signin.SignInService;

/**
 * From the start command, signed in: a gift given from the gift store (as a mic seat's menu opens it) reaches
 * its receiver, and the gift ranking lists the receiver with the gift's value.
 */
@RunWith(ProgramHost.Runner.class)
public class GiftJobTest {
    @Test
    public void giveAGiftAndSeeTheRanking() throws Exception {
        try (LinkServer server = ProgramHost.startServers(); OtherUser receiver = new OtherUser(server, "receiver")) {
            SignedInHost.start("giver");
            // EXTRA_KEY_2UID names the receiver the store sends to.
            Intent store = new Intent(RuntimeEnvironment.getApplication(), TalririaGiftStoreAndSendCountActivity.class)
                    .putExtra(TalririaGiftStoreAndSendCountActivity.EXTRA_KEY_2UID, receiver.uid);
            TalririaGiftStoreAndSendCountActivity activity =
                    Robolectric.buildActivity(TalririaGiftStoreAndSendCountActivity.class, store).setup().get();
            View root = activity.getWindow().getDecorView();
            SignedInHost.waitFor(() -> SignedInHost.withText(root, "Flower") != null);
            ((View) SignedInHost.withText(root, "Flower").getParent()).performClick();
            Dialog count = ShadowDialog.getLatestDialog();
            // Confirms the count dialog; the store then sends the gift and finishes.
            count.findViewById(R.id.positive).performClick();
            SignedInHost.waitFor(activity::isFinishing);
            // Reads the next notification the receiver gets; a flower carries giftTypeId 1.
            GiveGiftNotification given = receiver.next(720777, new GiveGiftNotification());
            assertEquals(1, given.giftTypeId);

            // Ranking type 1 is the gift ranking that the receiver should now top.
            Intent ranking = new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class).putExtra("ranking_type", 1);
            RankingActivity rankings = Robolectric.buildActivity(RankingActivity.class, ranking).setup().get();
            ListView list = rankings.findViewById(R.id.list);
            // The adapter may not exist yet, so it is null-checked before the wait for exactly one
            // entry.
            SignedInHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            HLUserInfo first = (HLUserInfo) list.getAdapter().getItem(0);
            assertEquals(receiver.uid, first.uid);
            // One flower gives the receiver a ranking value of 1.
            assertEquals(1, first.value);
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }

    /**
     * Given 100 diamonds (the test's own call), the giver sends the receiver a Crown from their chat's gift tool: the
     * diamonds are taken, the Crown reaches the receiver and counts in the receiver's income (100 blue diamonds), and
     * the receiver's page shows it among the gifts received.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "h2000dp")
    public void aCrownPaidForInDiamondsReachesTheReceiver() throws Exception {
        try (LinkServer server = ProgramHost.startServers(); OtherUser receiver = new OtherUser(server, "receiver")) {
            int giver = SignInService.uidOf("giver");
            // Funds the giver with the 100 the Crown costs, so the balance checked afterwards must
            // be 0.
            server.area(Wallets.class).give(giver, 0, 100);
            SignedInHost.start("giver");
            Intent chatWith = new Intent(RuntimeEnvironment.getApplication(), TimelineActivity.class)
                    .putExtra(TimelineActivity.EXTRA_CHAT_ID, (long) receiver.uid);
            TimelineActivity chat = Robolectric.buildActivity(TimelineActivity.class, chatWith).setup().get();
            // The more button reveals the tool grid; item 0's view is made through the adapter so
            // performItemClick has a row to pass.
            chat.findViewById(R.id.btn_timeline_more).performClick();
            GridView tools = chat.findViewById(R.id.gv_chat_tools);
            tools.performItemClick(tools.getAdapter().getView(0, null, tools), 0, 0);
            TalririaGiftStoreAndSendCountActivity store = Robolectric.buildActivity(TalririaGiftStoreAndSendCountActivity.class,
                    shadowOf(chat).getNextStartedActivity()).setup().get();
            View root = store.getWindow().getDecorView();
            TextView diamonds = root.findViewById(R.id.zuanshi);
            // Waits for the Crown and for the balance showing "100", so the click happens only
            // after the wallet has loaded.
            SignedInHost.waitFor(() -> SignedInHost.withText(root, "Crown") != null && "100".contentEquals(diamonds.getText()));
            ((View) SignedInHost.withText(root, "Crown").getParent()).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
            SignedInHost.waitFor(store::isFinishing);
            // A Crown reaches the receiver as giftTypeId 3.
            assertEquals(3, receiver.next(720777, new GiveGiftNotification()).giftTypeId);
            // Index 1 of the giver's wallet is 0 after paying 100 of 100.
            assertEquals(0, server.area(Wallets.class).heldBy(giver)[1]);
            // The receiver asks the server for its remaining blue diamonds, with seqId 1.
            GetUserRemainBlueDiamondReq income = new GetUserRemainBlueDiamondReq();
            income.seqId = 1;
            receiver.send(746884, income);
            // The reply's remainBlueDiamond must read 10000 after the single Crown.
            assertEquals(10000, receiver.next(747140, new GetUserRemainBlueDiamondRes()).remainBlueDiamond);

            Intent page = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class).putExtra("uid", receiver.uid);
            ContactActivity received = Robolectric.buildActivity(ContactActivity.class, page).setup().get();
            View shown = received.getWindow().getDecorView();
            // The receiver's page lists the gift as "Crown X1".
            SignedInHost.waitFor(() -> SignedInHost.withText(shown, "Crown X1") != null);
            // Hands the page and the name crown-received to ProgramHost.draw, with the NATIVE
            // graphics mode on this test.
            ProgramHost.draw(shown, "crown-received");
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }

    /** A gift priced in diamonds, which the account has none of (billing answers unpaid), opens the charge page instead of being sent. */
    @Test
    public void aGiftTheAccountCannotPayForOpensTheTopUp() throws Exception {
        // No wallet is funded, so the giver holds nothing when the Crown is chosen.
        try (LinkServer server = ProgramHost.startServers(); OtherUser receiver = new OtherUser(server, "receiver")) {
            SignedInHost.start("giver");
            Intent store = new Intent(RuntimeEnvironment.getApplication(), TalririaGiftStoreAndSendCountActivity.class)
                    .putExtra(TalririaGiftStoreAndSendCountActivity.EXTRA_KEY_2UID, receiver.uid);
            TalririaGiftStoreAndSendCountActivity activity =
                    Robolectric.buildActivity(TalririaGiftStoreAndSendCountActivity.class, store).setup().get();
            View root = activity.getWindow().getDecorView();
            SignedInHost.waitFor(() -> SignedInHost.withText(root, "Crown") != null);
            ((View) SignedInHost.withText(root, "Crown").getParent()).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(DialbackChargeInfoActivity.class.getName(), next.getComponent().getClassName());
            // The store stays open, since no gift was sent.
            assertFalse(activity.isFinishing());
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }
}
