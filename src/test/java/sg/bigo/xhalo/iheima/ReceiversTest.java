/*
 * Drives the app's broadcast receivers inside Robolectric by sending each broadcast through the
 * application and checking what the open screen does. Before each case a login for UID is stored
 * and the running status is set; after each case any service binding is undone. Most cases open
 * the group chat for GROUP through groupChat(), send one or more broadcasts, run the main looper
 * for a second with idle(), then assert on views, started activities, stored drafts or listener
 * state. P2pCallManager is a process-wide singleton, so the configuration case clears it by
 * reflection before building its own.
 */
package sg.bigo.xhalo.iheima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.talriria.iheima.search.overall.BriefSearchActivity;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.iheima.chat.call.P2pCallActivity;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.chat.message.DraftPreferences;
import sg.bigo.xhalolib.content.HistoryProvider;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.linkd.LinkdConnStatListener;

/** The app's broadcast receivers, each sent its broadcast as the program sends it: the screens they belong to act. */
@RunWith(ProgramHost.Runner.class)
public class ReceiversTest {
    /**
     * The signed-in account; the kick case tells this account apart from UID + 1.
     */
    private static final int UID = 777;
    private static final int SID = 0x2A;
    /**
     * 0x100000000 | 0x2A = 4294967338, so the chat id keeps SID in its low 32 bits; the kick
     * broadcast names the same group by "sid" and the refresh broadcast by the full id as "gid".
     */
    private static final long GROUP = 0x100000000L | SID;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() {
        // Runs before every case so each screen opens with a running status of 4 and a stored
        // login for UID.
        AppPreferences.setRunningStatus(app, 4);
        new AppConfig(app).setLogin(UID, new byte[] {1}, 0);
    }

    @After
    public void unbind() {
        // Only a bound service is disconnected, so the next case starts unbound whether or not the
        // previous screen bound it.
        if (YYGlobals.isBound()) {
            YYGlobals.serviceConnection.onServiceDisconnected(null);
        }
    }

    private static void idle() {
        // Runs every main-looper task due within the next second, so posted receiver work and
        // delayed view updates finish before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private TimelineActivity groupChat() {
        TimelineActivity chat = Robolectric.buildActivity(TimelineActivity.class,
                new Intent(app, TimelineActivity.class).putExtra(TimelineActivity.EXTRA_CHAT_ID, GROUP)).setup().get();
        idle();
        return chat;
    }

