package sg.bigo.xhalo.iheima.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.talriria.iheima.mode.ModeSelectActivity;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalolib.config.AppConfigHolder;
import standin.link.LinkServer;

/** The live jobs, from the start command, signed in, against the stand-ins. */
@RunWith(ProgramHost.Runner.class)
public class LiveJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LinkServer server;

    @Before
    public void startServers() throws Exception {
        server = ProgramHost.startServers();
    }

    @After
    public void stopServers() throws Exception {
        SignedInHost.stop(server);
    }

    /** The remote settings switch the live on: the mode page shows the live and game-live modes. */
    @Test
    public void theModePageShowsTheLiveModes() throws Exception {
        SignedInHost.start("modes@live");
        SignedInHost.waitFor(() -> AppConfigHolder.getInstance().openVideoConfig.get());
        ModeSelectActivity modes = Robolectric.buildActivity(ModeSelectActivity.class).setup().get();
        assertEquals(View.VISIBLE, modes.findViewById(R.id.tv_left_mode).getVisibility());
        assertEquals(View.VISIBLE, modes.findViewById(R.id.tv_right_mode).getVisibility());
    }
}
