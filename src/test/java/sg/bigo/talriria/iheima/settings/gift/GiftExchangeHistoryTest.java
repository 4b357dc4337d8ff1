/*
 * The test signs in as gift keeper and has another user send it four gifts of type 1. It then
 * waits for the gift history screen to show the count as X4, and checks that the name Flower is
 * shown.
 */
package sg.bigo.talriria.iheima.settings.gift;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalolib.sdk.protocol.gift.GiveGiftReqV4;
import standin.link.LinkServer;
import standin.signin.SignInService;

/** From the start command, signed in: the settings' gift history lists the gifts another user gave this one. */
@RunWith(ProgramHost.Runner.class)
public class GiftExchangeHistoryTest {
    @Test
    public void receivedGiftsAreListed() throws Exception {
        try (LinkServer server = ProgramHost.startServers();
             OtherUser fan = new OtherUser(server, "generous fan")) {
            SignedInHost.start("gift keeper");
            GiveGiftReqV4 flowers = new GiveGiftReqV4();
            flowers.fromUid = fan.uid;
            // The receiver is the uid that signIn returns for the name the host signed in with.
            flowers.toUid = SignInService.signIn("gift keeper").uid;
            flowers.giftTypeId = 1;
            flowers.giftCount = 4;
            flowers.msg = "";
            fan.send(740745, flowers);

            MyGiftExchangeHistoryActivity history = Robolectric.buildActivity(MyGiftExchangeHistoryActivity.class).setup().get();
            View root = history.getWindow().getDecorView();
            // The history loads asynchronously, so the test polls until the count text appears
            // before checking the gift's name.
            SignedInHost.waitFor(() -> SignedInHost.withText(root, "X4") != null);
            assertNotNull(SignedInHost.withText(root, "Flower"));
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }
}
