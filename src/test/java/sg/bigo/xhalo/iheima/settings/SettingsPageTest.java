/*
 * Drives the main page's settings tab and the screens it reaches, either signed in against started
 * servers or with a login written straight into the program's config. Most tests tap a view, read
 * the started intent from the application's shadow and build that screen by hand, often through
 * open, which waits for an intent naming the wanted class. A return to the main page is acted out
 * by pausing and then resuming the tabs activity. Tests that start servers keep them in the server
 * field, so the After method can stop them.
 */
package sg.bigo.xhalo.iheima.settings;

import static org.junit.Assert.assertArrayEquals;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import com.sun.net.httpserver.HttpServer;

import androidx.test.platform.app.InstrumentationRegistry;

import com.amap.api.location.AMapLocation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.xhalo.iheima.settings.common.GpsLocationDialog;
import sg.bigo.xhalo.iheima.settings.contact.NameSettingActivity;
import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.xhalo.iheima.login.LoginActivity;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.iheima.util.location.LocationManager;
import standin.filestore.FileStore;
import standin.link.LinkServer;
import standin.signin.SignInService;

/** The settings tab of the main page and its settings screen: each item opens its screen; signing out
 * sends linkd's logout (answered by the stand-in link server), drops the account and returns to sign-in; the name
 * edited on the own profile is the Me tab's. */
