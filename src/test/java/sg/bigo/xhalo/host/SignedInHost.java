package sg.bigo.xhalo.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import standin.link.LinkServer;

/**
 * Runs the program from the start command as a signed-in user: the account is stored as a sign-in stores it
 * (AppAccount), the program runs to its main page, and the service's link connects to the stand-in server.
 */
public final class SignedInHost {
    private SignedInHost() {
    }

    /** Signs account in, runs the program and connects its link to server; returns the screens reached. */
    public static List<ProgramHost.Screen> start(String account, LinkServer server) throws Exception {
        AppAccount.signIn(account);
        // the app binds this run's service, not one an earlier test in this JVM left bound
        YYGlobals.serviceConnection.onServiceDisconnected(null);
        List<ProgramHost.Screen> screens = ProgramHost.run();
        AppAccount.connect(server);
        return screens;
    }

    /** Lets the main looper run, its clock going on, until the condition holds (the link and server run on their own threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("not reached in time");
        }
    }

    /** The shown text view under view whose text is text, or null. */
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
