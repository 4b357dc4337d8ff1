package sg.bigo.xhalolib.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialbackModuleBindTest {

    @Test
    public void inviteChannelRequestReachesTheLinkAndFailsWith13WhenUnanswered() throws Exception {
        new AppConfig(RuntimeEnvironment.getApplication()).setLogin(42, new byte[] {1, 2, 3}, 1000);
        YYService service = Robolectric.buildService(YYService.class).create().get();
        IYYClient client = IYYClient.Stub.asInterface(
                service.onBind(new Intent(RuntimeEnvironment.getApplication(), YYService.class)));
        YYServiceBindTest.RecordingLink link = new YYServiceBindTest.RecordingLink();
        service.attachLink(link);

        final List<Integer> failures = new ArrayList<>();
        // as InviteCommonContactTask asks for the SMS invite text
        client.getDialbackModule().fetchBytes("sms", new IBytesResultListener.IBytesResultStub() {
            @Override
            public void onSuccess(byte[] data) {
            }

            @Override
            public void onFailure(int reason) {
                failures.add(reason);
            }
        });
        assertEquals(1, link.sent.size());
        assertEquals(771528, (int) link.resUris.get(0));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(1, failures.size());
        assertEquals(13, (int) failures.get(0));
    }
}
