/*
 * Checks that the task, red-packet, user-query and room-game modules from the client binder each
 * send their request on an attached link. @Before stores a login, creates and binds the service
 * and attaches a RecordingLink; each test makes one call and reads the resUri of the last send.
 * The room-game test attaches a second link, a ServiceBaseLink that is also a BaseService, and
 * reads its lastResUri instead of the recording link's.
 */
package sg.bigo.xhalolib.sdk.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.BaseService;
import sg.bigo.svcapi.linkd.ConnStatListener;
import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.sdk.client.IYYClient;
import sg.bigo.xhalolib.sdk.config.AppConfig;

/** The task, red-packet and user-query modules the bound service hands to the app send on the link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServiceModulesBindTest {
    /** A link that is also a BaseService, as the service's own link is. */
    static final class ServiceBaseLink implements LinkdCallback, BaseService {
        /**
         * Holds only the resUri of the latest send; each send overwrites the one before.
         */
        int lastResUri;

        public boolean send(ByteBuffer packet, int resUri) { lastResUri = resUri; return true; }
        public int nextSeqId() { return 1; }
        public boolean isConnected() { return true; }
        public void registerPushListener(int uri, PushListener listener) { }
        public void unregisterPushListener(int uri, PushListener listener) { }
        public void cancelRequest(int resUri, int seqId) { }
        public int appId() { return 0; }
        public int uid() { return 0; }
        public int getNetType() { return 0; }
        public int getLinkState() { return 2; }
        public boolean isStatEnabled() { return true; }
        public void register(ConnStatListener listener) { }
    }

    private YYService service;
    private IYYClient client;
    private YYServiceBindTest.RecordingLink link;

    /**
     * Runs before each test in this order: login stored, service created, binder wrapped,
     * recording link attached.
     */
    @Before
    public void bind() {
        new AppConfig(RuntimeEnvironment.getApplication()).setLogin(42, new byte[] {1, 2, 3}, 1000);
        service = Robolectric.buildService(YYService.class).create().get();
        client = IYYClient.Stub.asInterface(
                service.onBind(new Intent(RuntimeEnvironment.getApplication(), YYService.class)));
        link = new YYServiceBindTest.RecordingLink();
        service.attachLink(link);
    }

    @Test
    public void taskQueryReachesTheLink() throws Exception {
        client.getTaskModule().queryTasks(1, 0, 20, null);
        // The last entry is read, not the first, so anything sent earlier on the link does not
        // affect the check.
        assertEquals(534045, (int) link.resUris.get(link.resUris.size() - 1));
    }

    @Test
    public void redPacketDetailQueryReachesTheLink() throws Exception {
        // The red-packet detail query takes 77 and "p1" with a null callback; the expected resUri
        // is 729225.
        client.getRedPacketModule().queryRedPacketDetail(77L, "p1", null);
        assertEquals(729225, (int) link.resUris.get(link.resUris.size() - 1));
    }

    @Test
    public void appUidTypeQueryReachesTheLink() throws Exception {
        // One phone number in a one-element array, null callback; the expected resUri is 563741.
        client.getAppUserQuerierModule().queryAppUidType(new long[] {8613800000000L}, null);
        assertEquals(563741, (int) link.resUris.get(link.resUris.size() - 1));
    }

    @Test
    public void roomGameActionReachesTheLink() throws Exception {
        ServiceBaseLink gameLink = new ServiceBaseLink();
        // A second link is attached over the one from bind; the room-game request is expected on
        // this newer link, with resUri 1420.
        service.attachLink(gameLink);
        client.getRoomGameModule().startGame(5L, 77L, 1, 1, 0, "{}", null);
        assertEquals(1420, gameLink.lastResUri);
    }
}
