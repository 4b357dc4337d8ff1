package sg.bigo.xhalo.iheima.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.LoopbackPeer;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.wxapi.WXPayEntryActivity;
import sg.bigo.xhalolib.iheima.outlets.VipOutlets;
import sg.bigo.xhalolib.sdk.module.vip.GetPurchaseOrderResultListener;
import sg.bigo.xhalolib.sdk.module.vip.GetUserVipQueryResultListener;
import sg.bigo.xhalolib.sdk.module.vip.VerifyPurchaseResultListener;
import standin.link.LinkServer;

/** The recharge (VIP) page against the stand-in servers: it lists the products the server sells; a purchase
 * goes to the billing stand-in, which takes no payment, so the page reports the failed payment and cancels the
 * order, and the server refuses an open order as unpaid. */
@RunWith(ProgramHost.Runner.class)
public class VipPageTest {
    @Test
    public void purchaseIsRefusedAsUnpaid() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            SignedInHost.start("vip buyer");
            DialbackChargeInfoActivity page = Robolectric.buildActivity(DialbackChargeInfoActivity.class).setup().get();
            ListView products = page.findViewById(R.id.product_list);
            // the server's two products, between the page's header and footer
            LoopbackPeer.waitFor(() -> products.getAdapter().getCount() == 4);
            assertEquals(4, products.getAdapter().getCount());

            ((CheckBox) page.findViewById(sg.bigo.xhalolib.R.id.checkbox)).setChecked(true);
            page.findViewById(R.id.btn_buy).performClick();
            AtomicReference<Intent> pay = new AtomicReference<>();
            LoopbackPeer.waitFor(() -> {
                pay.compareAndSet(null, shadowOf(page).getNextStartedActivity());
                return pay.get() != null;
            });
            assertEquals(WXPayEntryActivity.class.getName(), pay.get().getComponent().getClassName());
            assertTrue(pay.get().getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("order-1"));

            Activity billing = Robolectric.buildActivity(WXPayEntryActivity.class, pay.get()).setup().get();
            shadowOf(page).receiveResult(pay.get(), shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
            assertEquals(page.getString(R.string.talriria_vip_pay_error_fail_def),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString());
            // the page cancelled its order: the server no longer has it
            assertEquals(3, verify("order-1"));

            // an order the server opened stays unpaid; a product at another price gets no order
            assertEquals(1, order(600));
            assertEquals(2, verify("order-2"));
            assertEquals(3, order(1));
            SignedInHost.stop(server);
        }
    }

    /** A user's VIP lookup (as the call screen makes for its peer) is answered, and so is the next one: the answer
     * is framed as long as it is, so the link reads on. */
    @Test
    public void vipLookupsAreAnsweredOneAfterAnother() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            SignedInHost.start("vip looker");
            int uid = standin.signin.SignInService.uidOf("vip looker");
            for (int i = 0; i < 2; i++) {
                AtomicReference<Map> users = new AtomicReference<>();
                VipOutlets.fetchVipInfo(new int[] {uid}, new GetUserVipQueryResultListener() {
                    public void onGetUserVipQuery(int resCode, Map userMap) {
                        users.set(userMap);
                    }

                    public IBinder asBinder() {
                        return null;
                    }
                });
                LoopbackPeer.waitFor(() -> users.get() != null);
                assertTrue(users.get().containsKey(uid));
            }
            SignedInHost.stop(server);
        }
    }

    static int order(int amount) throws Exception {
        AtomicInteger code = new AtomicInteger(-1);
        VipOutlets.updateVipInfo(amount, 0, "wx", "CNY", "1", "60 diamonds", "", new GetPurchaseOrderResultListener() {
            public void onGetPurchaseOrder(int resultCode, String orderId, String chargeInfo, int freeTime) {
                code.set(resultCode);
            }

            public IBinder asBinder() {
                return null;
            }
        });
        LoopbackPeer.waitFor(() -> code.get() >= 0);
        return code.get();
    }

    static int verify(String orderId) throws Exception {
        AtomicInteger code = new AtomicInteger(-1);
        VipOutlets.fetchVipConfig(orderId, new VerifyPurchaseResultListener() {
            public void onVerifyPurchase(int resultCode, String resultOrderId, int vMoney) {
                code.set(resultCode);
            }

            public IBinder asBinder() {
                return null;
            }
        });
        LoopbackPeer.waitFor(() -> code.get() >= 0);
        return code.get();
    }
}
