/*
 * Feeds one active subscription through Robolectric's SubscriptionManager shadow and runs the
 * update task directly on the singleton. It then checks that the MCC and MNC are joined as text,
 * so a leading zero in the MNC survives.
 */
package sg.bigo.sdk.blivestat.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SubscriptionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

/**
 * The SIM list that the stats report carries names each SIM by its operator code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DualSimUtilsTest {
    @Test
    public void aNetworkCodeWithALeadingZeroKeepsIt() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setMcc("460").setMnc("01").buildSubscriptionInfo());
        DualSimUtils utils = DualSimUtils.getInstance();
        // lastUpdatedTs lives on the shared singleton, so it is zeroed to keep an earlier update
        // in the same process from affecting this run.
        utils.lastUpdatedTs = 0;

        new DualSimUtils.SimInfosUpdateTask(utils, context).run();

        // MCC 460 and MNC 01 join to 46001. A numeric join would drop the zero and give 4601.
        assertEquals("46001", utils.getSimInfos().get(0).mccMnc);
    }
}
