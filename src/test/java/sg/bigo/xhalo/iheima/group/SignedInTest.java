package sg.bigo.xhalo.iheima.group;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalolib.iheima.contacts.cache.GroupRequestManager;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.Group;
import standin.link.LinkServer;
import standin.signin.SignInService;

/** A signed-in program on the stand-in servers (alice), and the screens a job test opens and taps. */
@RunWith(ProgramHost.Runner.class)
public abstract class SignedInTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final int bob = SignInService.uidOf("bob");
    /**
     * Every screen opened through open, destroyed in stop so none outlives its test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    protected LinkServer server;
    /** The main page the program reached. */
    protected Activity main;

    @Before
    public void signIn() throws Exception {
        server = ProgramHost.startServers();
        // a run starts with none of the groups and requests that an earlier test in this JVM kept
        forget(CallDatabaseFactory.class, "helper");
        // Runs after helper is nulled, so init builds its database helper anew.
        CallDatabaseFactory.init(app);
        forget(GroupRequestManager.class, "instance");
        // The activity of the second element SignedInHost.start returns.
        main = SignedInHost.start("alice").get(1).activity;
    }

    @After
    public void stop() throws Exception {
        for (ActivityController<?> c : opened) {
            // pause, stop, destroy follow the lifecycle order a resumed activity must leave
            // through.
            c.pause().stop().destroy();
        }
        SignedInHost.stop(server);
    }

    private static void forget(Class<?> holder, String singleton) throws ReflectiveOperationException {
        // getDeclaredField finds private fields of holder itself, not inherited ones.
        java.lang.reflect.Field field = holder.getDeclaredField(singleton);
        // Needed because the singleton field is not public.
        field.setAccessible(true);
        // A null target only works for a static field; an instance field would throw
        // NullPointerException here.
        field.set(null, null);
    }

    /** A group with bob, made as the contact chooser makes it; its gid once the server answered. */
    protected long createGroupWithBob() throws Exception {
        // Stays null until onCreateGroupResult runs, separating no answer from failure.
        AtomicReference<Boolean> created = new AtomicReference<>();
        Group group = GroupController.getInstance(app).createGroupWithMembers("", new ArrayList<>(Arrays.asList(bob)));
        group.addListener(new EmptyCallListener() {
            @Override
            public void onCreateGroupResult(Group g, boolean success, int reason, int limit) {
                created.set(success);
            }
        });
        await(() -> created.get() != null);
        assertTrue(created.get());
        // Waits for bob in the stored member ids, so callers can read the database straight away.
        await(() -> GroupDBUtils.getGroupUserIds(app, (int) group.getGid()).contains(bob));
        return group.getGid();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        SignedInHost.waitFor(done);
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start and resume, making it visible.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        // Runs the main looper's queued tasks so work the screen posted while starting has run
        // before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The texts a screen shows, its lists' rows (as their adapters draw them) included. */
    static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        texts(a.getWindow().getDecorView(), out);
        return out;
    }

    static void texts(View v, List<String> out) {
        // Hidden or gone views are skipped along with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        // Rows are built from the adapter with no recycled view, so every row counts, including
        // ones a list would not have laid out.
        if (v instanceof AbsListView && ((AbsListView) v).getAdapter() != null) {
            Adapter rows = ((AbsListView) v).getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                texts(rows.getView(i, null, (ViewGroup) v), out);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps the view with this id that listens for taps (a screen may hold the id twice). */
    static void tap(View v, int id) {
        // A match with no click listener is not clicked, and the search goes on into its children;
        // every listening match is clicked, not just the first.
        if (v.getId() == id && v.hasOnClickListeners()) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tap(((ViewGroup) v).getChildAt(i), id);
            }
        }
    }
}
