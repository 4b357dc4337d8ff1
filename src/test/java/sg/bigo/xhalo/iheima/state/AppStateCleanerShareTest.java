package sg.bigo.xhalo.iheima.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppStateCleanerShareTest {

    @Test
    public void aGainedShareTypeStaysGainedAndThePulledStatesReplaceIt() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(AppStateCleaner.isPlatformInstalled(context, "qq"));
        AppStateCleaner.saveGainedShareType(context, "qq");
        assertTrue(AppStateCleaner.isPlatformInstalled(context, "qq"));

        Map<String, Boolean> pulled = new HashMap<>();
        pulled.put("qq", false);
        pulled.put("sms", true);
        AppStateCleaner.saveShareStates(context, pulled);
        assertFalse(AppStateCleaner.isPlatformInstalled(context, "qq"));
        assertTrue(AppStateCleaner.isPlatformInstalled(context, "sms"));
    }

    @Test
    public void theInviteCodeStateIsKeptForTheSignedInUidAsTheSettingsPageReadsIt() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("sdk_user_config", Context.MODE_PRIVATE).edit().putInt("uid", 77).commit();
        AppStateCleaner.setInviteCodeState(context, 1);
        assertEquals(1, context.getSharedPreferences("pref_dial_back_gain_charge_activity", Context.MODE_PRIVATE)
                .getInt("showInviteCodeEntrance77", -1));
    }
}
