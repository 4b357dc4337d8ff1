/*
 * Credits one gift income to a user's wallet on the link server, signs that user in, then opens
 * the income page and, through its two links, the earnings detail and the withdrawal record,
 * waiting on each for the server's answer. Each click only records an intent, so the test reads it
 * from the income page's shadow and builds the next screen from it.
 */
package sg.bigo.xhalo.iheima.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;

import sg.bigo.talriria.iheima.settings.DiamondDetailActivity;
import sg.bigo.talriria.iheima.settings.WithdrawRecordActivity;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalolib.sdk.protocol.income.BlueDiamondDetail;
import standin.link.LinkServer;
import standin.link.Wallets;
import standin.signin.SignInService;

/** From the start command, signed in: My income shows the blue diamonds the user earned, with the offer to join a
 * family for a user in none; its detail page lists what was earned this month, and its withdrawal record shows no
 * withdrawal. */
@RunWith(ProgramHost.Runner.class)
public class IncomePagesTest {
    @Test
    public void myIncomeAndItsPagesShowWhatWasEarned() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            BlueDiamondDetail gift = new BlueDiamondDetail();
            gift.type = 1;
            // The pages below show this income of 1234 as 12.34, and the detail row shows it as
            // +12.34.
            gift.income = 1234;
            gift.vGiftName = "Crown";
            gift.vGiftCount = 1;
            // Divided by 1000 because the record's time is in seconds, and it falls inside the
            // current month that the detail page lists.
            gift.ts = ShadowSystem.currentTimeMillis() / 1000; // now, on the program's clock
            // The credit is made before sign-in, so the first balance the page loads already
            // includes it.
            server.area(Wallets.class).earn(SignInService.uidOf("earner"), gift);
            SignedInHost.start("earner");

            MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
            TextView diamonds = income.findViewById(R.id.tv_diamond_num);
            SignedInHost.waitFor(() -> "12.34".contentEquals(diamonds.getText()));
            // not in a family: the page offers to join one
            assertEquals(View.VISIBLE, income.findViewById(R.id.tv_blue_diamond_hint).getVisibility());
            assertEquals(true, ShadowDialog.getLatestDialog().isShowing());

            income.findViewById(R.id.tv_diamond_detail).performClick();
            Activity detail = Robolectric.buildActivity(DiamondDetailActivity.class, shadowOf(income).getNextStartedActivity()).setup().get();
            RecyclerView earned = detail.findViewById(R.id.rv_list);
            SignedInHost.waitFor(() -> earned.getAdapter().getItemCount() == 1);
            // Row 0 is created and bound through the adapter directly, so the amount read is what
            // the adapter gives that row, however the list is laid out.
            RecyclerView.ViewHolder row = earned.getAdapter().createViewHolder(earned, 0);
            earned.getAdapter().bindViewHolder(row, 0);
            assertEquals("+12.34", ((TextView) row.itemView.findViewById(R.id.tv_amount)).getText().toString());

            income.findViewById(R.id.tv_withdraw_record).performClick();
            Activity withdrawals = Robolectric.buildActivity(WithdrawRecordActivity.class, shadowOf(income).getNextStartedActivity()).setup().get();
            TextView withdrawn = withdrawals.findViewById(R.id.tv_money_amount);
            // With no withdrawal held by the server, the total shows zero in the same two-decimal
            // form.
            SignedInHost.waitFor(() -> "0.00".contentEquals(withdrawn.getText()));
            SignedInHost.stop(server);
        } finally {
            // This runs even when an assertion fails, so the port setting does not reach later
            // tests in the same JVM.
            System.clearProperty("sdk.link.port");
        }
    }
}
