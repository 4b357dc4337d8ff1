package sg.bigo.xhalo.iheima.gift;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.PackageInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV4;
import standin.link.LinkServer;

/**
 * A gift sent from the user's package in the gift store, from the start against the stand-in server (whose record of
 * the user's package holds none of it, so it refuses the send as short, 30): its result reaches the store once,
 * through the package's own callback (PackageGiftSendForwarder), and not a second time as a store gift's result.
 */
@RunWith(ProgramHost.Runner.class)
public class PackageGiftSendTest {
    @Test
    public void aPackageGiftsResultIsShownOnce() throws Exception {
        try (LinkServer server = ProgramHost.startServers(); OtherUser receiver = new OtherUser(server, "pack-receiver")) {
            SignedInHost.start("pack-giver");
            Intent store = new Intent(RuntimeEnvironment.getApplication(), TalririaGiftStoreAndSendCountActivity.class)
                    .putExtra(TalririaGiftStoreAndSendCountActivity.EXTRA_KEY_2UID, receiver.uid);
            TalririaGiftStoreAndSendCountActivity activity =
                    Robolectric.buildActivity(TalririaGiftStoreAndSendCountActivity.class, store).setup().get();
            PackageInfo pack = new PackageInfo();
            pack.id = 7;
            pack.count = 3;
            VGiftInfoV4 gift = new VGiftInfoV4();
            gift.typeId = 1;
            gift.name = "Flower";
            activity.onPackageGiftClick(pack, gift); // the package page's tap
            ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
            ShadowToast.reset();
            SignedInHost.waitFor(() -> ShadowToast.shownToastCount() > 0);
            ProgramHost.idle(Duration.ofSeconds(1));
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(activity.getString(R.string.gift_pack_not_enough), ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }
}
