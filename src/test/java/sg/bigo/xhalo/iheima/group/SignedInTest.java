package sg.bigo.xhalo.iheima.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sg.bigo.talriria.iheima.chat.GroupNoticeListActivity;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.talriria.iheima.chat.settings.EditGroupNoticeActivity;
import sg.bigo.talriria.iheima.chat.settings.GroupNameActivity;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.iheima.chat.settings.GroupSettingActivity;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import standin.link.LinkServer;
import standin.signin.SignInService;

/** The group jobs, signed in, against the stand-in link server (its Groups area). */
@RunWith(ProgramHost.Runner.class)
/** A signed-in program on the stand-in servers, and the screens a job test opens and taps. */
public abstract class SignedInTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    private LinkServer server;
    protected final int bob = SignInService.uidOf("bob");

    @Before
    public void signIn() throws Exception {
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
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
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

    private final List<ActivityController<?>> opened = new ArrayList<>();

    <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.widget.AbsListView && ((android.widget.AbsListView) v).getAdapter() != null) {
            android.widget.Adapter rows = ((android.widget.AbsListView) v).getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                texts(rows.getView(i, null, (ViewGroup) v), out);
            }
            return;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps the view with this id that listens for taps (a screen may hold the id twice). */
    static void tap(View v, int id) {
        if (v.getId() == id && v.hasOnClickListeners()) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tap(((ViewGroup) v).getChildAt(i), id);
            }
        }
    }

    /** The texts a screen shows, its lists' rows (as their adapters draw them) included. */
    static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        texts(a.getWindow().getDecorView(), out);
        return out;
    }
}
