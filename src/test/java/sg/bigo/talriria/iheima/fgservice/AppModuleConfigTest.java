/*
 * Seeds one config entry on the server before sign-in, then waits until the app's preferences show
 * the coin-game module and the lottery config as enabled. It then checks the red-packet and
 * family-tab switches, the lottery URL taken from the seeded JSON, and the loaded flag on the
 * module config.
 */
package sg.bigo.talriria.iheima.fgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import standin.link.AppConfigs;
import standin.link.LinkServer;

/** Once the link is up, the app pulls the server's module switches and configs that the room screens read. */
@RunWith(ProgramHost.Runner.class)
public class AppModuleConfigTest {
    @Test
    public void moduleSwitchesAndLotteryArriveOnConnect() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            // Config key 1 holds one JSON entry with status 1 and a url; that url is expected back
            // in the lottery preference.
            server.area(AppConfigs.class).setConfig(1, Collections.singletonList(
                    "{\"status\":1,\"icon\":\"\",\"high\":120,\"url\":\"http://lottery.example/\"}"));
            Application app = RuntimeEnvironment.getApplication();
            SignedInHost.start("module switches");
            // Both flags are waited on before the other asserts, since the values arrive only
            // after the link is up.
            SignedInHost.waitFor(() -> AppPreferences.isModuleEnableCoinGame(app) && AppPreferences.isConfigLotteryEnable(app));
            assertTrue(AppPreferences.isModuleEnableRedPacket(app));
            assertFalse(AppPreferences.isModuleDefaultFamilyTab(app));
            assertEquals("http://lottery.example/", AppPreferences.getConfigLotteryUrl(app));
            assertTrue(AppModuleConfig.getInstance(app).moduleEntryLoaded);
            SignedInHost.stop(server);
        }
    }
}
