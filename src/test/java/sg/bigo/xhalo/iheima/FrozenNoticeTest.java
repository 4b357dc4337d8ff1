/*
 * Runs the app against a LinkServer with a signed-in user, has the server freeze that user, then
 * waits for the screen and the config service to reflect it. Each test starts the servers, signs
 * in, acts through the server's Freezes area and waits with SignedInHost.waitFor rather than fixed
 * idling. It stops the host before the server closes.
 */
package sg.bigo.xhalo.iheima;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.talriria.iheima.widget.dialog.FrozenCounterDialog;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import standin.link.Freezes;
import standin.link.LinkServer;
import standin.signin.SignInService;

/** From the start command, signed in: when the server freezes the user, the open screen shows the frozen tip and the service keeps the user frozen. */
@RunWith(ProgramHost.Runner.class)
public class FrozenNoticeTest {
    @Test
    public void aFreezeShowsTheTip() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            SignedInHost.start("rule breaker");
            // The uid is looked up by the same name the host signed in with, so the freeze hits
            // this device's user.
            server.area(Freezes.class).freeze(SignInService.signIn("rule breaker").uid, (short) 1, 7200);
            SignedInHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FrozenCounterDialog);
            assertTrue(ConfigServiceWrapper.getFrozenInfo().isFrozen());
            SignedInHost.stop(server);
        } finally {
            // Cleared even when the test fails, because a system property lasts for the whole JVM
            // and would otherwise carry into later tests.
            System.clearProperty("sdk.link.port");
        }
    }

    /** In an open chat, the tip counts a short freeze down and goes; a later freeze shows it counting again. */
    @Test
    public void aFreezeAfterAnEndedOneShowsTheChatsTipAgain() throws Exception {
        try (LinkServer server = ProgramHost.startServers(); OtherUser peer = new OtherUser(server, "peer")) {
            SignedInHost.start("rule breaker");
            int me = SignInService.uidOf("rule breaker");
            // The chat with the peer is open before the freeze, so its tip view is the one that
            // must react.
            TimelineActivity chat = Robolectric.buildActivity(TimelineActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TimelineActivity.class)
                            .putExtra(TimelineActivity.EXTRA_CHAT_ID, (long) peer.uid)).setup().get();
            TextView tip = chat.findViewById(R.id.tv_frozen_tips);
            // A length of 2 is short enough for the tip to show and then hide again within
            // waitFor.
            server.area(Freezes.class).freeze(me, (short) 1, 2);
            SignedInHost.waitFor(() -> tip.getVisibility() == View.VISIBLE);
            SignedInHost.waitFor(() -> tip.getVisibility() == View.GONE);
            // This is the tip's text at the end of the first freeze. The next wait requires
            // different text, so a tip that reappears unchanged does not pass.
            String ended = tip.getText().toString();
            server.area(Freezes.class).freeze(me, (short) 1, 7200);
            SignedInHost.waitFor(() -> tip.getVisibility() == View.VISIBLE && !ended.contentEquals(tip.getText()));
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }
}
