package sg.bigo.sdk.blivestat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sg.bigo.sdk.blivestat.alarm.AlarmDataPool;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatReportsTest {

    @Test
    public void failedRequestWithoutALinkIsCountedAsNoLink() {
        BLiveStatisSDK sdk = BLiveStatisSDK.getInstance();
        AlarmDataPool pool = new AlarmDataPool(null);
        pool.running = true;
        sdk.alarmDataPool = pool;
        BLiveStatisSDK$19 task = new BLiveStatisSDK$19();
        task.sdk = sdk;
        task.type = "http";
        task.metric = "login";
        task.noLinkFlag = true;
        task.run();

        assertEquals(1, pool.packs.get("login").noLinkCount);
    }
}
