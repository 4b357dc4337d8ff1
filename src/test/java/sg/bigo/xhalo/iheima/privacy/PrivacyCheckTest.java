package sg.bigo.xhalo.iheima.privacy;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/** The sign-in screen's privacy check fetches its config over the Apache client on the background thread,
 * which must outlive the fetch: later work posted there still runs. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyCheckTest {
    @Test
    public void backgroundThreadOutlivesTheConfigFetch() throws Exception {
        AppPreferences.setPrivacyClauseAgreed();
        PrivacyUtils.checkPrivacy2(RuntimeEnvironment.getApplication(), null);
        CountDownLatch ran = new CountDownLatch(1);
        MainHandler.getBackgroundHandler().post(ran::countDown);
        assertTrue(ran.await(sg.bigo.xhalo.host.SignedInHost.WAIT_MILLIS, TimeUnit.MILLISECONDS));
    }
}
