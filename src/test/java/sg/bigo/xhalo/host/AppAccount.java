package sg.bigo.xhalo.host;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import standin.link.LinkServer;
import standin.signin.SignInService;

/** This device's account on the stand-in servers. */
public final class AppAccount {
    private AppAccount() {
    }

    /** Signs the account in at the sign-in stand-in and stores it as a sign-in leaves it (running status 4): its uid. */
    public static int signIn(String account) {
        Application app = RuntimeEnvironment.getApplication();
        SignInService.Account a = SignInService.signIn(account);
        AppPreferences.setRunningStatus(app, 4);
        new AppConfig(app).setLogin(a.uid, a.cookie, 0);
        return a.uid;
    }

    /** Connects the bound service's link to the server, and waits until the server has the account online. */
    public static void connect(LinkServer server) throws Exception {
        // the link asks for its address at most every 30 s of uptime
        ProgramHost.idle(java.time.Duration.ofSeconds(31));
        LinkdOutlet.connect(new sg.bigo.xhalolib.sdk.service.LoginResultListener.Stub() {
            @Override public void onSuccess(int code, String type, int unused, int ipVersion) { }
            @Override public void onFailure(String data) { }
        });
        int uid = new AppConfig(RuntimeEnvironment.getApplication()).getUid();
        LoopbackPeer.waitFor(() -> LinkdOutlet.isLinkdConnected() && server.online(uid) != null);
    }
}
