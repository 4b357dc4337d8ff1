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
            AppConfigs configs = server.area(AppConfigs.class);
            configs.setSwitch(168, (byte) 1);
            configs.setConfig(1, Collections.singletonList(
                    "{\"status\":1,\"icon\":\"\",\"high\":120,\"url\":\"http://lottery.example/\"}"));
            // the config lives as long as the process and keeps its first context: this run's app is a new process
            Application app = RuntimeEnvironment.getApplication();
            AppModuleConfig.getInstance(app).context = app;
            AppModuleConfig.getInstance(app).reset();
            SignedInHost.start("module switches");
            SignedInHost.waitFor(() -> AppPreferences.isModuleEnableCoinGame(app) && AppPreferences.isConfigLotteryEnable(app));
            assertFalse(AppPreferences.isModuleDefaultFamilyTab(app));
            assertEquals("http://lottery.example/", AppPreferences.getConfigLotteryUrl(app));
            assertTrue(AppModuleConfig.getInstance(app).moduleEntryLoaded);
            SignedInHost.stop(server);
        }
    }
}
