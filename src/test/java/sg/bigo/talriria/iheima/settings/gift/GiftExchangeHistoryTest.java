package sg.bigo.talriria.iheima.settings.gift;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.protocol.gift.GiveGiftReqV4;
import standin.link.LinkServer;

/** The gift exchange history of the Me tab: a flower another user gave this one is listed on the received page, with its giver. */
@RunWith(ProgramHost.Runner.class)
public class GiftExchangeHistoryTest {
    @Test
    public void aGiftReceivedIsListedWithItsGiver() throws Exception {
        try (LinkServer server = ProgramHost.startServers(); OtherUser giver = new OtherUser(server, "admirer")) {
            SignedInHost.start("admired");
            GiveGiftReqV4 flower = new GiveGiftReqV4();
            flower.seqId = 1;
            flower.fromUid = giver.uid;
            flower.toUid = new AppConfig(org.robolectric.RuntimeEnvironment.getApplication()).getUid();
            flower.giftTypeId = 1;
            flower.giftCount = 2;
            flower.msg = "";
            giver.send(740745, flower);
            giver.next(741001, new sg.bigo.xhalolib.sdk.protocol.gift.GiveGiftAckV4());

            MyGiftExchangeHistoryActivity history = Robolectric.buildActivity(MyGiftExchangeHistoryActivity.class).setup().get();
            GiftExchangeHistoryListFragment received = null;
            for (Fragment f : history.getSupportFragmentManager().getFragments()) {
                if (f instanceof GiftExchangeHistoryListFragment && f.getArguments().getInt("exchange_type") == 1) {
                    received = (GiftExchangeHistoryListFragment) f;
                }
            }
            GiftExchangeHistoryListFragment page = received;
            SignedInHost.waitFor(() -> page.adapter.getCount() == 1);
            ExchangeHistoryAdapter.ExchangeRecord record = (ExchangeHistoryAdapter.ExchangeRecord) page.adapter.getItem(0);
            assertEquals(giver.uid, record.exchangeInfo.fromUid);
            assertEquals(2, record.exchangeInfo.giftCount);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }
}
