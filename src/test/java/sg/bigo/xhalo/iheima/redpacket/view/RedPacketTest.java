package sg.bigo.xhalo.iheima.redpacket.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import standin.link.LinkServer;

/** From the start command, signed in: a red packet sent in a room costs diamonds, which billing never sold, so the charge page opens. */
@RunWith(ProgramHost.Runner.class)
public class RedPacketTest {
    @Test
    public void aRedPacketTheAccountCannotPayForOpensTheChargePage() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            SignedInHost.start("generous");
            Intent create = new Intent(RuntimeEnvironment.getApplication(), CreateRedPacketActivity.class)
                    .putExtra(CreateRedPacketActivity.ROOM_ID_EXTRA, 4545L);
            CreateRedPacketActivity activity = Robolectric.buildActivity(CreateRedPacketActivity.class, create).setup().get();
            ((EditText) activity.findViewById(R.id.et_packet_diamond)).setText("10");
            ((EditText) activity.findViewById(R.id.et_packet_num)).setText("1");
            activity.findViewById(R.id.tv_create_red_packet).performClick();
            SignedInHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(DialbackChargeInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }
}
