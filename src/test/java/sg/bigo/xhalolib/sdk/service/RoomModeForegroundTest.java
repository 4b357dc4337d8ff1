/*
 * Binds a YYService without a stored login and checks that setMode on the client binder drives
 * NotifyUtil's foreground flag: mode 1 sets it and mode 2 clears it.
 */
package sg.bigo.xhalolib.sdk.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.xhalolib.sdk.client.IYYClient;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoomModeForegroundTest {

    @Test
    public void roomModeOneSetsTheServiceNotificationsToForeground() throws Exception {
        YYService service = Robolectric.buildService(YYService.class).create().get();
        IYYClient client = IYYClient.Stub.asInterface(
                service.onBind(new Intent(RuntimeEnvironment.getApplication(), YYService.class)));
        // The flag is read right after each call, so setMode must change it before the binder call
        // returns.
        client.setMode(1);
        assertTrue(NotifyUtil.isInForeground());
        client.setMode(2);
        assertFalse(NotifyUtil.isInForeground());
    }
}
