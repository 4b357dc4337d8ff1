package sg.bigo.xhalolib.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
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

import sg.bigo.xhalolib.iheima.outlets.FollowOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommunityFollowBindTest {

    @Test
    public void communityFollowOfTwoUsersReachesTheLinkAndFailsOnceWith13WhenUnanswered() throws Exception {
        new AppConfig(RuntimeEnvironment.getApplication()).setLogin(42, new byte[] {1, 2, 3}, 1000);
        YYService service = Robolectric.buildService(YYService.class).create().get();
        Application app = RuntimeEnvironment.getApplication();
        // a service bound by an earlier test in this JVM is forgotten, so the outlet binds this one
        if (YYGlobals.isBound()) {
            YYGlobals.serviceConnection.onServiceDisconnected(null);
        }
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, YYService.class),
                service.onBind(new Intent(app, YYService.class)));
        YYGlobals.bindYYService(app);
        shadowOf(Looper.getMainLooper()).idle();
        YYServiceBindTest.RecordingLink link = new YYServiceBindTest.RecordingLink();
        service.attachLink(link);

        final List<Integer> failures = new ArrayList<>();
        // the personal page's and the focus page's "follow"
        FollowOutlet.follow(new int[] {7, 8}, new ResultListener.Stub() {
            @Override
            public void onSuccess() {
                failures.add(0);
            }

            @Override
            public void onFailure(int code) {
                failures.add(code);
            }
        });
        assertEquals(2, link.sent.size());
        assertEquals(755485, (int) link.resUris.get(0));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        YYGlobals.unbindYYService(app);
        YYGlobals.serviceConnection.onServiceDisconnected(null);
        assertEquals(1, failures.size());
        assertEquals(13, (int) failures.get(0));
    }
}
