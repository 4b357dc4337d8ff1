package sg.bigo.xhalolib.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.xhalolib.sdk.client.IYYClient;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.follows.GetRelationListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FollowsModuleBindTest {

    @Test
    public void relationRequestReachesTheLinkAndFailsWith13WhenUnanswered() throws Exception {
        new AppConfig(RuntimeEnvironment.getApplication()).setLogin(42, new byte[] {1, 2, 3}, 1000);
        YYService service = Robolectric.buildService(YYService.class).create().get();
        IYYClient client = IYYClient.Stub.asInterface(
                service.onBind(new Intent(RuntimeEnvironment.getApplication(), YYService.class)));
        YYServiceBindTest.RecordingLink link = new YYServiceBindTest.RecordingLink();
        service.attachLink(link);

        final List<Integer> errors = new ArrayList<>();
        client.getFollowsModule().getRelation(new int[] {7}, new GetRelationListener.Stub() {
            @Override
            public void onRelationMap(Map map) {
            }

            @Override
            public void onError(int code) {
                errors.add(code);
            }
        });
        assertEquals(1, link.sent.size());
        assertEquals(757277, (int) link.resUris.get(0));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(1, errors.size());
        assertEquals(13, (int) errors.get(0));
    }
}
