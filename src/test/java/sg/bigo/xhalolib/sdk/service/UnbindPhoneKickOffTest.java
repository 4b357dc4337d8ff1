/*
 * Runs the app under ProgramHost to reach the FragmentTabs screen, then feeds a NotifyUnbindPhone
 * push straight into an AppUserMgr built on a RecordingLink and expects that screen to be
 * finishing. The config's phone number and the push's telNo are the same value. The main looper is
 * idled after onData, so whatever the push posted there runs before the check.
 */
package sg.bigo.xhalolib.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserMgr;
import sg.bigo.xhalolib.sdk.protocol.userinfo.NotifyUnbindPhone;

/** The server's push that the account's phone was unbound kicks the user off: the service's
 * KICKOFF broadcast reaches the open main page, which closes. */
@RunWith(ProgramHost.Runner.class)
public class UnbindPhoneKickOffTest {
    @Test
    public void unbindPushClosesTheMainPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Running status 4 is stored before ProgramHost.run, and the second screen of that run
        // must be FragmentTabs.
        AppPreferences.setRunningStatus(app, 4);
        List<ProgramHost.Screen> screens = ProgramHost.run();
        Activity tabs = screens.get(1).activity;
        assertEquals("sg.bigo.xhalo.iheima.FragmentTabs", tabs.getClass().getName());

        AppConfig config = new AppConfig(app);
        // This number must match push.telNo below.
        config.setPhoneNo(8613800000001L);
        YYServiceBindTest.RecordingLink link = new YYServiceBindTest.RecordingLink();
        // The recording link fills both link parameters; the last argument is null.
        AppUserMgr users = new AppUserMgr(app, config, link, link, null);
        NotifyUnbindPhone push = new NotifyUnbindPhone();
        push.telNo = 8613800000001L;
        // The push is marshalled little-endian into an 8-byte buffer; flip sets the limit to the
        // bytes written and the position to 0, so onData reads the body from its start.
        ByteBuffer body = push.marshall2(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN));
        body.flip();
        // 774401 is the uri the push arrives with; false is the last onData argument.
        users.onData(774401, body, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(tabs.isFinishing());
    }
}
