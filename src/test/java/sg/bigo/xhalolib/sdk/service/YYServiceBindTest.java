/*
 * Binds a YYService over a stored login and checks the module binders the client hands out, before
 * and after a link is attached. RecordingLink, also used by the other tests in this package, keeps
 * every sent packet and its resUri in order, reports itself connected with link state 2, and has a
 * fetchSalt that does nothing. The second test sends bytes with no link attached and expects the
 * refusal to come back through the listener before the call returns.
 */
package sg.bigo.xhalolib.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.IBinder;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.svcapi.linkd.ConnStatListener;
import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.login.ServiceContext;
import sg.bigo.svcapi.ResultCallback;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.sdk.client.IYYClient;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.config.ConfigService;
import sg.bigo.xhalolib.sdk.module.vote.VoteManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class YYServiceBindTest {

    /** The link as the service's modules see it: connected, keeps what is sent. */
    static final class RecordingLink implements LinkdCallback, ServiceContext {
        /**
         * sent and resUris run in parallel: index i of each comes from the same send call.
         */
        final List<ByteBuffer> sent = new ArrayList<>();
        final List<Integer> resUris = new ArrayList<>();

        /**
         * Always returns true, so each module sees its send accepted.
         */
        public boolean send(ByteBuffer packet, int resUri) {
            sent.add(packet);
            resUris.add(resUri);
            return true;
        }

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
        /**
         * fetchSalt never calls its callback.
         */
        public void fetchSalt(String account, int uid, long phoneNo, boolean newSalt, ResultCallback callback) { }
    }

    private YYService service;
    private IYYClient client;

    @Before
    public void bind() {
        // what a sign-in leaves in the user's config
        new AppConfig(RuntimeEnvironment.getApplication()).setLogin(42, new byte[] {1, 2, 3}, 1000);
        service = Robolectric.buildService(YYService.class).create().get();
        // onBind is called directly rather than through bindService, so the binder comes straight
        // from the created service.
        IBinder binder = service.onBind(new Intent(RuntimeEnvironment.getApplication(), YYService.class));
        // as YYGlobals.onServiceConnected does
        client = IYYClient.Stub.asInterface(binder);
    }

    @Test
    public void boundServiceHandsOutWorkingModuleBinders() throws Exception {
        ConfigService config = client.getConfig();
        assertEquals(42, config.getUid());
        assertTrue(config.isRegistered());
        // isReady is false until attachLink and true after it, while the vote module binder is
        // non-null even before.
        assertFalse(client.isReady());
        assertNotNull(client.getVoteModule());

        RecordingLink link = new RecordingLink();
        service.attachLink(link);
        assertTrue(client.isReady());
        VoteManager vote = client.getVoteModule();
        assertNotNull(vote);
        // createVote with a null callback must produce exactly one send, with resUri 1050253.
        vote.createVote(7L, "lunch?", Arrays.asList("yes", "no"), null);
        assertEquals(1, link.sent.size());
        assertEquals(1050253, (int) link.resUris.get(0));
    }

    @Test
    public void requestWhileLinkIsDownFailsAtOnce() throws Exception {
        // the app's sign-in screens read onSuccess(code, ...) as the failed request, onFailure(String) as success;
        // a sign-in with a code that is not the phone's is refused (524) before the link is asked
        final List<Integer> codes = new ArrayList<>();
        final List<String> successes = new ArrayList<>();
        // No link is attached in this test; sendBytes gets uid 42 and a one-byte body.
        client.sendBytes(42L, new byte[] {9}, new LoginResultListener.Stub() {
            @Override
            public void onSuccess(int uid, String type, int code, int ipVersion) {
                codes.add(uid);
            }

            @Override
            public void onFailure(String message) {
                successes.add(message);
            }
        });
        // Both lists are checked right after the call, so the single 524 must arrive through
        // onSuccess synchronously, with no onFailure.
        assertEquals(Arrays.asList(524), codes);
        assertTrue(successes.isEmpty());
    }
}
