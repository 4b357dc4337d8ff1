package sg.bigo.talriria.iheima.gift;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.gift.TalririaGiftStoreAndSendCountActivity;
import sg.bigo.xhalo.iheima.widget.TurnplateView;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV3;
import standin.link.LinkServer;

/** The gift screen opened with a chosen gift shows its send-count dial; the count picked there is given to the receiver. */
@RunWith(ProgramHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftSendDialTest {
    @Test
    public void theDialSendsTheChosenCount() throws Exception {
        try (LinkServer server = ProgramHost.startServers(); OtherUser receiver = new OtherUser(server, "receiver")) {
            SignedInHost.start("giver");
            VGiftInfoV3 flower = new VGiftInfoV3();
            flower.typeId = 1;
            flower.name = "Flower";
            flower.vmTypeId = 1;
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalririaGiftStoreAndSendCountActivity.class)
                    .putExtra(TalririaGiftStoreAndSendCountActivity.EXTRA_KEY_2UID, receiver.uid)
                    .putExtra(TalririaGiftStoreAndSendCountActivity.EXTRA_KEY_GIFT, flower);
            TalririaGiftStoreAndSendCountActivity activity =
                    Robolectric.buildActivity(TalririaGiftStoreAndSendCountActivity.class, intent).setup().get();
            View dial = activity.getSupportFragmentManager().findFragmentByTag("count").getView();
            assertEquals("Flower", ((TextView) dial.findViewById(R.id.fragment_gift_send_new_header_name)).getText().toString());
            ProgramHost.idle(java.time.Duration.ofSeconds(1));
            ProgramHost.draw(activity.getWindow().getDecorView(), "GiftSendNewFragment");
            ((TurnplateView) dial.findViewById(R.id.fragment_send_new_turnplate_view)).getChildAt(1).performClick();
            dial.findViewById(R.id.fragment_gift_send_new_indicator).performClick();
            SignedInHost.waitFor(activity::isFinishing);
            GiveGiftNotification given = receiver.next(720777, new GiveGiftNotification());
            assertEquals(1, given.giftTypeId);
            assertEquals(10, given.giftCount);
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }
}
