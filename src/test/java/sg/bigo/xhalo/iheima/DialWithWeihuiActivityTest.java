/*
 * Checks that a dial intent received while signed out is passed on to the splash with its number
 * and a dial flag, and that the dialing screen then finishes itself.
 */
package sg.bigo.xhalo.iheima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.iheima.startup.SplashActivity;

/** A dial intent from outside, with no account signed in, hands the number to the splash. */
@RunWith(ProgramHost.Runner.class)
public class DialWithWeihuiActivityTest {
    @Test
    public void dialWhileSignedOutGoesThroughSplashWithTheNumber() {
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550123"));
        // Only onCreate runs, so the forwarding and the finish must both happen there.
        DialWithWeihuiActivity activity = Robolectric.buildActivity(DialWithWeihuiActivity.class, dial).create().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The forwarded intent names the splash explicitly.
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("ExtraDialFlag", false));
        assertEquals(Intent.ACTION_DIAL, next.getStringExtra("ExtraDialAction"));
        assertEquals("5550123", next.getStringExtra("phone_number"));
        assertTrue(activity.isFinishing());
    }
}
