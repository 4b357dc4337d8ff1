package sg.bigo.xhalo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import standin.link.LinkServer;
import standin.signin.SignInService;

/**
 * Runs the program from the start command as a signed-in user: the account is stored as a sign-in stores it
 * (the sign-in stand-in's uid, cookie and ID, running status 4), the program runs to its main page, and the
 * service's link connects to the stand-in server that ProgramHost.startServers() started.
 */
public final class SignedInHost {
    /** How long a wait of the tests lasts at most, in wall-clock time: well above what the work takes, on a busy machine too. */
    public static final long WAIT_MILLIS = 120_000;

    private SignedInHost() {
    }

    /** Whether a wait that began at start (System.currentTimeMillis) may go on. */
    public static boolean inTime(long start) {
        return System.currentTimeMillis() - start < WAIT_MILLIS;
    }

    /** Signs account in, runs the program and connects its link; returns the screens reached. */
    public static List<ProgramHost.Screen> start(String account) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignInService.Account signedIn = SignInService.signIn(account);
        new AppConfig(app).setLogin(signedIn.uid, signedIn.cookie, 1);
        new AppConfig(app).setHelloId(signedIn.id);
        AppPreferences.setRunningStatus(app, 4);
        // the app binds this run's service, not one an earlier test in this JVM left bound
        YYGlobals.serviceConnection.onServiceDisconnected(null);
        List<ProgramHost.Screen> screens = ProgramHost.run();
        // the link asks for its address at most once in 30 s of uptime, counted from 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        LinkdOutlet.connect(new LoginResultListener.Stub() {
            @Override public void onSuccess(int code, String data, int a, int b) { }
            @Override public void onFailure(String data) { }
        });
        waitFor(LinkdOutlet::isLinkdConnected);
        return screens;
    }

    /**
     * Closes the stand-in server and lets the main looper run until the link has heard it go: its notice then
     * runs in this test, not in the next test's set-up, where it finds no ActivityThread and fails that test.
     */
    public static void stop(LinkServer server) throws Exception {
        server.close();
        // runs only the tasks that are due, without moving the clock: a screen that asks for a frame on each
        // frame (the clock moves on at each frame) would keep an idle of the main looper from ever ending
        for (long start = System.currentTimeMillis(); inTime(start) && LinkdOutlet.isLinkdConnected(); ) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        if (LinkdOutlet.isLinkdConnected()) {
            throw new AssertionError("the link did not hear the server go");
        }
        System.clearProperty("sdk.link.port");
    }

    /** The intent of the screen of this class once the app has started it (the screens started before it are passed over). */
    public static android.content.Intent waitForStarted(Class<?> screen) throws InterruptedException {
        List<android.content.Intent> seen = new java.util.ArrayList<>();
        waitFor(() -> {
            android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                seen.add(next);
            }
            return !seen.isEmpty() && seen.get(seen.size() - 1).getComponent().getClassName().equals(screen.getName());
        });
        return seen.get(seen.size() - 1);
    }

    /**
     * Picks a picture in the picture dialog that screen shows (its album entry, the storage permission granted): the
     * gallery answers with a small PNG, the clip screen (request 4400) with the picture as picked. Returns the PNG's bytes.
     */
    public static byte[] pickPicture(android.app.Activity screen) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选取").performClick();
        byte[] png = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        java.io.File picked = java.io.File.createTempFile("picked", ".png");
        java.nio.file.Files.write(picked.toPath(), png);
        android.content.Intent gallery;
        do {
            gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        } while (!android.content.Intent.ACTION_PICK.equals(gallery.getAction()));
        shadowOf(screen).receiveResult(gallery, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picked)));
        android.content.Intent clip = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(clip, android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra("image_path", clip.getStringExtra("image_path")));
        return png;
    }

    /** Lets the main looper run until the condition holds (the link and the server run on their own threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean reached = condition.getAsBoolean();
        for (long start = System.currentTimeMillis(); inTime(start) && !reached; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            reached = condition.getAsBoolean();
        }
        if (!reached) {
            throw new AssertionError("not reached in time");
        }
    }

    /** The text view under view whose text is text, or null. */
    public static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
