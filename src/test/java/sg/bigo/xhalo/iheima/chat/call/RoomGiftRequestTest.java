/*
 * Drives one gift report end to end against the link server that starts before each test and stops
 * after it. A signed-in host joins a random room and waits until it has an id. The call manager's
 * pending flag is then set by hand and its request task run, and the test waits for the server's
 * answer to clear that flag.
 */
package sg.bigo.xhalo.iheima.chat.call;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import standin.link.LinkServer;

/** The random room's gift report: the call manager's first report after entering is answered by the server,
 * whose answer (202: the timer started) clears the call's pending flag. */
@RunWith(ProgramHost.Runner.class)
public class RoomGiftRequestTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LinkServer server;

    @Before
    public void startServers() throws Exception {
        server = ProgramHost.startServers();
    }

    @After
    public void stopServers() throws Exception {
        SignedInHost.stop(server);
    }

    @Test
    public void theRandomRoomReportsForItsGift() throws Exception {
        SignedInHost.start("flowers@rooms");
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        GroupController rooms = GroupController.getInstance(app);
        rooms.groupCall.reset();
        rooms.joinRandomRoom(new HashMap<Short, String>(), false);
        // The report is sent for a joined room, so the test waits until the current room exists
        // and carries a nonzero id.
        SignedInHost.waitFor(() -> rooms.getCurrentRoom() != null && rooms.getCurrentRoom().roomId != 0);

        GroupCallManager calls = GroupCallManager.getInstance(app);
        // The flag is raised before the task runs so the wait below can only pass once the answer
        // has cleared it; left false, the wait would pass at once and prove nothing.
        calls.giftRequestPending = true;
        calls.requestGiftTask.run();
        SignedInHost.waitFor(() -> !calls.giftRequestPending);
        // Reached only if the wait ended because the flag dropped.
        assertFalse(calls.giftRequestPending);
    }
}
