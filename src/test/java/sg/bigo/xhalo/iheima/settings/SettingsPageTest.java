package sg.bigo.xhalo.iheima.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sg.bigo.sdk.network.packet.proto.LinkdLoginResponse;
import sg.bigo.sdk.network.packet.proto.LogoutResponse;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.login.LoginActivity;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;

/** The settings tab of the main page and its settings screen: each item opens its screen; signing out
 * sends linkd's logout, drops the account and returns to sign-in. */
@RunWith(ProgramHost.Runner.class)
public class SettingsPageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearPort() {
        System.clearProperty("sdk.link.port");
    }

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
        for (int id : ids) {
            String name = app.getResources().getResourceEntryName(id);
            try {
                root.findViewById(id).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(app).getNextStartedActivity();
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                Activity screen = Robolectric.buildActivity(cls, next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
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
        shadowOf(app).clearNextStartedActivities();
        View page = tabs.getSupportFragmentManager().findFragmentByTag("setting").getView();
        List<String> broken = new ArrayList<>();
        openAll(page, broken, R.id.rl_profile, R.id.tv_my_dialback_bill, R.id.rl_dialback_gain_bill, R.id.ll_my_friend_count,
                R.id.ll_my_fens_count, R.id.tv_my_gift, R.id.rl_my_car, R.id.rl_input_invite_code, R.id.rl_family,
                R.id.tv_my_live, R.id.tv_my_income, R.id.tv_setting);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        openAll(setting.getWindow().getDecorView(), broken, R.id.tv_message_call, R.id.tv_message_chat, R.id.tv_notification,
                R.id.tv_privacy, R.id.tv_shield, R.id.tv_blacklist, R.id.tv_account_safty, R.id.tv_about, R.id.tv_insert_test_data);
        assertTrue("items that did not open: " + broken, broken.isEmpty());
    }

    static byte[] readFrame(DataInputStream in) throws Exception {
        byte[] head = new byte[4];
        in.readFully(head);
        byte[] frame = java.util.Arrays.copyOf(head, ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt());
        in.readFully(frame, 4, frame.length - 4);
        return frame;
    }

    static void write(Socket s, ByteBuffer packet) throws Exception {
        byte[] b = new byte[packet.remaining()];
        packet.get(b);
        s.getOutputStream().write(b);
    }

    @Test
    public void logoutSignsOutOfLinkdAndReturnsToSignIn() throws Exception {
        try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("sdk.link.port", String.valueOf(peer.getLocalPort()));
            AtomicReference<ByteBuffer> logout = new AtomicReference<>();
            Thread server = new Thread(() -> {
                try (Socket s = peer.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    readFrame(in);
                    LinkdLoginResponse ok = new LinkdLoginResponse();
                    ok.resCode = 200;
                    write(s, ProtoEncoder.encode(LinkdLoginResponse.URI, ok));
                    while (logout.get() == null) {
                        ByteBuffer frame = ByteBuffer.wrap(readFrame(in)).order(ByteOrder.LITTLE_ENDIAN);
                        if (ProtoEncoder.peekUri(frame) == 4887) {
                            logout.set(frame);
                        }
                    }
                    LogoutResponse bye = new LogoutResponse();
                    bye.resCode = 1;
                    write(s, ProtoEncoder.encode(5143, bye));
                    Thread.sleep(1000);
                } catch (Exception ignored) {
                }
            });
            server.start();
            signedIn();
            // the link asks for its address at most every 30 s of uptime
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            LinkdOutlet.connect(new LoginResultListener.Stub() {
                public void onSuccess(int code, String type, int unused, int ipVersion) { }
                public void onFailure(String data) { }
            });
            for (int i = 0; i < 300 && !LinkdOutlet.isLinkdConnected(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(LinkdOutlet.isLinkdConnected());
            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
            shadowOf(app).clearNextStartedActivities();
            setting.findViewById(R.id.logout).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
            for (int i = 0; i < 300 && !setting.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(777, logout.get().getInt(ProtoEncoder.HEADER_SIZE));
            assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertFalse(new AppConfig(app).isRegistered());
            assertEquals(3, AppPreferences.getRunningStatus(app));
        }
    }
}
