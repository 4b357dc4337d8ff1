package sg.bigo.talriria.iheima.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalolib.sdk.outlet.SdkConfigOutlet;
import sg.bigo.xhalolib.sdk.protocol.userinfo.ReportAppMicTestResultReq;
import standin.link.LinkServer;
import standin.link.VoiceModes;

/** The voice modes the server holds for this phone's model: the service takes them as its call settings once
 * the link is up, the voice test screen sets its mic test up with them, and the test's report reaches the
 * server with the mode it ran in. */
@RunWith(ProgramHost.Runner.class)
public class VoiceTestJobTest {
    @Test
    public void voiceTestRunsInTheServersModeAndReportsIt() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            Map<Integer, Integer> modes = new HashMap<>();
            modes.put(7, 3);
            server.area(VoiceModes.class).set(Build.MODEL, modes);
            int uid = standin.signin.SignInService.signIn("mic tester").uid;
            SignedInHost.start("mic tester");
            SignedInHost.waitFor(() -> modes.equals(sdkConfig()));

            VoiceTestingActivity screen = Robolectric.buildActivity(VoiceTestingActivity.class).setup().get();
            SignedInHost.waitFor(() -> screen.findViewById(R.id.btn_voice_testting_start).isEnabled());
            screen.findViewById(R.id.btn_voice_testting_start).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            screen.findViewById(R.id.btn_voice_testing_yes).performClick();
            VoiceModes held = server.area(VoiceModes.class);
            SignedInHost.waitFor(() -> !held.reports(uid).isEmpty());
            List<ReportAppMicTestResultReq> reports = held.reports(uid);
            assertEquals(Build.MODEL, reports.get(0).model);
            // the test ran in the first mode the server enabled, and the user heard it
            assertEquals(Integer.valueOf(7), reports.get(0).results.get(4));
            assertEquals(Integer.valueOf(1), reports.get(0).results.get(1));
            SignedInHost.stop(server);
        }
    }

    private static Map<?, ?> sdkConfig() {
        try {
            return SdkConfigOutlet.getSdkConfig();
        } catch (Exception e) {
            return null;
        }
    }
}
