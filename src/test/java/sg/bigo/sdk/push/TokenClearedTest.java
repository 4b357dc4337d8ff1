package sg.bigo.sdk.push;

import org.junit.Test;
import org.junit.runner.RunWith;

import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import standin.link.LinkServer;

/** From the start command, signed in on a device that the push services gave no token: once the link is up, the
 * server has forgotten the device's token, and the app marks it cleared, so that it is not asked again. */
@RunWith(ProgramHost.Runner.class)
public class TokenClearedTest {
    @Test
    public void aSignInClearsTheDevicesTokenOnTheServer() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            SignedInHost.start("tokenless");
            SignedInHost.waitFor(() -> PushTokenManager.getInstance().isTokenCleared());
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }
}
