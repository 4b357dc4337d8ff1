/*
 * Checks that the red-packet module switch read through AppPreferences follows the value stored by
 * its setter. Setting the developer-mode debug environment makes it read true even when the stored
 * value is false.
 */
package sg.bigo.xhalolib.iheima.prefs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.common.AppContext;
import sg.bigo.xhalolib.sdk.module.developer.DeveloperModeManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppPreferencesTest {

    @Test
    public void theRedPacketModuleFollowsItsStoredSwitchUntilDeveloperModeForcesItOn() {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.init(context);
        assertFalse(AppPreferences.isModuleEnableRedPacket(context));
        AppPreferences.setModuleEnableRedPacket(context, true);
        assertTrue(AppPreferences.isModuleEnableRedPacket(context));
        // The stored value is reset to false before debug mode is toggled. So the next true read
        // can only come from the debug flag, and the final false shows that the override ends with
        // it.
        AppPreferences.setModuleEnableRedPacket(context, false);

        DeveloperModeManager.getInstance().setDebugEnvironment(true);
        assertTrue(AppPreferences.isModuleEnableRedPacket(context));
        DeveloperModeManager.getInstance().setDebugEnvironment(false);
        assertFalse(AppPreferences.isModuleEnableRedPacket(context));
    }
}
