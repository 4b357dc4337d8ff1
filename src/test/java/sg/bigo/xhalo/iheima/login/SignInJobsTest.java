package sg.bigo.xhalo.iheima.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.LoopbackPeer;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import standin.link.Users;
import standin.link.LinkServer;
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
        List<ProgramHost.Screen> screens = ProgramHost.run();
        LoginActivity login = (LoginActivity) screens.get(screens.size() - 1).activity;
        ((CheckBox) login.findViewById(R.id.checkbox_agree_privacy)).setChecked(true);
        return login;
    }

    /** Runs the main looper until an activity with a class is started, and returns its intent. */
    private Intent started() throws Exception {
        Intent[] next = new Intent[1];
        LoopbackPeer.waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            while (i != null && i.getComponent() == null) {
                i = shadowOf(app).getNextStartedActivity();
            }
            next[0] = i;
            return i != null;
        });
        return next[0];
    }

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.close();
        }
        System.clearProperty("sdk.link.port");
    }

    @Test
    public void passwordSignInReachesTheMainPageWithTheLinkUp() throws Exception {
        LoginActivity login = signInScreen();
        ((EditText) login.findViewById(R.id.et_id)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_passwd)).setText("secret12");
        login.findViewById(R.id.btn_login).performClick();
        Intent next = started();
        assertEquals("sg.bigo.xhalo.iheima.FragmentTabs", next.getComponent().getClassName());
        assertTrue(LinkdOutlet.isLinkdConnected());
        assertTrue(server.online(SignInService.uidOf("8613800138000")) != null);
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
        assertEquals("Ann", server.area(Users.class).profile(uid).get("nick_name"));
        AppUserInfoMap[] read = new AppUserInfoMap[1];
        UserOutlet.fetchUserInfosByNames(new int[] {uid}, Collections.singletonList("nick_name"), new AppUserInfoListener.AppUserInfoListenerStub() {
            @Override public void onFetchSucceed(int[] uids, AppUserInfoMap[] infos) { read[0] = infos[0]; }
            @Override public void onFetchFailed(int code) { }
        });
        SignedInHost.waitFor(() -> read[0] != null);
        assertEquals("Ann", read[0].infos.get("nick_name"));
    }
}