@RunWith(ProgramHost.Runner.class)
public class SettingsPageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only tests that start servers set this field; it is null otherwise.
     */
    private LinkServer server;

    @After
    public void stop() throws Exception {
        // Tests that run without servers leave the field null, so there is nothing to stop.
        if (server != null) {
            SignedInHost.stop(server);
        }
    }

    /**
     * Signs in without any server: it sets the running status and stores a login for uid 777 in
     * the config before the program runs, then returns the tabs activity from the started screens.
     */
    private FragmentTabs signedIn() throws Exception {
        AppPreferences.setRunningStatus(app, 4);
        new AppConfig(app).setLogin(777, new byte[] {1}, 0);
        // a service bound by an earlier test in this JVM is forgotten, so the program binds its own
        if (YYGlobals.isBound()) {
            YYGlobals.serviceConnection.onServiceDisconnected(null);
        }
        return (FragmentTabs) ProgramHost.run().get(1).activity;
    }

    private void openAll(View root, List<String> broken, int... ids) {
        // Each id is tried on its own and any failure is recorded rather than thrown, so one run
        // reports every item that did not open.
        for (int id : ids) {
            String name = app.getResources().getResourceEntryName(id);
            try {
                root.findViewById(id).performClick();
                // Idling the main looper lets the work posted by the click run before the started
                // intent is read.
                shadowOf(Looper.getMainLooper()).idle();
                // If the click started nothing, next is null, and the exception that follows is
                // recorded as this item's failure.
                Intent next = shadowOf(app).getNextStartedActivity();
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                Activity screen = Robolectric.buildActivity(cls, next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                // A screen that finishes itself during setup counts as not opened.
                if (screen.isFinishing()) {
                    broken.add(name + ": " + cls.getSimpleName() + " closed");
                }
            } catch (Throwable t) {
                broken.add(name + ": " + t);
            }
        }
    }

    @Test
    public void eachItemOpensItsScreen() throws Exception {
        FragmentTabs tabs = signedIn();
        tabs.findViewById(R.id.tab_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Intents started while the main page came up are dropped, so the first one read belongs
        // to the first item tapped.
        shadowOf(app).clearNextStartedActivities();
        View page = tabs.getSupportFragmentManager().findFragmentByTag("setting").getView();
        List<String> broken = new ArrayList<>();
        openAll(page, broken, R.id.rl_profile, R.id.tv_my_dialback_bill, R.id.rl_dialback_gain_bill, R.id.ll_my_friend_count,
                R.id.ll_my_fens_count, R.id.tv_my_gift, R.id.rl_my_car, R.id.rl_input_invite_code, R.id.rl_family,
                R.id.tv_my_live, R.id.tv_my_income, R.id.tv_setting);
        // The settings screen is built directly, and its own items are found from its decor view.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        openAll(setting.getWindow().getDecorView(), broken, R.id.tv_message_call, R.id.tv_message_chat, R.id.tv_notification,
                R.id.tv_privacy, R.id.tv_shield, R.id.tv_blacklist, R.id.tv_account_safty, R.id.tv_about, R.id.tv_insert_test_data);
        assertTrue("items that did not open: " + broken, broken.isEmpty());
    }

    @Test
    public void logoutSignsOutOfLinkdAndTheIdSignsInAgain() throws Exception {
        server = ProgramHost.startServers();
        FragmentTabs tabs = (FragmentTabs) SignedInHost.start("8613800138023").get(1).activity;
        int uid = SignInService.uidOf("8613800138023");
        tabs.findViewById(R.id.tab_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView idLine = tabs.getSupportFragmentManager().findFragmentByTag("setting").getView().findViewById(R.id.tv_helloId);
        // The id line fills in only after the account data arrives.
        SignedInHost.waitFor(() -> idLine.getText().length() > 0);
        // Stripping the "ID: " prefix leaves the bare id, which is typed into the sign-in form
        // later.
        String id = idLine.getText().toString().substring("ID: ".length());
        tabs.findViewById(R.id.tv_setting).performClick();
        Activity setting = open(SettingActivity.class);
        setting.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        LoginActivity login = open(LoginActivity.class);
        assertTrue(setting.isFinishing());
        // After sign-out, the link server holds no session for the uid.
        assertNull(server.online(uid));
        assertFalse(new AppConfig(app).isRegistered());
        assertEquals(3, AppPreferences.getRunningStatus(app));
        ((CheckBox) login.findViewById(R.id.checkbox_agree_privacy)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_id)).setText(id);
        ((EditText) login.findViewById(R.id.et_passwd)).setText("secret12");
        // Signing in again with the shown id must open the main tabs, reconnect linkd and give the
        // same uid a session again.
        login.findViewById(R.id.btn_login).performClick();
        open(FragmentTabs.class);
        assertTrue(LinkdOutlet.isLinkdConnected());
        assertNotNull(server.online(uid));
    }

    @Test
    public void theOwnNameEditedOnTheProfileIsTheMeTabsAndTheChatsName() throws Exception {
        server = ProgramHost.startServers();
        FragmentTabs tabs = (FragmentTabs) SignedInHost.start("8613800138026").get(1).activity;
        tabs.findViewById(R.id.tab_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = tabs.getSupportFragmentManager().findFragmentByTag("setting").getView();
        TextView name = page.findViewById(R.id.tv_name);
        SignedInHost.waitFor(() -> name.getText().length() > 0);
        // Dropping the intents started earlier means open finds the profile screen started by this
        // tap.
        shadowOf(app).clearNextStartedActivities();
        page.findViewById(R.id.rl_profile).performClick();
        ContactActivity profile = open(ContactActivity.class);
        View edit = profile.findViewById(R.id.right_single_layout);
        // The edit label appears on the top bar only once the profile has loaded, so editing
        // starts from loaded data.
        SignedInHost.waitFor(() -> SignedInHost.withText(edit, app.getString(R.string.talriria_contact_setting_title_edit)) != null);
        edit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.item_name).performClick();
        NameSettingActivity nameScreen = open(NameSettingActivity.class);
        ((EditText) nameScreen.findViewById(R.id.et_input_name)).setText("Lena Park");
        // The top bar's right button saves the name, and the screen finishes itself once the save
        // is done, which the next line waits for.
        nameScreen.findViewById(MutilWidgetRightTextTopbar.getIdRightLayout()).performClick();
        SignedInHost.waitFor(nameScreen::isFinishing);
        // back on the main page: the Me tab's header and the user's own name (the rooms' chat lines) are the new name
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(tabs);
        ReflectionHelpers.callInstanceMethod(Activity.class, tabs, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lena Park", name.getText().toString());
        assertEquals("Lena Park", ConfigServiceWrapper.getNickName());
    }

    /** Edit profile: the own picture, replaced by a picked one, is uploaded to the file store and is the Me tab's. */
    @Test
    public void theOwnPictureChangedFromEditProfileIsUploadedAndShowsOnTheMeTab() throws Exception {
        server = ProgramHost.startServers();
        FragmentTabs tabs = (FragmentTabs) SignedInHost.start("8613800138027").get(1).activity;
        tabs.findViewById(R.id.tab_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = tabs.getSupportFragmentManager().findFragmentByTag("setting").getView();
        shadowOf(app).clearNextStartedActivities();
        page.findViewById(R.id.rl_profile).performClick();
        ContactActivity profile = open(ContactActivity.class);
        View edit = profile.findViewById(R.id.right_single_layout);
        SignedInHost.waitFor(() -> SignedInHost.withText(edit, app.getString(R.string.talriria_contact_setting_title_edit)) != null);
        edit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DragPhotoGridView photos = profile.findViewById(R.id.gv_photos);
        // The profile's photos load asynchronously, so the test waits for them before tapping the
        // first one.
        SignedInHost.waitFor(() -> !photos.getPhotos().isEmpty());
        photos.getAdapter().getView(0, null, photos).performClick();
        SignedInHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "替换头像").performClick();
        // The picture is handed to the profile as a pick result, and its bytes are what the file
        // store must hold later.
        byte[] png = SignedInHost.pickPicture(profile);
        // The upload counts as done once the file store has content for the first photo's
        // thumbnail URL.
        SignedInHost.waitFor(() -> FileStore.get(photos.getPhotos().get(0).getThumbUrl()) != null);
        // The picture URL stored in the program's config must lead to exactly the picked bytes.
        assertArrayEquals(png, FileStore.get(ConfigServiceWrapper.getStringE()));
        // back on the main page: the Me tab's picture is the new one
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(tabs);
        ReflectionHelpers.callInstanceMethod(Activity.class, tabs, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        shadowOf(Looper.getMainLooper()).idle();
        // the picture the Me tab asks the image library for (the host's windows draw no fetched image)
        String shown = String.valueOf(((YYAvatar) page.findViewById(R.id.hi_setting_headicon)).getController());
        // The controller's text names its URI, and the trailing comma ends the match at the URL,
        // so a longer URL beginning with it would not pass.
        assertTrue(shown, shown.contains("uri=" + ConfigServiceWrapper.getStringE() + ","));
    }

    /** The privacy page's hidden-users row opens the list of shielded users. */
    @Test
    public void thePrivacyPagesHiddenUsersRowOpensTheShieldList() throws Exception {
        PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        privacy.findViewById(R.id.tv_masklist).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the row opened nothing", next);
        assertEquals(ShieldListActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The Me tab asks the live-apply server for the live status off the main thread, which stays free while the answer is pending. */
    @Test
    public void theMeTabsLiveStatusQueryLeavesTheMainThreadFree() throws Exception {
        server = ProgramHost.startServers();
        // asked opens when the request reaches the server; mainFree opens when the test thread,
        // which is the program's main thread, gets control back after the tap.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch mainFree = new CountDownLatch(1);
        AtomicBoolean blocked = new AtomicBoolean();
        // Port 0 lets the system pick a free loopback port, and the program is then pointed at it
        // through a system property.
        HttpServer live = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        live.createContext("/LiveApply/", ex -> {
            asked.countDown();
            try {
                // If the query ran on the main thread, the tap would not return before the answer,
                // so mainFree would not open: the 5-second wait would time out and blocked would
                // become true. compareAndSet keeps the result of the first request only.
                blocked.compareAndSet(false, !mainFree.await(5, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The answer is sent after the wait in every case, so the request always completes.
            byte[] body = "{\"code\":1003}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        live.start();
        System.setProperty("sdk.liveapply.url", "http://127.0.0.1:" + live.getAddress().getPort());
        try {
            FragmentTabs tabs = (FragmentTabs) SignedInHost.start("8613800138029").get(1).activity;
            tabs.findViewById(R.id.tab_setting).performClick();
            // Releasing mainFree only after the request has arrived proves the tap returned while
            // the answer was still pending.
            SignedInHost.waitFor(() -> asked.getCount() == 0);
            mainFree.countDown();
            assertFalse("the main thread waited on the live-apply server", blocked.get());
        } finally {
            // The server is stopped even when an assertion fails.
            live.stop(0);
        }
    }

    /** Edit profile's location dialog, located in a municipality (its city equals its province and stands in the
     * address once): "use address" hands on the whole address. */
    @Test
    public void theLocationDialogHandsOnTheWholeAddressOfAMunicipality() throws Exception {
        // The fix is marked successful and its fields are set reflectively, with the city equal to
        // the province as in a municipality.
        AMapLocation fix = new AMapLocation("lbs", AMapLocation.LOCATION_SUCCESS);
        ReflectionHelpers.setField(fix, "province", "北京市");
        ReflectionHelpers.setField(fix, "city", "北京市");
        ReflectionHelpers.setField(fix, "district", "朝阳区");
        ReflectionHelpers.setField(fix, "address", "北京市朝阳区望京街道10号");
        // Handing the fix to the location manager's single instance makes it the location the
        // dialog reads.
        LocationManager.getInstance().onLocationChanged(fix);
        GpsLocationDialog dialog = new GpsLocationDialog(Robolectric.buildActivity(Activity.class).setup().get(), R.style.AlertDialog, "");
        String[] picked = new String[2];
        // The listener records both strings it is given; only the full address is checked, and it
        // must come through unchanged.
        dialog.listener = (formatted, full) -> { picked[0] = formatted; picked[1] = full; };
        dialog.findViewById(R.id.tv_use_address).performClick();
        assertEquals("北京市朝阳区望京街道10号", picked[1]);
    }

    /** Runs the main looper until the screen of this class is started, and opens it. */
    private <T extends Activity> T open(Class<T> screen) throws Exception {
        // A one-slot array carries the found intent out of the lambda, which can capture only
        // effectively final locals.
        Intent[] started = new Intent[1];
        SignedInHost.waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            // Intents for other classes, or with no component, are taken off the queue and dropped
            // until a match is found or the queue is empty; waitFor repeats this on later polls.
            while (i != null && !screen.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) {
                i = shadowOf(app).getNextStartedActivity();
            }
            started[0] = i;
            return i != null;
        });
        // The screen is built from the matched intent, so it receives that intent's extras.
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }
}
