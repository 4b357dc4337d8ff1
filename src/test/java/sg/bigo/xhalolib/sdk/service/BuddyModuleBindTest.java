package sg.bigo.xhalolib.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.xhalolib.sdk.client.IYYClient;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.util.MainHandler;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BuddyModuleBindTest {

    @Test
    public void blacklistRequestReachesTheLinkAndFailsWith13WhenUnanswered() throws Exception {
        new AppConfig(RuntimeEnvironment.getApplication()).setLogin(42, new byte[] {1, 2, 3}, 1000);
        YYService service = Robolectric.buildService(YYService.class).create().get();
        IYYClient client = IYYClient.Stub.asInterface(
                service.onBind(new Intent(RuntimeEnvironment.getApplication(), YYService.class)));
        YYServiceBindTest.RecordingLink link = new YYServiceBindTest.RecordingLink();
        service.attachLink(link);

        final List<Integer> failures = new ArrayList<>();
        // as UserServiceOutlets.updateBlackList blocks a user
        client.getAppBuddyModule().updateBlackList(new int[] {7}, true, new ResultListener.Stub() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int errCode) {
                failures.add(errCode);
            }
        });
        assertEquals(1, link.sent.size());
        assertEquals(516125, (int) link.resUris.get(0));

        shadowOf(MainHandler.getWorkHandler().getLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(1, failures.size());
        assertEquals(13, (int) failures.get(0));
    }
}
