/*
 * Drives the add-friend search screen against the servers that ProgramHost.startServers brings up.
 * A signed-in account types a query and taps search. The test then watches for one of two results:
 * a started activity carrying the found uid, or the not-found dialog. The three searches run one
 * after another on the same screen, so the started-activity queue and the dialogs carry over from
 * each search to the next. Each search therefore waits for its own result before the next query is
 * typed.
 */
package sg.bigo.talriria.iheima.contact.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import standin.link.LinkServer;
import standin.link.Users;
import standin.signin.SignInService;

/** The add-friend search (opened by its intent; nothing in the program opens it) finds a user by phone, or by the
 * ID that user's Me tab shows, on the account server and opens the user's profile; a number no one has shows the not-found alert. */
@RunWith(ProgramHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddFriendSearchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Removes the sdk.link.port system property, so no value of it outlives this test.
     */
    @After
    public void clearPort() {
        System.clearProperty("sdk.link.port");
    }

    @Test
    public void searchFindsAUserByPhone() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            SignedInHost.start("alice");
            int bob = SignInService.uidOf("bob");
            // The stored phone has no leading plus, but the query below types it with one, so the
            // match has to hold across that prefix.
            server.area(Users.class).setField(bob, "phone", "8613800000001");
            server.area(Users.class).setField(bob, "nick_name", "Bob");
            AddFriendSearchActivity search = Robolectric.buildActivity(AddFriendSearchActivity.class,
                    new Intent(app, AddFriendSearchActivity.class)).setup().get();
            // Runs one second of main-looper time, so work posted during setup finishes before the
            // screen is shown and a query is typed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ProgramHost.show(search, 0);
            // Drops any activity starts queued during setup, so the first start read below is the
            // one caused by the search.
            shadowOf(app).clearNextStartedActivities();

            ((EditText) search.findViewById(R.id.search_edt)).setText("+8613800000001");
            search.findViewById(R.id.btn_search).performClick();
            // A one-element array lets the lambda, which can only capture effectively final
            // locals, hand back the intent it polled.
            Intent[] profile = new Intent[1];
            // getNextStartedActivity removes each start it returns, so the intent taken here is
            // gone from the queue before the second search.
            SignedInHost.waitFor(() -> (profile[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertNotNull("the found user's profile opens", profile[0]);
            assertEquals(bob, profile[0].getIntExtra("uid", 0));

            // by the ID that the user's Me tab shows
            ((EditText) search.findViewById(R.id.search_edt)).setText(String.valueOf(SignInService.signIn("kai").id));
            search.findViewById(R.id.btn_search).performClick();
            SignedInHost.waitFor(() -> (profile[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(SignInService.uidOf("kai"), profile[0].getIntExtra("uid", 0));

            ((EditText) search.findViewById(R.id.search_edt)).setText("8613999999999");
            search.findViewById(R.id.btn_search).performClick();
            SignedInHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && SignedInHost.withText(
                    ShadowDialog.getLatestDialog().getWindow().getDecorView(), "No user has this number.") != null);
            assertFalse(search.isFinishing());
            SignedInHost.stop(server);
        }
    }
}
