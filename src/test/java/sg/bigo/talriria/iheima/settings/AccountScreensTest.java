/*
 * Opens account screens from intents for a signed-in account and checks what they show or send.
 * open builds a screen, idles one second, insists the screen is not finishing, and shows it.
 * signIn stores a login in AppConfig and a running status, but opens no link; connect idles,
 * starts the link connection and waits until it is up. Tests that need server answers start the
 * servers and sign in before opening a screen. After each test, unbind clears the port property
 * and disconnects the service connection if it is still bound.
 */
package sg.bigo.talriria.iheima.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.host.LoopbackPeer;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.login.RebindPhoneBySmsActivity;
import sg.bigo.xhalo.iheima.settings.PhoneBoundActivity;
import sg.bigo.xhalo.iheima.settings.account.MyAccountDetailActivity;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import standin.link.AccountIds;
import standin.link.LinkServer;
import standin.link.Users;
import standin.signin.SignInService;

/** The account screens that nothing in the program opens (ID, bound e-mail, account detail): each opens by its intent and shows
 * its controls; the ID screen binds the typed ID on the account server. */
@RunWith(ProgramHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void unbind() {
        System.clearProperty("sdk.link.port");
        // Disconnects the service connection left bound by a test, so the next test starts
        // unbound.
        if (YYGlobals.isBound()) {
            YYGlobals.serviceConnection.onServiceDisconnected(null);
        }
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        // The screen class is set on the caller's intent, so any extras the caller added are kept.
        T shown = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(screen.getSimpleName(), shown.isFinishing());
        ProgramHost.show(shown, 0);
        return shown;
    }

    /** Signs an account in on the stand-in servers and connects the service's link to them. */
    private void signIn(String account) throws Exception {
        SignInService.Account acc = SignInService.signIn(account);
        AppPreferences.setRunningStatus(app, 4);
        // Stores the sign-in's uid and cookie as the app's login before any screen opens.
        new AppConfig(app).setLogin(acc.uid, acc.cookie, 0);
    }

    private static void connect() throws Exception {
        ProgramHost.idle(Duration.ofSeconds(31));
        // The listener ignores both outcomes; the wait below is what shows the link is up.
        LinkdOutlet.connect(new LoginResultListener.Stub() {
            @Override public void onSuccess(int code, String type, int unused, int ipVersion) { }
            @Override public void onFailure(String data) { }
        });
        LoopbackPeer.waitFor(LinkdOutlet::isLinkdConnected);
    }

    @Test
    public void idScreenBindsTheTypedId() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            signIn("id-owner");
            IDSettingActivity screen = open(IDSettingActivity.class, new Intent());
            connect();
            EditText id = screen.findViewById(R.id.et_input);
            TextView finish = screen.findViewById(R.id.right_single_txt);

            // This value is refused locally: the error is checked right after the click, with no
            // wait for the server.
            id.setText("1abcdef");
            finish.performClick();
            assertNotNull("a format error", id.getError());

            // Records taken01 as owned by a different uid, so binding it must return the
            // already-registered error and leave the screen open.
            server.area(AccountIds.class).owners.put("taken01", 12345);
            id.setText("taken01");
            finish.performClick();
            LoopbackPeer.waitFor(() -> id.getError() != null && app.getString(R.string.talriria_id_has_been_registered).contentEquals(id.getError()));
            assertFalse(screen.isFinishing());

            // A free ID: the screen finishes, and the server's owner map then holds the signed-in
            // account's uid for it.
            id.setText("helloWorld7");
            finish.performClick();
            LoopbackPeer.waitFor(screen::isFinishing);
            assertTrue(screen.isFinishing());
            assertEquals(Integer.valueOf(SignInService.uidOf("id-owner")), server.area(AccountIds.class).owners.get("helloWorld7"));
            SignedInHost.stop(server);
        }
    }

    @Test
    public void boundIdAndMailScreensShowTheirControls() throws Exception {
        signIn("mail-owner");
        // With an ID already in the extra, the screen shows that ID in its display row.
        IDSettingActivity shown = open(IDSettingActivity.class, new Intent().putExtra("huanju_id", "helloWorld7"));
        assertEquals("helloWorld7", ((TextView) shown.findViewById(R.id.tv_huanju_id)).getText().toString());
        assertTrue(shown.findViewById(R.id.ll_id_display).isShown());

        BindEmailActivity bind = open(BindEmailActivity.class, new Intent());
        assertTrue(bind.findViewById(R.id.et_mail).isShown() && bind.findViewById(R.id.btn_confirm).isShown());

        BindEmailFinishedActivity bound = open(BindEmailFinishedActivity.class, new Intent());
        assertTrue(bound.findViewById(R.id.btn_mail_unbind).isShown());
    }

    /** The account-safety page shows the phone that the account's profile on the server holds. */
    @Test
    public void accountSafetyShowsTheProfilesPhone() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            SignedInHost.start("phone-owner");
            // The phone is set on the server after sign-in, so the page has to fetch it; the test
            // waits for the number to appear.
            server.area(Users.class).setField(SignInService.uidOf("phone-owner"), "telphone", "8613800138000");
            AccountSaftyActivity screen = open(AccountSaftyActivity.class, new Intent());
            TextView phone = screen.findViewById(R.id.tv_phone_no);
            // Checks only that the digits 13800138000 appear in the text, not the full stored
            // 8613800138000.
            LoopbackPeer.waitFor(() -> phone.getText().toString().contains("13800138000"));
            assertTrue(phone.getText().toString(), phone.getText().toString().contains("13800138000"));
            SignedInHost.stop(server);
        }
    }

    /** The bound-phone page's rebind, for a number of the phone's own country (shown without its code), sends that number. */
    @Test
    public void rebindSendsTheBoundNumber() throws Exception {
        signIn("rebind-owner");
        // The extra holds 2015550123 with no country code; the started intent must carry
        // +12015550123, so the rebind adds the plus and the country code 1.
        PhoneBoundActivity bound = open(PhoneBoundActivity.class, new Intent().putExtra(PhoneBoundActivity.EXTRA_PHONE, "2015550123"));
        bound.findViewById(R.id.btn_rebind).performClick();
        assertEquals("+12015550123", shadowOf(app).getNextStartedActivity().getStringExtra(RebindPhoneBySmsActivity.EXTRA_PHONE));
    }

    /** The account detail pages: diamonds first, the gold-coin tab turns the pager to its page. */
    @Test
    public void accountDetailTurnsToTheGoldCoinPage() throws Exception {
        signIn("detail-owner");
        MyAccountDetailActivity detail = open(MyAccountDetailActivity.class, new Intent());
        androidx.viewpager.widget.ViewPager pager = detail.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(detail.findViewById(R.id.lv_content).isShown());
        // The tab click moves the pager; one second of idling lets the move finish before the
        // current item is read.
        detail.findViewById(R.id.txt_jinbi).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, pager.getCurrentItem());
        ProgramHost.show(detail, 1);
    }
}
