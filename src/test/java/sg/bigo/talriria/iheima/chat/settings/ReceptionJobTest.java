/*
 * Runs the reception settings screen and the sign-up greeting against a LinkServer started by
 * ProgramHost. Each test opens the server in try-with-resources, appoints the user named greeter
 * as a receptionist through the server's Reception area, and signs a user in with SignedInHost. It
 * then drives ReceptionistsSettingActivity or waits for the greeting. The Receptionist record that
 * appoint returns is read to see what the app submitted, and its fields are set to shape what the
 * newcomer receives.
 */
package sg.bigo.talriria.iheima.chat.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.outlets.GroupOutlet;
import standin.link.LinkServer;
import standin.link.Reception;
import standin.signin.SignInService;

/** Receptionists against the stand-in server: one the server appointed sees its reception settings and sets its
 * hello message, which a user who has just signed up then gets from it as a message. */
@RunWith(ProgramHost.Runner.class)
public class ReceptionJobTest {
    @Test
    public void receptionistSetsItsHelloMessage() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            // appoint is keyed by the uid that SignInService derives from the name, the same name
            // SignedInHost.start signs in with on the next line.
            Reception.Receptionist me = server.area(Reception.class).appoint(SignInService.uidOf("greeter"));
            SignedInHost.start("greeter");
            ReceptionistsSettingActivity screen = Robolectric.buildActivity(ReceptionistsSettingActivity.class).setup().get();
            TextView state = screen.findViewById(R.id.tv_hellowmsg);
            // The screen loads its settings asynchronously, so the test polls until the status
            // label shows the expected text before it types. contentEquals compares against the
            // label's CharSequence without converting it.
            SignedInHost.waitFor(() -> "未设置".contentEquals(state.getText()));

            EditText message = screen.findViewById(R.id.et_hellowmsg);
            message.requestFocus();
            message.setText("Welcome aboard");
            // The submit control is the top bar's right layout, whose id comes from
            // MutilWidgetRightTextTopbar rather than from R.
            screen.findViewById(MutilWidgetRightTextTopbar.getIdRightLayout()).performClick();
            SignedInHost.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
            // Once the toast has appeared, the server's record for this receptionist must hold the
            // text the screen sent.
            assertEquals("Welcome aboard", me.message);
            // The host is stopped inside the try, before the try block closes the server.
            SignedInHost.stop(server);
        }
    }

    /** With no hello message set, one typed and then deleted again leaves nothing to submit. */
    @Test
    public void aHelloMessageTypedAndDeletedLeavesNothingToSubmit() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            server.area(Reception.class).appoint(SignInService.uidOf("greeter"));
            SignedInHost.start("greeter");
            ReceptionistsSettingActivity screen = Robolectric.buildActivity(ReceptionistsSettingActivity.class).setup().get();
            SignedInHost.waitFor(() -> "未设置".contentEquals(((TextView) screen.findViewById(R.id.tv_hellowmsg)).getText()));
            EditText message = screen.findViewById(R.id.et_hellowmsg);
            message.requestFocus();
            message.setText("Welcome aboard");
            message.setText("");
            // The right layout is checked straight after the text is cleared, with no wait, so its
            // enabled state has to follow the field's text at once.
            assertFalse(screen.findViewById(MutilWidgetRightTextTopbar.getIdRightLayout()).isEnabled());
            SignedInHost.stop(server);
        }
    }

    /** The settings screen turned (recreated from its saved state): a tap on the history entry opens the history. */
    @Test
    public void receptionistOpensTheHistoryAfterTheScreenTurned() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            server.area(Reception.class).appoint(SignInService.uidOf("greeter"));
            SignedInHost.start("greeter");
            ActivityController<ReceptionistsSettingActivity> controller =
                    Robolectric.buildActivity(ReceptionistsSettingActivity.class).setup();
            SignedInHost.waitFor(() -> "未设置".contentEquals(((TextView) controller.get().findViewById(R.id.tv_hellowmsg)).getText()));

            // recreate destroys the activity and builds a new one from its saved state. The status
            // text is waited for again on the new instance, because its views are not the first
            // instance's views.
            ReceptionistsSettingActivity screen = controller.recreate().get();
            SignedInHost.waitFor(() -> "未设置".contentEquals(((TextView) screen.findViewById(R.id.tv_hellowmsg)).getText()));
            screen.findViewById(R.id.tv_history).performClick();
            // The history is looked for in the settings screen's own topbar, which must carry the
            // history title after the tap.
            assertNotNull(SignedInHost.withText(screen.findViewById(R.id.topbar), "接待历史"));
            SignedInHost.stop(server);
        }
    }

    @Test
    public void newUserIsGreetedByTheReceptionists() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            int greeter = SignInService.uidOf("greeter");
            Reception.Receptionist r = server.area(Reception.class).appoint(greeter);
            // The greeting text and flags are set on the record before the newcomer signs in.
            // flags is set to 1, the value under which this test expects the greeting to arrive.
            r.message = "Welcome aboard";
            r.flags = 1;
            SignedInHost.start("newcomer");
            // as the sign-up's last step does
            GroupOutlet.resetService();
            Application app = RuntimeEnvironment.getApplication();
            // The chat is looked up by the uid as an unsigned long. Masking with 0xffffffffL stops
            // a negative int from sign-extending; for example, -1 becomes 4294967295.
            SignedInHost.waitFor(() -> MessageUtils.getLastMessageInChat(app, greeter & 0xffffffffL) != null);
            YYMessage hello = MessageUtils.getLastMessageInChat(app, greeter & 0xffffffffL);
            assertEquals("Welcome aboard", hello.content);
            assertEquals(greeter, hello.uid);
            // One newcomer greeted leaves the receptionist's total at 1.
            assertEquals(1, r.total);
            SignedInHost.stop(server);
        }
    }
}
