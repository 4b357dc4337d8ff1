package sg.bigo.xhalo.iheima.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.LoopbackPeer;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import standin.link.LinkServer;
import standin.signin.SignInService;

/** The sign-in jobs from the start, against the stand-ins: the sign-in service and the link's server. */
@RunWith(ProgramHost.Runner.class)
public class SignInJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LinkServer server;

    private LoginActivity signInScreen() throws Exception {
        server = ProgramHost.startServers();
        List<ProgramHost.Screen> screens = ProgramHost.run();
        LoginActivity login = (LoginActivity) screens.get(screens.size() - 1).activity;
        ((CheckBox) login.findViewById(R.id.checkbox_agree_privacy)).setChecked(true);
        return login;
    }

    /** Runs the main looper until an activity with a class is started, and returns its intent. */
    private Intent started() throws Exception {
        Intent[] next = new Intent[1];
        LoopbackPeer.waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            while (i != null && i.getComponent() == null) {
                i = shadowOf(app).getNextStartedActivity();
            }
            next[0] = i;
            return i != null;
        });
        return next[0];
    }

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.close();
        }
        System.clearProperty("sdk.link.port");
    }

    @Test
    public void passwordSignInReachesTheMainPageWithTheLinkUp() throws Exception {
        LoginActivity login = signInScreen();
        ((EditText) login.findViewById(R.id.et_id)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_passwd)).setText("secret12");
        login.findViewById(R.id.btn_login).performClick();
        Intent next = started();
        assertEquals("sg.bigo.xhalo.iheima.FragmentTabs", next.getComponent().getClassName());
        assertTrue(LinkdOutlet.isLinkdConnected());
        assertTrue(server.online(SignInService.uidOf("8613800138000")) != null);
    }
}
