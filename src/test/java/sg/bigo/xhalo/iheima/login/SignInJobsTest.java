/*
 * Drives the app's sign-in, sign-up, password reset, rebind, contact upload and profile calls end
 * to end inside ProgramHost, against the SignInService and LinkServer it starts. Most tests begin
 * with signInScreen, which starts the servers, resets process-wide state that earlier tests may
 * have left behind, and launches the program. From there they act only through visible controls
 * (tap, type) and open each started screen with next. Codes that the service sends are read back
 * from its log by codeInLog, sms builds a received SMS as a raw PDU, and the @After hook stops
 * whatever server the test started.
 */
package sg.bigo.xhalo.iheima.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sg.bigo.talriria.iheima.login.FillPhoneNumberSecondActivity;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.LoopbackPeer;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.util.CountryUtils;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import standin.link.LinkServer;
import standin.link.Users;
import standin.signin.SignInService;

/** The sign-in jobs from the start, against the stand-ins: the sign-in service and the link's server. */
@RunWith(ProgramHost.Runner.class)
public class SignInJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LinkServer server;

    private LoginActivity signInScreen() throws Exception {
        server = ProgramHost.startServers();
        // the app binds this run's service, not one an earlier test in this JVM left bound
        YYGlobals.serviceConnection.onServiceDisconnected(null);
        // a new install's country is the locale's (the host's: US), not one that an earlier test in this JVM picked
        CountryUtils.setCurrentCountry(CountryUtils.findCountryByCode(app, "US"));
        // run returns the screens in the order they were started, so the last one is on top.
        List<ProgramHost.Screen> screens = ProgramHost.run();
        LoginActivity login = (LoginActivity) screens.get(screens.size() - 1).activity;
        ((CheckBox) login.findViewById(R.id.checkbox_agree_privacy)).setChecked(true);
        return login;
    }

    /** Runs the main looper until a screen is started; opens it and returns it. */
    private Activity next(String expected) throws Exception {
        // A one-element array, because the lambda below cannot assign to a local variable.
        Intent[] started = new Intent[1];
        LoopbackPeer.waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            // Intents with no component (implicit ones) are skipped; only an explicit start names
            // a class that can be compared and built below.
            while (i != null && i.getComponent() == null) {
                i = shadowOf(app).getNextStartedActivity();
            }
            started[0] = i;
            // Returning false keeps waitFor polling, so a start posted later on the looper is
            // still caught.
            return i != null;
        });
        // This is null only when the wait ended without any screen starting.
        assertNotNull("no screen started", started[0]);
        assertEquals(expected, started[0].getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(expected);
        // The screen is built from the started intent, so it sees the same extras the app put in.
        Activity screen = Robolectric.buildActivity(cls, started[0]).setup().get();
        // Lets work the new screen posted during setup run before the test acts on it.
        ProgramHost.idle(java.time.Duration.ofSeconds(1));
        return screen;
    }

    /** The code the sign-in stand-in last sent, read from the log as a user reads the SMS. */
    private static String codeInLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SignInService");
        // Needs at least one log line under this tag; with none, get(-1) throws
        // IndexOutOfBoundsException.
        String sms = logs.get(logs.size() - 1).msg;
        // The code is the message's last six characters, so a message ending in 123456 gives
        // "123456".
        return sms.substring(sms.length() - 6);
    }

    /** Taps a control as a user does: one that the screen shows. */
    private static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    private static void tap(View control) {
        // getGlobalVisibleRect returns false for a view that is gone, invisible, zero-sized or off
        // screen, so a hidden control fails the test instead of being clicked.
        assertTrue("control not on the screen", control.getGlobalVisibleRect(new Rect()));
        // performClick runs the click listener straight away, on this thread.
        control.performClick();
    }

    /** Types into a field as a user does: one that the screen shows. */
    private static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        assertTrue("field not on the screen", field.getGlobalVisibleRect(new Rect()));
        // setText fires the field's TextWatchers as typing does, so checks that run on input still
        // run.
        field.setText(text);
    }

    @After
    public void stop() throws Exception {
        if (server != null) {
            SignedInHost.stop(server);
        }
    }

    @Test
    public void passwordSignInReachesTheMainPageWithTheLinkUp() throws Exception {
        LoginActivity login = signInScreen();
        // With both fields empty, the tap shows a prompt toast and starts nothing.
        tap(login, R.id.btn_login);
        assertEquals(app.getString(R.string.talriria_input_nicemeet_id_or_phone), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_id, "13800138000");
        type(login, R.id.et_passwd, "secret12");
        tap(login, R.id.btn_login);
        next("sg.bigo.xhalo.iheima.FragmentTabs");
        // Signing in also brings the link up, and the server records the account as online under
        // its uid.
        assertTrue(LinkdOutlet.isLinkdConnected());
        assertNotNull(server.online(SignInService.uidOf("8613800138000")));
        // the main page keeps the account signed in for the next start
        assertEquals(4, AppPreferences.getRunningStatus(app));
    }

    /** The Me tab's ID line (the tab opened as a user opens it). */
    private static String meTabId(Activity main) throws Exception {
        FragmentTabs tabs = (FragmentTabs) main;
        tap(tabs, R.id.tab_setting);
        // Gives the tab switch time to attach the fragment tagged "setting" before it is looked
        // up.
        ProgramHost.idle(java.time.Duration.ofSeconds(1));
        View page = tabs.getSupportFragmentManager().findFragmentByTag("setting").getView();
        TextView label = page.findViewById(R.id.tv_helloId);
        // the label is set once the page hears the service bound, which a loaded machine may take a while to do
        LoopbackPeer.waitFor(() -> label.getText().length() > 0);
        return label.getText().toString();
    }

    /** The Me tab's name, once the page has loaded the user's own contact (or told it failed). */
    private String meTabName(Activity main) throws Exception {
        TextView name = ((FragmentTabs) main).getSupportFragmentManager().findFragmentByTag("setting").getView().findViewById(R.id.tv_name);
        String failed = app.getString(R.string.talriria_contact_no_exist);
        // The wait ends on either outcome: the failure toast, or a completed user-info flag with a
        // non-empty name (&& binds tighter than ||).
        SignedInHost.waitFor(() -> ShadowToast.showedToast(failed)
                || AppPreferences.getUserInfoCompleted(app) >= 0 && name.getText().length() > 0);
        // Tells the two endings apart, so a failed load fails here instead of returning an empty
        // name.
        assertFalse("the own contact did not load", ShadowToast.showedToast(failed));
        return name.getText().toString();
    }

    @Test
    public void theMeTabShowsTheAccountsOwnIdWhichSignsTheAccountIn() throws Exception {
        LoginActivity login = signInScreen();
        type(login, R.id.et_id, "13800138002");
        type(login, R.id.et_passwd, "secret12");
        tap(login, R.id.btn_login);
        // The uid is keyed by the full number with its country prefix, and idOf maps it to the
        // numeric ID that the Me tab shows.
        int uid = SignInService.uidOf("8613800138002");
        String id = String.valueOf(SignInService.idOf(uid));
        // Rules out a zero ID before it is compared with the label.
        assertNotEquals("0", id);
        Activity main = next("sg.bigo.xhalo.iheima.FragmentTabs");
        assertEquals("ID: " + id, meTabId(main));
        // signed in, not signed up: the Me tab loads the account's own profile, named as a sign-up names it by default
        assertEquals(id, meTabName(main));
        // the next start opens the stored account's main page, with the same ID
        List<ProgramHost.Screen> screens = ProgramHost.run();
        // When an account is stored, the main page is the second screen started.
        assertEquals("ID: " + id, meTabId(screens.get(1).activity));

        // on a phone that holds no account, the ID and the password sign that account in (its name comes from the server)
        server.area(Users.class).setField(uid, "nick_name", "Ann");
        // Clearing this preferences file and setting the running status to 0 make the next run
        // open the sign-in screen, which the cast below relies on.
        app.getSharedPreferences("sdk_user_config", 0).edit().clear().commit();
        AppPreferences.setRunningStatus(app, 0);
        screens = ProgramHost.run();
        login = (LoginActivity) screens.get(screens.size() - 1).activity;
        ((CheckBox) login.findViewById(R.id.checkbox_agree_privacy)).setChecked(true);
        // The numeric ID goes in the ID field instead of a phone number.
        type(login, R.id.et_id, id);
        type(login, R.id.et_passwd, "secret12");
        tap(login, R.id.btn_login);
        main = next("sg.bigo.xhalo.iheima.FragmentTabs");
        assertEquals("ID: " + id, meTabId(main));
        // The status read back is the uid that signed in.
        assertEquals(uid, ConfigServiceWrapper.getStatus());
        assertEquals("Ann", meTabName(main));
    }

    @Test
    public void signUpGoesThroughTheCodeAndTheNameToTheMainPage() throws Exception {
        LoginActivity login = signInScreen();
        tap(login, R.id.tv_signup);
        Activity phone = next(FillPhoneNumberSecondActivity.class.getName());
        // A national number: signInScreen picked the US, so the account key gets the prefix 1
        // (2015550123 becomes 12015550123), as the uidOf check at the end expects.
        type(phone, R.id.et_num, "2015550123");
        type(phone, R.id.et_passwd, "secret1");
        tap(phone, R.id.btn_login);
        Activity code = next(SignupSmsVerifyUserInfoSecondActivity.class.getName());
        // Reads the code that the service logged when the number was submitted.
        type(code, R.id.et_pin, codeInLog());
        tap(code, R.id.btn_login);
        Activity name = next(FillNameAndAvatorActivity.class.getName());
        type(name, R.id.et_nickname, "Bea");
        tap(name, R.id.btn_login);
        // Gives the avatar dialog time to appear before its button is looked up.
        ProgramHost.idle(java.time.Duration.ofSeconds(1));
        // no avatar: skip it
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative));
        next("sg.bigo.xhalo.iheima.FragmentTabs");
        assertTrue(LinkdOutlet.isLinkdConnected());
        // The typed name reached the server's profile for the new account.
        assertEquals("Bea", server.area(Users.class).profile(SignInService.uidOf("12015550123")).get("nick_name"));
    }

    @Test
    public void aRebindToANewNumberGoesOnToItsCode() throws Exception {
        signInScreen();
        // Opened directly with the operation extra instead of from sign-up; with this extra, the
        // phone screen is expected to go on to the rebind code screen.
        Activity phone = Robolectric.buildActivity(FillPhoneNumberSecondActivity.class,
                new Intent(app, FillPhoneNumberSecondActivity.class).putExtra("extra_operation", 3)).setup().get();
        type(phone, R.id.et_num, "2015550127");
        type(phone, R.id.et_passwd, "secret1");
        tap(phone, R.id.btn_login);
        next(RebindPhoneBySmsActivity.class.getName());
    }

    @Test
    public void aNumberWithAnAccountSignsInInsteadOfSigningUp() throws Exception {
        // The account exists on the service before the app starts: sendCode logs a code, and
        // register takes that code back with an empty profile.
        SignInService.sendCode(12015550126L);
        SignInService.register(12015550126L, Integer.parseInt(codeInLog()), Collections.emptyMap());
        LoginActivity login = signInScreen();
        tap(login, R.id.tv_signup);
        Activity phone = next(FillPhoneNumberSecondActivity.class.getName());
        type(phone, R.id.et_num, "2015550126");
        type(phone, R.id.et_passwd, "secret1");
        tap(phone, R.id.btn_login);
        Activity code = next(SignupSmsVerifyUserInfoSecondActivity.class.getName());
        // Typing the code is enough to trigger its check; no button is tapped.
        type(code, R.id.et_pin, codeInLog());
        // Gives the check's answer time to open the dialog.
        ProgramHost.idle(java.time.Duration.ofSeconds(1));
        // the code's check answers that the number has an account: the user picks signing in
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_reg_confirm_login));
        next("sg.bigo.xhalo.iheima.FragmentTabs");
        assertTrue(LinkdOutlet.isLinkdConnected());
    }

    @Test
    public void theCodesSmsFillsTheCodeField() throws Exception {
        LoginActivity login = signInScreen();
        tap(login, R.id.tv_signup);
        Activity phone = next(FillPhoneNumberSecondActivity.class.getName());
        type(phone, R.id.et_num, "2015550125");
        type(phone, R.id.et_passwd, "secret1");
        tap(phone, R.id.btn_login);
        Activity code = next(SignupSmsVerifyUserInfoSecondActivity.class.getName());
        EditText pin = code.findViewById(R.id.et_pin);
        // an SMS that the code's template does not match leaves the field alone
        app.sendBroadcast(sms("Your parcel 123456 has arrived"));
        ProgramHost.idle(java.time.Duration.ofSeconds(1));
        assertEquals("", pin.getText().toString());
        // SMS_TEMPLATE holds the code as the regex group (\d{6}); putting the real code in that
        // group's place yields a text the template matches.
        app.sendBroadcast(sms(SignInService.SMS_TEMPLATE.replace("(\\d{6})", codeInLog())));
        ProgramHost.idle(java.time.Duration.ofSeconds(1));
        assertEquals(codeInLog(), pin.getText().toString());
        // the filled code is taken as a typed one is: sign-up goes on to the name
        tap(code, R.id.btn_login);
        next(FillNameAndAvatorActivity.class.getName());
    }

    /** The system's broadcast of a received SMS: one GSM deliver PDU, its text in the 7-bit alphabet. */
    private static Intent sms(String text) {
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        // no service centre; SMS-DELIVER; sender "10690" (national); protocol and 7-bit coding;
        // sent 2024-01-01 00:00:00
        for (int b : new int[] {0x00, 0x04, 0x05, 0x81, 0x01, 0x96, 0xF0, 0x00, 0x00, 0x42, 0x10, 0x10, 0, 0, 0, 0}) {
            pdu.write(b);
        }
        // The user-data length counts characters (septets) for 7-bit coding, not bytes, and it
        // fits one byte only for texts of up to 255 characters.
        pdu.write(text.length());
        int bits = 0;
        int acc = 0;
        // Packs the septets low bits first: each character's 7 bits go above the bits still held
        // in acc, and every full byte is written out.
        for (char c : text.toCharArray()) {
            // Only the low 7 bits are kept; letters, digits and space have the same codes in ASCII
            // and in the GSM default alphabet.
            acc |= (c & 0x7F) << bits;
            bits += 7;
            // For example, three characters fill 21 bits: one byte goes out after the second
            // character, another after the third, and 5 bits remain for the final write.
            while (bits >= 8) {
                pdu.write(acc & 0xFF);
                acc >>>= 8;
                bits -= 8;
            }
        }
        // Writes the last partial byte; its unused high bits are zero because acc was shifted with
        // >>>.
        if (bits > 0) {
            pdu.write(acc);
        }
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The received-SMS broadcast carries its PDUs under "pdus" as an Object[] of byte[].
        intent.putExtra("pdus", new Object[] {pdu.toByteArray()});
        return intent;
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        LoginActivity login = signInScreen();
        tap(login, R.id.tv_signup);
        Activity phone = next(FillPhoneNumberSecondActivity.class.getName());
        type(phone, R.id.et_num, "2015550124");
        type(phone, R.id.et_passwd, "secret1");
        tap(phone, R.id.btn_login);
        Activity code = next(SignupSmsVerifyUserInfoSecondActivity.class.getName());
        // Picks a six-digit code that is sure to differ from the real one.
        String wrong = codeInLog().equals("111111") ? "222222" : "111111";
        type(code, R.id.et_pin, wrong);
        ProgramHost.idle(java.time.Duration.ofSeconds(1));
        // The toast is the invalid-PIN text, the same one SignInErrorsTest expects for 524.
        assertEquals(CallStatusUtil.getErrorMessage(app, 524), ShadowToast.getTextOfLatestToast());
        tap(code, R.id.btn_login);
        ProgramHost.idle(java.time.Duration.ofSeconds(1));
        // No screen starts, so sign-up stops at the code.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theCountryScreenOpensFromSignInAndSignUp() throws Exception {
        LoginActivity login = signInScreen();
        tap(login, R.id.rl_select_country);
        // isFinishing is false, so the country screen stays open instead of closing as it starts.
        assertFalse(next(CountrySelectionActivity.class.getName()).isFinishing());
        tap(login, R.id.tv_signup);
        Activity phone = next(FillPhoneNumberSecondActivity.class.getName());
        tap(phone, R.id.rl_select_country);
        assertFalse(next(CountrySelectionActivity.class.getName()).isFinishing());
    }

    @Test
    public void aPasswordResetWithTheCodeReachesTheMainPage() throws Exception {
        LoginActivity login = signInScreen();
        tap(login, R.id.tv_forget);
        Activity reset = next(ResetPasswordActivity.class.getName());
        type(reset, R.id.et_num, "13800138001");
        // Sends the reset code, which codeInLog reads on the next line.
        tap(reset, R.id.btn_resend);
        type(reset, R.id.et_pin, codeInLog());
        type(reset, R.id.et_pw, "newsecret");
        tap(reset, R.id.btn_reset_password);
        next("sg.bigo.xhalo.iheima.FragmentTabs");
        assertTrue(LinkdOutlet.isLinkdConnected());
    }

    /** The phone's address book: one contact, whose number has an account on the stand-in. */
    public static class AddressBook extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Only the phone-data URI is answered; any other query gets null.
         */
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            if (!uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                return null;
            }
            MatrixCursor phones = new MatrixCursor(columns);
            // The values follow the order of the columns the caller asked for; MatrixCursor.addRow
            // throws IllegalArgumentException unless exactly ten columns were requested.
            phones.addRow(new Object[] {1, 1, 1, "Cat", "Cat", "+86 139 0013 9000", 2, null, "k1", 0});
            return phones;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void theContactsGoToTheServerOnceTheUserAllowsIt() throws Exception {
        // No sign-in screen here: SignedInHost signs the account in directly.
        server = ProgramHost.startServers();
        server.area(Users.class).setField(SignInService.uidOf("8613900139000"), "nick_name", "Cat");
        // Registered under the contacts authority, so the app's contact queries reach AddressBook.
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
        SignedInHost.start("8613700137002");
        int me = SignInService.uidOf("8613700137002");
        boolean[] answered = new boolean[1];
        ResultListener done = new ResultListener.Stub() {
            @Override public void onSuccess() { answered[0] = true; }
            // A failure leaves the flag unset, so the wait below does not end on it.
            @Override public void onFailure(int code) { }
        };
        // the user said no (the sign-up's question, the privacy screen's switch): the book stays on the phone
        ContactSyncOutlet.setContactSyncEnabled(false);
        ContactSyncOutlet.fetchOfficialUsers(true, done);
        SignedInHost.waitFor(() -> answered[0]);
        // With sync off, the server holds no address book for the account.
        assertNull(server.area(Users.class).book(me));
        // Reset so that the second round can reuse the same listener.
        answered[0] = false;
        ContactSyncOutlet.setContactSyncEnabled(true);
        // Enabling sync is expected to turn this config flag on as well.
        assertTrue(ConfigServiceWrapper.isFlagE());
        ContactSyncOutlet.fetchOfficialUsers(true, done);
        SignedInHost.waitFor(() -> answered[0]);
        // The book maps the contact's number, with '+' and spaces removed (+86 139 0013 9000
        // becomes 8613900139000), to a name.
        assertEquals(Collections.singletonMap(8613900139000L, "Cat"), server.area(Users.class).book(me));
    }

    @Test
    public void aProfileSetIsWhatAFetchReads() throws Exception {
        server = ProgramHost.startServers();
        SignedInHost.start("8613700137000");
        int uid = SignInService.uidOf("8613700137000");
        boolean[] updated = new boolean[1];
        HashMap<String, String> name = new HashMap<>();
        name.put("nick_name", "Ann");
        UserOutlet.updateUserInfo(name, new ResultListener.Stub() {
            @Override public void onSuccess() { updated[0] = true; }
            @Override public void onFailure(int code) { }
        });
        SignedInHost.waitFor(() -> updated[0]);
        // The server's profile holds the value as soon as the update reports success.
        assertEquals("Ann", server.area(Users.class).profile(uid).get("nick_name"));
        AppUserInfoMap[] read = new AppUserInfoMap[1];
        UserOutlet.fetchUserInfosByNames(new int[] {uid}, Collections.singletonList("nick_name"),
                new AppUserInfoListener.AppUserInfoListenerStub() {
                    // Only one uid was asked for, so infos[0] is its map.
                    @Override public void onFetchSucceed(int[] uids, AppUserInfoMap[] infos) { read[0] = infos[0]; }
                    @Override public void onFetchFailed(int code) { }
                });
        SignedInHost.waitFor(() -> read[0] != null);
        // The fetch returns what the update wrote.
        assertEquals("Ann", read[0].infos.get("nick_name"));
    }
}