    /** A group call's kick of this account hides the chat's group buttons; one of another account leaves them. */
    @Test
    public void groupKickHidesTheGroupButtons() {
        TimelineActivity chat = groupChat();
        View right = chat.findViewById(R.id.img_right);
        // The visibility before any kick is kept so the kick aimed at another account can be
        // checked to leave it unchanged.
        int shown = right.getVisibility();
        // uid 778 is not the signed-in account, so the buttons must stay as they were.
        app.sendBroadcast(new Intent("sg.bigo.talriria.action.NOTIFY_KICK_USER_FROM_GROUP_CHAT").putExtra("sid", SID).putExtra("uid", UID + 1));
        idle();
        assertEquals(shown, right.getVisibility());
        app.sendBroadcast(new Intent("sg.bigo.talriria.action.NOTIFY_KICK_USER_FROM_GROUP_CHAT").putExtra("sid", SID).putExtra("uid", UID));
        idle();
        assertEquals(View.INVISIBLE, right.getVisibility());
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.img_second_right).getVisibility());
    }

    /** A refresh of the group's struct reloads the chat's messages. */
    @Test
    public void groupRefreshReloadsTheChat() {
        TimelineActivity chat = groupChat();
        ListView list = chat.findViewById(R.id.lv_timeline_messages);
        int before = list.getAdapter().getCount();
        ContentValues row = new ContentValues();
        row.put("chat_id", GROUP);
        row.put("uid", UID);
        row.put("content", "hello");
        row.put("time", 1L);
        // The row goes straight into the provider, so the list can only grow by one after the
        // refresh broadcast makes the chat reload.
        app.getContentResolver().insert(HistoryProvider.CONTENT_URI_MESSAGES, row);
        app.sendBroadcast(new Intent("sg.bigo.talriria.action.NOTIFY_REFRESH_FAMILY_GROUP_STRUCT").putExtra("gid", GROUP));
        idle();
        assertEquals(before + 1, list.getAdapter().getCount());
    }

    /** A kick-off closes the running screen and drops the account's drafts. */
    @Test
    public void kickOffClosesTheScreenAndDropsDrafts() {
        TimelineActivity chat = groupChat();
        // A draft for chat 5 is stored first, so its absence afterwards shows the kick-off removed
        // it.
        DraftPreferences.saveDraft(app, 5L, "unsent");
        app.sendBroadcast(new Intent("sg.bigo.xhalo.action.KICKOFF"));
        idle();
        assertTrue(chat.isFinishing());
        assertNull(DraftPreferences.getDraft(app, 5L));
    }

    /** The service's incoming-call broadcast opens the call screen on that call. */
    @Test
    public void incomingCallBroadcastOpensTheCallScreen() {
        groupChat();
        // Activities started while the chat opened are dropped, so the next started activity must
        // come from the call broadcast.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent("sg.bigo.xhalo.action.INCOMING_CALL.action.INCOMING_CALL")
                .setPackage(app.getPackageName()).putExtra("call_id", 99));
        idle();
        // The "call_id" of 99 has to arrive in the started intent as "extra_callid".
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(P2pCallActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(99, open.getIntExtra("extra_callid", 0));
    }

    /** A configuration change refills the call session's prompt sounds; the link's state broadcast reaches its listeners. */
    @Test
    public void configurationAndLinkStateBroadcasts() throws Exception {
        // the manager is the process's singleton and keeps the application it was made with: this test's one
        java.lang.reflect.Field f = P2pCallManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        // Nulling the static field makes getInstance build a fresh manager tied to this case's
        // application.
        f.set(null, null);
        groupChat();
        P2pCallManager calls = P2pCallManager.getInstance(app);
        calls.initCallSession();
        // The sounds are emptied first, so the 18 counted afterwards must have been refilled by
        // the configuration broadcast.
        calls.callSession.soundFiles.clear();
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        idle();
        assertEquals(18, calls.callSession.soundFiles.size());

        // A one-element array, because the anonymous listener can only capture effectively final
        // locals; it keeps the last state the listener received.
        int[] state = {-1};
        LinkdOutlet.addStateListener(new LinkdConnStatListener() {
            @Override
            public void onLinkdConnStat(int s) {
                state[0] = s;
            }
        });
        app.sendBroadcast(new Intent("sg.bigo.talriria.action.LINKD_CONN_CHANGE"));
        idle();
        assertEquals(LinkdOutlet.getLinkdState(), state[0]);
    }

    /** The search helper's broadcasts set the search box's hint, then close the search. */
    @Test
    public void searchBroadcastsSetTheHintAndClose() {
        BriefSearchActivity search = Robolectric.buildActivity(BriefSearchActivity.class,
                new Intent(app, BriefSearchActivity.class).putExtra("search_enter", true)).setup().get();
        // One action carries both kinds of message: "type" 1 sets the hint, and "type" 2 closes
        // the screen only when "finish" is true.
        String action = "sg.bigo.xhalolib.iheima.talriria_search.overall.BroadcastReceiver";
        app.sendBroadcast(new Intent(action).putExtra("type", 1).putExtra("hint", "Search groups"));
        // With "finish" false the screen has to stay open; the later send with true closes it.
        app.sendBroadcast(new Intent(action).putExtra("type", 2).putExtra("finish", false));
        idle();
        EditText box = search.findViewById(sg.bigo.talriria.R.id.search_bar_layout).findViewById(sg.bigo.talriria.R.id.et_search_box);
        assertEquals("Search groups", box.getHint().toString());
        assertFalse(search.isFinishing());
        app.sendBroadcast(new Intent(action).putExtra("type", 2).putExtra("finish", true));
        idle();
        assertTrue(search.isFinishing());
    }
}
