/*
 * Checks two small helpers against the app's string resources and stored state: how CallStatusUtil
 * maps result codes to text, and how AppStateCleaner's flags are marked and then dropped again on
 * sign-out.
 */
package sg.bigo.xhalo.iheima.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.state.AppStateCleaner;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;

/**
 * What the sign-in screens show for the service's result codes, and the account's one-shot flags
 * that signing out drops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignInErrorsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void knownCodesHaveTheirOwnTextAndOthersShowTheCode() {
        // Code 23 maps to the user-or-password text through getErrorTip, and 524 maps to the
        // invalid-PIN text through getErrorMessage.
        assertEquals(context.getString(R.string.talriria_user_or_pwd_err), CallStatusUtil.getErrorTip(context, 23));
        assertEquals(context.getString(R.string.talriria_error_pin_invalid), CallStatusUtil.getErrorMessage(context, 524));
        // A code with no text of its own falls back to the generic template with the number
        // formatted in, so 77 shows as that template filled with 77.
        assertEquals(context.getString(R.string.talriria_error_with_code, 77), CallStatusUtil.getErrorMessage(context, 77));
    }

    @Test
    public void aFlagReadsTrueUntilMarkedAndAgainAfterSignOut() {
        // A flag that has never been marked reads as the default passed in, here true.
        assertTrue(AppStateCleaner.getFlag(context, "FIRST_CHARGE", true));
        AppStateCleaner.clear(context, "FIRST_CHARGE");
        // Once cleared by key, the flag reads false even though the default passed is true.
        assertFalse(AppStateCleaner.getBoolean(context, "FIRST_CHARGE", true));
        // Clearing with no key drops the mark, so the flag reads its default again.
        AppStateCleaner.clear(context);
        assertTrue(AppStateCleaner.getFlag(context, "FIRST_CHARGE", true));
    }
}
