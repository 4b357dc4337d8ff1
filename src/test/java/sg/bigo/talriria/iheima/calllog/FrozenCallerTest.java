/*
 * Freezes another user on the test server, stores one call from that user and opens
 * CallLogInImActivity, then checks that tapping the call shows the forbidden dialog. The activity
 * learns which callers are frozen from a server reply, so the test first waits for the single row
 * and then for the caller's uid in the activity's private mFronzenMap before tapping. The servers
 * and the other user live in the try-with-resources block, and sdk.link.port is cleared in
 * finally.
 */
package sg.bigo.talriria.iheima.calllog;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.calllog.CallLogManager;
import sg.bigo.xhalolib.iheima.content.CallRecordUtils;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import standin.link.Freezes;
import standin.link.LinkServer;

/** From the start command, signed in: the call log lists a call and asks the server which of its callers are frozen;
 * tapping the call of a frozen caller says that the call cannot be returned. */
@RunWith(ProgramHost.Runner.class)
public class FrozenCallerTest {
    @Test
    public void aFrozenCallersCallCannotBeReturned() throws Exception {
        try (LinkServer server = ProgramHost.startServers(); OtherUser caller = new OtherUser(server, "frozen caller")) {
            Application app = RuntimeEnvironment.getApplication();
            // The freeze is set before sign-in, so it is already in place when the activity asks
            // about its callers.
            server.area(Freezes.class).freeze(caller.uid, (short) 1, 3600);
            SignedInHost.start("call keeper");
            // The caller is entered as a known contact, with the same phone the call row carries.
            CallDatabaseFactory.getDatabase().execSQL("INSERT OR REPLACE INTO contacts_info (uid, name, phone) VALUES (?, ?, ?)",
                    new Object[] {caller.uid, "frozen caller", "+8613900002222"});
            CallLogEntry call = new CallLogEntry();
            call.type = 1;
            call.direction = 1;
            call.uid = caller.uid;
            // The int uid is widened as unsigned: a uid of -2 becomes chat id 4294967294 rather
            // than -2.
            call.chatId = caller.uid & 0xffffffffL;
            call.phone = "+8613900002222";
            call.cbFormatPhone = call.phone;
            CallRecordUtils.insertCallLog(app, call);
            // Asks the manager to load again so the freshly inserted call is part of what the
            // screen lists.
            CallLogManager.getInstance().requestLoad();

            CallLogInImActivity log = Robolectric.buildActivity(CallLogInImActivity.class).setup().get();
            ListView calls = log.findViewById(R.id.listView_calllog);
            SignedInHost.waitFor(() -> calls.getAdapter() != null && calls.getAdapter().getCount() == 1);
            // Idles 100 ms per poll so the server's reply can arrive, then reads the activity's
            // private map by reflection.
            SignedInHost.waitFor(() -> { // the callers' frozen status
                ProgramHost.idle(Duration.ofMillis(100));
                return ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getField(log, "mFronzenMap")).containsKey(caller.uid);
            });
            // Taps a row view built by the adapter itself, since the list is not laid out on
            // screen.
            calls.getAdapter().getView(0, null, calls).performClick();
            assertEquals(log.getString(R.string.talriria_frozen_call_log_forbidden),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString());
            SignedInHost.stop(server);
        } finally {
            // Runs even when an assertion fails, so the sdk.link.port property does not stay set
            // for later tests.
            System.clearProperty("sdk.link.port");
        }
    }
}
