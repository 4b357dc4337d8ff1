package sg.bigo.xhalo.iheima.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.xhalo.iheima.settings.gift.RankingActivity;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.xhalolib.sdk.protocol.gift.HLUserInfo;
import standin.link.LinkServer;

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
            Intent store = new Intent(RuntimeEnvironment.getApplication(), TalririaGiftStoreAndSendCountActivity.class)
                    .putExtra(TalririaGiftStoreAndSendCountActivity.EXTRA_KEY_2UID, receiver.uid);
            TalririaGiftStoreAndSendCountActivity activity =
                    Robolectric.buildActivity(TalririaGiftStoreAndSendCountActivity.class, store).setup().get();
            View root = activity.getWindow().getDecorView();
            SignedInHost.waitFor(() -> SignedInHost.withText(root, "Flower") != null);
            ((View) SignedInHost.withText(root, "Flower").getParent()).performClick();
            Dialog count = ShadowDialog.getLatestDialog();
            count.findViewById(R.id.positive).performClick();
            SignedInHost.waitFor(activity::isFinishing);
            GiveGiftNotification given = receiver.next(720777, new GiveGiftNotification());
            assertEquals(1, given.giftTypeId);

            Intent ranking = new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class).putExtra("ranking_type", 1);
            RankingActivity rankings = Robolectric.buildActivity(RankingActivity.class, ranking).setup().get();
            ListView list = rankings.findViewById(R.id.list);
            SignedInHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            HLUserInfo first = (HLUserInfo) list.getAdapter().getItem(0);
            assertEquals(receiver.uid, first.uid);
            assertEquals(1, first.value);
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }

    /** A gift priced in diamonds, which the account has none of (billing answers unpaid), opens the charge page instead of being sent. */
    @Test
    public void aGiftTheAccountCannotPayForOpensTheTopUp() throws Exception {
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
            assertFalse(activity.isFinishing());
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }
}
