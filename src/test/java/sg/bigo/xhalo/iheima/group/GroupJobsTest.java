package sg.bigo.xhalo.iheima.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import standin.link.LinkServer;
import standin.signin.SignInService;

@RunWith(ProgramHost.Runner.class)
public class GroupJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LinkServer server;

    @Before
    public void signIn() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        server = ProgramHost.startServers();
        SignInService.Account me = SignInService.signIn("alice");
        AppPreferences.setRunningStatus(app, 4);
        new AppConfig(app).setLogin(me.uid, me.cookie, 0);
        if (YYGlobals.isBound()) {
            YYGlobals.serviceConnection.onServiceDisconnected(null);
        }
        ProgramHost.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        LinkdOutlet.connect((LoginResultListener) null);
        await(() -> LinkdOutlet.getLinkdState() == 2);
    }

    @After
    public void stop() throws Exception {
        server.close();
        System.clearProperty("sdk.link.port");
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void createGroupWithMembers() throws Exception {
        int bob = SignInService.uidOf("bob");
        AtomicReference<Boolean> created = new AtomicReference<>();
        Group group = GroupController.getInstance(app).createGroupWithMembers("", new ArrayList<>(Arrays.asList(bob)));
        assertNotNull(group);
        group.addListener(new EmptyCallListener() {
            @Override
            public void onCreateGroupResult(Group g, boolean success, int reason, int limit) {
                created.set(success);
            }
        });
        await(() -> created.get() != null);
        assertTrue(created.get());
        await(() -> GroupDBUtils.getGroupUserIds(app, (int) group.getGid()).contains(bob));
    }
}
