package sg.bigo.xhalo.iheima.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.LoopbackPeer;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.wxapi.WXPayEntryActivity;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.VipOutlets;
import sg.bigo.xhalolib.sdk.module.vip.GetPurchaseOrderResultListener;
import sg.bigo.xhalolib.sdk.module.vip.GetUserVipQueryResultListener;
import sg.bigo.xhalolib.sdk.module.vip.VIPUserInfo;
import sg.bigo.xhalolib.sdk.module.vip.VerifyPurchaseResultListener;
import standin.link.LinkServer;
import standin.link.Wallets;
import standin.signin.SignInService;

/** The recharge (VIP) page against the stand-in servers: it lists the products the server sells; a purchase
 * goes to the billing stand-in, which takes no payment, so the page reports the failed payment and cancels the
 * order, and the server refuses an open order as unpaid. Only a test's own call lets a payment through: then the
 * bought diamonds reach the account, and a VIP product makes the user VIP. */
@RunWith(ProgramHost.Runner.class)
public class VipPageTest {
    @Test
    public void purchaseIsRefusedAsUnpaid() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            SignedInHost.start("vip buyer");
            DialbackChargeInfoActivity page = Robolectric.buildActivity(DialbackChargeInfoActivity.class).setup().get();
            ListView products = page.findViewById(R.id.product_list);
            // the server's three products, between the page's header and footer
            LoopbackPeer.waitFor(() -> products.getAdapter().getCount() == 5);
            assertEquals(5, products.getAdapter().getCount());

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

    /** The test lets the next payment through; the user tops up 60 diamonds from the Me tab's bill page, which
     * then shows his new balance, as his wallet holds it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPaidTopUpShowsTheNewBalance() throws Exception {
        WXPayEntryActivity.payNext();
        try (LinkServer server = ProgramHost.startServers()) {
            Activity tabs = SignedInHost.start("top-up buyer").get(1).activity;
            tabs.findViewById(R.id.tab_setting).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((FragmentTabs) tabs).getSupportFragmentManager().findFragmentByTag("setting").getView()
                    .findViewById(R.id.tv_my_dialback_bill).performClick();
            DialbackChargeInfoActivity page = Robolectric.buildActivity(DialbackChargeInfoActivity.class,
                    SignedInHost.waitForStarted(DialbackChargeInfoActivity.class)).setup().get();
            TextView diamonds = page.findViewById(R.id.tv_diamond_month_total_content);
            assertEquals("0", diamonds.getText().toString());
            buy(page, 1); // the first product, 60 diamonds

            SignedInHost.waitFor(() -> "60".contentEquals(diamonds.getText()));
            assertEquals(60, server.area(Wallets.class).heldBy(SignInService.uidOf("top-up buyer"))[1]);
            assertTrue(!page.isFinishing());
            ProgramHost.draw(page.getWindow().getDecorView(), "charge_page_topped_up");
            SignedInHost.stop(server);
        }
    }

    /** The test lets the next payment through; the user buys the VIP product on the recharge page: he is VIP, as the
     * program keeps it and as a VIP lookup of him (the call screen's, which shows a peer's VIP marks) answers. */
    @Test
    public void aPaidVipProductMakesTheUserVip() throws Exception {
        WXPayEntryActivity.payNext();
        try (LinkServer server = ProgramHost.startServers()) {
            SignedInHost.start("vip member");
            int uid = SignInService.uidOf("vip member");
            assertTrue(!vip());
            DialbackChargeInfoActivity page = Robolectric.buildActivity(DialbackChargeInfoActivity.class).setup().get();
            buy(page, 3); // the third product, VIP 30 days

            SignedInHost.waitFor(VipPageTest::vip);
            assertTrue(page.isFinishing()); // the page closes on a verified purchase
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
            assertEquals(1, ((VIPUserInfo) users.get().get(uid)).vipFlag);
            SignedInHost.stop(server);
        }
    }

    /** The user taps the UnionPay (UPMP) row: it is ticked and WeChat, the default, no longer is. */
    @Test
    public void theUpmpRowSelectsUpmp() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            SignedInHost.start("upmp buyer");
            DialbackChargeInfoActivity page = Robolectric.buildActivity(DialbackChargeInfoActivity.class).setup().get();
            ListView products = page.findViewById(R.id.product_list);
            LoopbackPeer.waitFor(() -> products.getAdapter().getCount() == 5);
            page.findViewById(R.id.ll_pay_channel_upmp).performClick();
            assertTrue(((ImageView) page.findViewById(R.id.iv_pay_channel_upmp_sel)).getDrawable() != null);
            assertNull(((ImageView) page.findViewById(R.id.iv_pay_channel_wx_sel)).getDrawable());
            SignedInHost.stop(server);
        }
    }

    /** Whether the program holds its user for a VIP. */
    static boolean vip() {
        try {
            return ConfigServiceWrapper.isVip();
        } catch (sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the product at this row (1 is the first), ticks the agreement and buys; the payment screen's answer
     * returns to the page. */
    static void buy(DialbackChargeInfoActivity page, int row) throws Exception {
        ListView products = page.findViewById(R.id.product_list);
        SignedInHost.waitFor(() -> products.getAdapter().getCount() == 5);
        products.performItemClick(products.getChildAt(row), row, row);
        ((CheckBox) page.findViewById(sg.bigo.xhalolib.R.id.checkbox)).setChecked(true);
        page.findViewById(R.id.btn_buy).performClick();
        AtomicReference<Intent> pay = new AtomicReference<>();
        SignedInHost.waitFor(() -> {
            pay.compareAndSet(null, shadowOf(page).getNextStartedActivity());
            return pay.get() != null;
        });
        Activity billing = Robolectric.buildActivity(WXPayEntryActivity.class, pay.get()).setup().get();
        shadowOf(page).receiveResult(pay.get(), shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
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
