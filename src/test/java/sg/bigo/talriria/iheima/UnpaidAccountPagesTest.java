package sg.bigo.talriria.iheima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.chatroom.micseatdec.MicSeatDecActivity;
import sg.bigo.talriria.iheima.contact.view.RatingsDetailActivity;
import sg.bigo.talriria.iheima.live.setting.LiveContractActivity;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import standin.link.LinkServer;

/** From the start command, signed in, the pages of what an unpaid account holds open with their content: the mic-seat
 * decorations on offer (a tapped one previewed, none owned), the user's rating (no title, level 0 of the way to the
 * first), and the live contract, which loads with the user's own token. */
@RunWith(ProgramHost.Runner.class)
public class UnpaidAccountPagesTest {
    @Test
    public void theDecorationsOnOfferShowAndNoneIsOwned() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            SignedInHost.start("decorator");
            MicSeatDecActivity page = Robolectric.buildActivity(MicSeatDecActivity.class).setup().get();
            RecyclerView offer = page.findViewById(R.id.rv_micseat_dec_total);
            SignedInHost.waitFor(() -> offer.getAdapter().getItemCount() == 2);
            SignedInHost.waitFor(() -> page.findViewById(R.id.ll_micseat_dec_acquire_empty).getVisibility() == View.VISIBLE);

            RecyclerView.ViewHolder row = offer.getAdapter().createViewHolder(offer, 0);
            offer.getAdapter().bindViewHolder(row, 0);
            row.itemView.performClick();
            assertEquals("Shines on the mic", ((TextView) page.findViewById(R.id.tv_micseat_dec_using_title)).getText().toString());
            assertFalse(page.findViewById(R.id.btn_micseat_dec_save).isEnabled());
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }

    @Test
    public void theRatingShowsLevel0OfTheWayToTheFirstTitle() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            SignedInHost.start("newcomer");
            RatingsDetailActivity page = Robolectric.buildActivity(RatingsDetailActivity.class).setup().get();
            TextView progress = page.findViewById(R.id.tv_progress);
            SignedInHost.waitFor(() -> "0/1000".contentEquals(progress.getText()));
            assertEquals("Lv0", ((TextView) page.findViewById(R.id.iv_ratings)).getText().toString());
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }

    /** The user's own token request (the same uri as another app's, with no package) gets a token. */
    @Test
    public void theLiveContractLoadsWithTheUsersToken() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            SignedInHost.start("applicant");
            LiveContractActivity page = Robolectric.buildActivity(LiveContractActivity.class).setup().get();
            WebView web = page.findViewById(R.id.wv_webview);
            SignedInHost.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
            assertTrue(shadowOf(web).getLastLoadedUrl().matches(".*token=[0-9a-f-]{36}"));
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }
}
