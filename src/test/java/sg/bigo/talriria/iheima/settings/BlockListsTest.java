/*
 * Blocking and shielding are driven against the test servers, with a second user from OtherUser as
 * the one blocked or shielded. Each test signs in through SignedInHost, builds its screens with
 * Robolectric, taps their views and dialogs, then polls with SignedInHost.waitFor, because lists
 * and block state change only after the server answers. Blocks are checked through the lists'
 * adapters and through ContactQueries.isUidBlocked. The find helper locates a top bar's
 * ImageButton for the tests that open a menu or a picker from it.
 */
package sg.bigo.talriria.iheima.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.chat.settings.ContactSettingActivity;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.calllog.CallLogChooseActivity;
import sg.bigo.xhalo.iheima.calllog.CallLogManager;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.xhalo.iheima.settings.ShieldListActivity;
import sg.bigo.xhalolib.iheima.content.CallRecordUtils;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.content.ContactQueries;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import sg.bigo.xhalolib.sdk.protocol.userinfo.StringMapPacket;
import standin.link.LinkServer;
import standin.link.Users;

/** From the start command, signed in: the blacklist lists a user blacklisted from the chat's settings until the list removes them, and one blacklisted while it is open, a user's profile menu blocks them, and the shield list lists a caller shielded from the call log through its own picker. */
@RunWith(ProgramHost.Runner.class)
public class BlockListsTest {
    @Test
    public void aUserBlacklistedFromTheirChatsSettingsIsListedUntilRemoved() throws Exception {
        // Try-with-resources closes the other user before the server; the finally block clears the
        // sdk.link.port system property so no value of it is left for later tests.
        try (LinkServer server = ProgramHost.startServers(); OtherUser pushy = new OtherUser(server, "pushy stranger")) {
            Application app = RuntimeEnvironment.getApplication();
            // The nick name Pushy is sent before this user signs in, and it is the text the
            // blacklist row must show below.
            StringMapPacket named = new StringMapPacket();
            named.uid = pushy.uid;
            named.extras.put("nick_name", "Pushy");
            pushy.send(518173, named);
            SignedInHost.start("blocker");
            Activity settings = Robolectric.buildActivity(ContactSettingActivity.class,
                    new Intent(app, ContactSettingActivity.class).putExtra("uid", pushy.uid)).setup().get();
            // The blacklist row only opens a confirmation dialog, and only its positive button
            // blocks; the wait then relies on the settings screen finishing once the block is
            // done.
            settings.findViewById(R.id.rl_black).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
            SignedInHost.waitFor(settings::isFinishing);

            // The blacklist is opened only after the block, and its adapter fills asynchronously,
            // hence polling for exactly one row.
            BlacklistActivity blacklist = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
            ListView blocked = blacklist.findViewById(R.id.list_blacklist);
            SignedInHost.waitFor(() -> blocked.getAdapter().getCount() == 1);
            View row = blocked.getAdapter().getView(0, null, blocked);
            assertEquals("Pushy", ((TextView) row.findViewById(R.id.txt_id)).getText().toString());

            // removed from the list: the server's answer unblocks the user, whom the list no longer shows when opened
            row.findViewById(R.id.tv_remove).performClick();
            // The test waits on the stored block state before opening a second blacklist, so the
            // new screen reads the user as unblocked and shows its empty view.
            SignedInHost.waitFor(() -> !ContactQueries.isUidBlocked(app, pushy.uid));
            BlacklistActivity again = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
            SignedInHost.waitFor(() -> again.findViewById(R.id.blacklist_empty).getVisibility() == View.VISIBLE);
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }

    /** The blacklist, left open, lists a user blacklisted meanwhile from the chat's settings. */
    @Test
    public void anOpenBlacklistListsAUserBlacklistedMeanwhile() throws Exception {
        try (LinkServer server = ProgramHost.startServers(); OtherUser pushy = new OtherUser(server, "late stranger")) {
            Application app = RuntimeEnvironment.getApplication();
            SignedInHost.start("late blocker");
            // The blacklist is seen empty before anything is blocked, so the row that later
            // appears in this same instance must come from the open list updating, not from a new
            // screen.
            BlacklistActivity blacklist = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
            SignedInHost.waitFor(() -> blacklist.findViewById(R.id.blacklist_empty).getVisibility() == View.VISIBLE);

            Activity settings = Robolectric.buildActivity(ContactSettingActivity.class,
                    new Intent(app, ContactSettingActivity.class).putExtra("uid", pushy.uid)).setup().get();
            settings.findViewById(R.id.rl_black).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
            ListView blocked = blacklist.findViewById(R.id.list_blacklist);
            SignedInHost.waitFor(() -> blocked.getAdapter().getCount() == 1);
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }

    /** A user's profile, named by the user's name: its top bar's more menu shows Block on screen, and Block, tapped and confirmed, blocks the user. */
    @Test
    public void aUserBlockedFromTheirProfilesMenuIsBlocked() throws Exception {
        try (LinkServer server = ProgramHost.startServers(); OtherUser pushy = new OtherUser(server, "profile stranger")) {
            Application app = RuntimeEnvironment.getApplication();
            // The name is set on the server's user record instead of being sent in a packet, so
            // the profile has to fetch it; Pushy appearing in the top bar signals that the profile
            // has loaded.
            server.area(Users.class).setField(pushy.uid, "nick_name", "Pushy");
            SignedInHost.start("profile blocker");
            ContactActivity profile = Robolectric.buildActivity(ContactActivity.class,
                    new Intent(app, ContactActivity.class).putExtra("uid", pushy.uid)).setup().get();
            SignedInHost.waitFor(() -> SignedInHost.withText(profile.findViewById(R.id.tb_topbar), "Pushy") != null);
            // The first ImageButton found depth-first in the top bar is tapped, and its menu
            // appears as the latest dialog.
            find(profile.findViewById(R.id.tb_topbar), ImageButton.class).performClick();
            View block = SignedInHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    app.getString(R.string.talriria_friend_profile_block));
            // getGlobalVisibleRect returns true only while part of the view is on screen, so the
            // tap waits until Block is actually shown.
            SignedInHost.waitFor(() -> block.getGlobalVisibleRect(new Rect()));
            block.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
            SignedInHost.waitFor(() -> ContactQueries.isUidBlocked(app, pushy.uid));
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }

    @Test
    public void aCallerShieldedFromTheCallLogIsListed() throws Exception {
        try (LinkServer server = ProgramHost.startServers(); OtherUser caller = new OtherUser(server, "night caller")) {
            Application app = RuntimeEnvironment.getApplication();
            SignedInHost.start("shielder");
            // a call from a known user, as the call log stores it
            CallDatabaseFactory.getDatabase().execSQL("INSERT OR REPLACE INTO contacts_info (uid, name, phone) VALUES (?, ?, ?)",
                    new Object[] {caller.uid, "night caller", "+8613900001111"});
            // The entry reuses the uid and phone of the contacts_info row above, whose name the
            // shield list's summary must show. chatId is the uid taken as unsigned 32 bits: a uid
            // of -1 gives 4294967295, and a positive uid stays the same.
            CallLogEntry call = new CallLogEntry();
            call.type = 1;
            call.direction = 1;
            call.date = System.currentTimeMillis();
            call.uid = caller.uid;
            call.chatId = caller.uid & 0xffffffffL;
            call.phone = "+8613900001111";
            call.cbFormatPhone = call.phone;
            CallRecordUtils.insertCallLog(app, call);
            CallLogManager.getInstance().requestLoad();

            // The top bar's button starts the chooser for a result, and that same intent builds
            // the chooser; receiveResult then hands the chooser's code and intent back to the
            // shield list.
            ShieldListActivity shields = Robolectric.buildActivity(ShieldListActivity.class).setup().get();
            find(shields.findViewById(R.id.tb_topbar), ImageButton.class).performClick();
            Intent pick = shadowOf(shields).getNextStartedActivityForResult().intent;
            CallLogChooseActivity chooser = Robolectric.buildActivity(CallLogChooseActivity.class, pick).setup().get();
            ListView calls = chooser.findViewById(R.id.list);
            SignedInHost.waitFor(() -> calls.getAdapter().getCount() == 1);
            calls.getAdapter().getView(0, null, calls).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_normal).performClick();
            shadowOf(shields).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

            ListView list = shields.findViewById(R.id.list_view);
            // The adapter is checked for null before it is counted; the summary text is awaited
            // separately from the row.
            SignedInHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            View row = list.getAdapter().getView(0, null, list);
            SignedInHost.waitFor(() -> "night caller".contentEquals(((TextView) row.findViewById(R.id.tv_shield_summary)).getText()));
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }

    @Test
    public void theCallLogsPermanentPickShieldsForever() throws Exception {
        try (LinkServer server = ProgramHost.startServers(); OtherUser caller = new OtherUser(server, "late caller")) {
            Application app = RuntimeEnvironment.getApplication();
            SignedInHost.start("forever shielder");
            CallLogEntry call = new CallLogEntry();
            call.type = 1;
            call.direction = 1;
            call.date = System.currentTimeMillis();
            call.uid = caller.uid;
            call.chatId = caller.uid & 0xffffffffL;
            call.phone = "+8613900002222";
            call.cbFormatPhone = call.phone;
            CallRecordUtils.insertCallLog(app, call);
            CallLogManager.getInstance().requestLoad();

            CallLogChooseActivity chooser = Robolectric.buildActivity(CallLogChooseActivity.class).setup().get();
            ListView calls = chooser.findViewById(R.id.list);
            SignedInHost.waitFor(() -> calls.getAdapter().getCount() > 0);
            calls.getAdapter().getView(0, null, calls).performClick();
            SignedInHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    app.getString(R.string.talriria_shield_permanent)).performClick();
            // the shield list shields for 24 hours when shield_time is 1, forever otherwise
            assertNotEquals(1, shadowOf(chooser).getResultIntent().getIntExtra("shield_time", 0));
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }

    /**
     * The search is depth-first: it returns the view itself if it has the type, else the first
     * match among the children in order, else null. A view that is not a group skips the loop
     * through the instanceof check. Callers click the result directly, so a view that is not found
     * fails with a NullPointerException.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
