/*
 * Builds AppConfig objects on the test context and reads them through a ConfigService proxy. It
 * checks sign-in state and field values, and that settings set through one instance are seen by a
 * new one.
 */
package sg.bigo.xhalolib.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The service hands its AppConfig to the app as the ConfigService binder; the app reads and sets
 * it through the binder's proxy, as from the other process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppConfigBinderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private ConfigService overBinder(AppConfig config) {
        // Wrapping the object's own binder in Stub.Proxy routes each call through binder
        // marshalling instead of calling AppConfig directly.
        return new ConfigService.Stub.Proxy(config.asBinder());
    }

    @Test
    public void theAppSeesTheSignInTheServiceStored() throws Exception {
        AppConfig config = new AppConfig(context);
        ConfigService app = overBinder(config);
        assertFalse(app.isRegistered());

        // After setLogin with uid 1234 and a three-byte cookie, the proxy reports registered and
        // returns 1234 from both getStatus and getUid.
        config.setLogin(1234, new byte[] {1, 2, 3}, 99);
        assertTrue(app.isRegistered());
        assertEquals(1234, app.getStatus());
        assertEquals(1234, app.getUid());
        assertEquals(3, app.getToken().length);
        assertEquals(AppConfig.APP_ID, app.getAppId());
    }

    @Test
    public void aUidWithoutCookieIsNotSignedIn() throws Exception {
        AppConfig config = new AppConfig(context);
        // A null cookie leaves isRegistered false, so a uid alone is not enough.
        config.setLogin(1234, null, 0);
        assertFalse(overBinder(config).isRegistered());
    }

    @Test
    public void settingsSetByTheAppOutliveTheService() throws Exception {
        ConfigService app = overBinder(new AppConfig(context));
        assertTrue(app.setFlagE(true));
        app.setCurActivePhone(8613800000000L);
        app.setIntD(7);

        // A second AppConfig on the same context reads the values set through the first. getIntG
        // gives back the passed 5 for a value that was never set.
        ConfigService again = overBinder(new AppConfig(context));
        assertTrue(again.isFlagE());
        assertEquals(8613800000000L, again.getPhone());
        assertEquals(7, again.getIntD());
        assertEquals(5, again.getIntG(5));
    }
}
