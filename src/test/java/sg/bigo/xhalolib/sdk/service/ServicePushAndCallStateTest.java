/*
 * Two checks on a created YYService with no stored login. setSilent on the client binder must flip
 * TokenCallback's in-call flag at once. Attaching a link that reports itself down must still
 * create the push manager and leave two connection-state listeners registered; StateLink keeps
 * each one passed to register.
 */
package sg.bigo.xhalolib.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.svcapi.linkd.ConnStatListener;
import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.sdk.client.IYYClient;
import sg.bigo.xhalolib.sdk.config.TokenCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServicePushAndCallStateTest {

    static final class StateLink implements LinkdCallback {
        /**
         * Every ConnStatListener handed to register is kept here, in order, so the test can count
         * them.
         */
        final List<ConnStatListener> stateListeners = new ArrayList<>();

        public boolean send(ByteBuffer packet, int resUri) { return true; }
        public int nextSeqId() { return 1; }
        /**
         * isConnected false together with link state 0 make this link report itself down.
         */
        public boolean isConnected() { return false; }
        public void registerPushListener(int uri, PushListener listener) { }
        public void unregisterPushListener(int uri, PushListener listener) { }
        public void cancelRequest(int resUri, int seqId) { }
        public int appId() { return 0; }
        public int uid() { return 0; }
        public int getNetType() { return 0; }
        public int getLinkState() { return 0; }
        public boolean isStatEnabled() { return true; }
        public void register(ConnStatListener listener) { stateListeners.add(listener); }
    }

    @Test
    public void appInCallKeepsServiceNotificationsQuiet() throws Exception {
        YYService service = Robolectric.buildService(YYService.class).create().get();
        IYYClient client = IYYClient.Stub.asInterface(
                service.onBind(new Intent(RuntimeEnvironment.getApplication(), YYService.class)));
        // Each flag is read right after its call, so setSilent(true) must set the in-call flag and
        // setSilent(false) clear it before returning.
        client.setSilent(true);
        assertTrue(TokenCallback.isInCall());
        client.setSilent(false);
        assertFalse(TokenCallback.isInCall());
    }

    @Test
    public void linkUpStartsThePushTokenKeeper() {
        YYService service = Robolectric.buildService(YYService.class).create().get();
        StateLink link = new StateLink();
        service.attachLink(link);
        // getPushManager is static on YYService and must be non-null once the link is attached.
        assertNotNull(YYService.getPushManager());
        // the push token keeper's and the stat channel's
        assertEquals(2, link.stateListeners.size());
    }
}
