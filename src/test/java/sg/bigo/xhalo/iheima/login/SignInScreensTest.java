/*
 * Drives the first-run sign-in flow through the program host and Robolectric shadows. signIn runs
 * the host, takes its last screen as the sign-in activity and ticks the privacy box first. open
 * pops the application's next started intent, checks its target class, then builds and sets up
 * that activity. Because each open consumes one queued intent, the clicks and opens in a test must
 * alternate in order.
 */
package sg.bigo.xhalo.iheima.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sg.bigo.talriria.iheima.login.FillPhoneNumberSecondActivity;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;

/** The sign-in screen of a new install: a typed account and password go to the service, whose failure code
 * the screen shows as its text (here no link server runs: "no address", 20); "Sign up" leads to the phone screen
 * and on to the verify-code screen; "Forgot password?" opens the reset screen. */
@RunWith(ProgramHost.Runner.class)
public class SignInScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private LoginActivity signIn() throws Exception {
        List<ProgramHost.Screen> screens = ProgramHost.run();
        // The cast assumes the newest screen returned by run() is the sign-in activity, and throws
        // ClassCastException if it is not.
        LoginActivity login = (LoginActivity) screens.get(screens.size() - 1).activity;
        ((CheckBox) login.findViewById(R.id.checkbox_agree_privacy)).setChecked(true);
        return login;
    }

    private Activity open(Class<? extends Activity> expected) {
        // This pops the oldest queued start, so a click that started nothing leaves null here and
        // getComponent throws.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(expected, next).setup().get();
        // Two seconds of main-looper time let delayed posts from onCreate run before the finishing
        // check, so a screen that closes itself fails with its simple name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(expected.getSimpleName(), screen.isFinishing());
        return screen;
    }

    @Test
    public void signInFailureShowsItsText() throws Exception {
        LoginActivity login = signIn();
        ((EditText) login.findViewById(R.id.et_id)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_passwd)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // Five seconds of looper time let the failed request return and its dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message);
        assertEquals(CallStatusUtil.getErrorTip(app, 20), message.getText().toString());
        // An empty start queue means the failure opened no further screen.
        assertNull("no main page", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void signUpAndForgotOpenTheirScreens() throws Exception {
        LoginActivity login = signIn();
        login.findViewById(R.id.tv_signup).performClick();
        Activity phone = open(FillPhoneNumberSecondActivity.class);
        ((EditText) phone.findViewById(R.id.et_num)).setText("2015550123");
        ((EditText) phone.findViewById(R.id.et_passwd)).setText("secret1");
        phone.findViewById(R.id.btn_login).performClick();
        // Running the looper lets the click's posted work queue the verify-code start before open
        // pops it.
        shadowOf(Looper.getMainLooper()).idle();
        open(SignupSmsVerifyUserInfoSecondActivity.class);
        login.findViewById(R.id.tv_forget).performClick();
        open(ResetPasswordActivity.class);
    }
}
