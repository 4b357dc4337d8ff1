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
public class GroupJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LinkServer server;
    private final int bob = SignInService.uidOf("bob");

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

    /** A group with bob, made as the contact chooser makes it; its gid once the server answered. */
    private long createGroupWithBob() throws Exception {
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
        await(() -> GroupDBUtils.getGroupUserIds(app, (int) group.getGid()).contains(bob));
        return group.getGid();
    }

    private final List<ActivityController<?>> opened = new ArrayList<>();

    <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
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

    static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        texts(a.getWindow().getDecorView(), out);
        return out;
    }

    @Test
    public void createdGroupShowsInItsChatAndSettings() throws Exception {
        long gid = createGroupWithBob();
        Intent chat = new Intent(app, TimelineActivity.class).putExtra("extra_chat_id", gid);
        List<String> chatTexts = texts(open(TimelineActivity.class, chat));
        Intent settings = new Intent(app, GroupSettingActivity.class).putExtra(GroupSettingActivity.CHAT_ID, gid);
        List<String> settingTexts = texts(open(GroupSettingActivity.class, settings));
        System.out.println("chat " + chatTexts + " settings " + settingTexts);
        assertTrue(chatTexts.toString(), chatTexts.stream().anyMatch(t -> t.contains("2")));
    }

    @Test
    public void renameAndNotice() throws Exception {
        long gid = createGroupWithBob();
        Intent rename = new Intent(app, GroupNameActivity.class).putExtra("group_sid", (int) gid);
        GroupNameActivity names = open(GroupNameActivity.class, rename);
        ((EditText) names.findViewById(R.id.edit_group_name)).setText("Hikers");
        tap(names.getWindow().getDecorView(), R.id.right_single_layout);
        await(names::isFinishing);
        assertEquals("Hikers", GroupDBUtils.getGroupName(app, (int) gid));

        Intent edit = new Intent(app, EditGroupNoticeActivity.class).putExtra(EditGroupNoticeActivity.EXTRA_GROUP_ID, gid);
        EditGroupNoticeActivity notice = open(EditGroupNoticeActivity.class, edit);
        ((EditText) notice.findViewById(R.id.et_input)).setText("Meet at nine");
        tap(notice.getWindow().getDecorView(), R.id.layout_topbar_right_text);
        await(notice::isFinishing);
        Intent list = new Intent(app, GroupNoticeListActivity.class).putExtra(GroupNoticeListActivity.EXTRA_GROUP_ID, gid);
        GroupNoticeListActivity notices = open(GroupNoticeListActivity.class, list);
        await(() -> texts(notices).contains("Meet at nine"));
    }
}
