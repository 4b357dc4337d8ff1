package sg.bigo.xhalo.iheima.settings.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.wxapi.WXPayEntryActivity;
import standin.link.LinkServer;

/** The diamond charge page (nothing in the program hosts it: a plain host here) lists the products the server
 * sells and sends a purchase of the picked one to the payment screen with the server's order. */
@RunWith(ProgramHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZuanShiChargeTest {
    @Test
    public void listsProductsAndBuysThePickedOne() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            SignedInHost.start("diamond buyer");
            BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
            ZuanShiChargeInfoFragment page = new ZuanShiChargeInfoFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            ListView products = page.getView().findViewById(R.id.product_list);
            // the server's three products between the page's header and footer
            SignedInHost.waitFor(() -> products.getAdapter().getCount() == 5);
            ProgramHost.show(host, 0);

            products.performItemClick(products.getChildAt(2), 2, 2);
            page.getView().findViewById(R.id.btn_buy).performClick();
            AtomicReference<Intent> pay = new AtomicReference<>();
            SignedInHost.waitFor(() -> {
                pay.compareAndSet(null, shadowOf(host).getNextStartedActivity());
                return pay.get() != null;
            });
            assertEquals(WXPayEntryActivity.class.getName(), pay.get().getComponent().getClassName());
            String charge = pay.get().getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
            assertTrue(charge, charge.contains("\"amount\":3000"));
            SignedInHost.stop(server);
        }
    }
}
