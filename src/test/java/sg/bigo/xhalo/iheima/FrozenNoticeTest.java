package sg.bigo.xhalo.iheima;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import sg.bigo.talriria.iheima.widget.dialog.FrozenCounterDialog;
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
            server.area(Freezes.class).freeze(SignInService.signIn("rule breaker").uid, (short) 1, 7200);
            SignedInHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FrozenCounterDialog);
            assertTrue(ConfigServiceWrapper.getFrozenInfo().isFrozen());
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }
}
