package sg.bigo.xhalo.iheima.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.talriria.iheima.community.mediashare.CommunityMediaShareNewActivity;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.view.XListView;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import standin.link.Community;
import standin.link.LinkServer;
import standin.signin.SignInService;

/** The video community's jobs, signed in, against the stand-in servers. */
@RunWith(ProgramHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityJobsTest {
    LinkServer server;
    Community community;
    int me;

    @Before
    public void signIn() throws Exception {
        server = ProgramHost.startServers();
        community = server.area(Community.class);
        Application app = RuntimeEnvironment.getApplication();
        SignInService.Account account = SignInService.signIn("community-test");
        me = account.uid;
        new AppConfig(app).setLogin(account.uid, account.cookie, 1);
        AppPreferences.setRunningStatus(app, 4);
        ProgramHost.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        final AtomicReference<String> login = new AtomicReference<>();
        LinkdOutlet.connect(new LoginResultListener.Stub() {
            @Override
            public void onSuccess(int code, String type, int unused, int ipVersion) {
                login.set("failed " + code);
            }

            @Override
            public void onFailure(String data) {
                login.set("connected");
            }
        });
        waitFor(() -> login.get() != null);
        assertEquals("connected", login.get());
    }

    @After
    public void stop() throws Exception {
        server.close();
        System.clearProperty("sdk.link.port");
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void foundListShowsThePostsTheServerHolds() throws Exception {
        community.publish(12345, "first", "http://127.0.0.1/v1.mp4", "http://127.0.0.1/c1.jpg");
        community.publish(12346, "second", "http://127.0.0.1/v2.mp4", "http://127.0.0.1/c2.jpg");
        CommunityMediaShareNewActivity home = Robolectric.buildActivity(CommunityMediaShareNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityMediaShareNewActivity.class)).setup().get();
        home.findViewById(sg.bigo.talriria.R.id.tv_tab_found).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> {
            XListView list = found(home);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() >= 2 + 2;
        });
    }

    static XListView found(Activity home) {
        androidx.viewpager.widget.ViewPager pager = home.findViewById(sg.bigo.talriria.R.id.vp_community);
        android.view.View page = pager.getChildCount() > 1 ? pager.getChildAt(1) : null;
        return page == null ? null : (XListView) page.findViewById(sg.bigo.talriria.R.id.list);
    }
}
