package sg.bigo.xhalo.iheima.diagnostic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import sg.bigo.xhalo.R;

/**
 * The network check the top bar opens while the server link is down: with no network it says so,
 * and a tap opens the system network settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DiagnosticActivityTest {

    @Test
    public void withoutNetworkTellsSoAndTapOpensSettings() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        ActivityController<DiagnosticActivity> controller = Robolectric.buildActivity(DiagnosticActivity.class).setup();
        DiagnosticActivity activity = controller.get();
        assertEquals(context.getString(R.string.xhalo_diagnostic_no_network), shownText(activity).getText().toString());

        shownText(activity).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, next.getAction());
    }

    private static TextView shownText(DiagnosticActivity activity) {
        android.view.ViewGroup content = (android.view.ViewGroup) activity.findViewById(android.R.id.content);
        return (TextView) content.getChildAt(0);
    }
}
