/*
 * Binds the service, attaches a link that records outgoing URIs and keeps the push listeners
 * registered on it, then registers a switch listener with the lottery module. Registering sends
 * the switch request; the test then builds the server's answer by hand and hands it to the
 * listener registered for its URI, as the link would. The listener's two methods write into one
 * list, statuses as they are and codes negated, so the final list tells which method ran.
 */
package sg.bigo.xhalolib.sdk.module.lottery;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.IBinder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import sg.bigo.xhalolib.sdk.service.YYService;

/**
 * The app asks the bound service's lottery module for the lottery switch: the request goes to the
 * link, and the server's answer reaches the app's listener (200: the status; else the code).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LotterySwitchTest {

    static final class RecordingLink implements LinkdCallback {
        final List<Integer> sentUris = new ArrayList<>();
        final Map<Integer, PushListener> listeners = new HashMap<>();

        public boolean send(ByteBuffer packet, int resUri) {
            // The little-endian int at byte 4 is the request's URI.
            sentUris.add(packet.order(ByteOrder.LITTLE_ENDIAN).getInt(4));
            return true;
        }

        /**
         * Fixed at 7, so the hand-built answer can carry the matching sequence number.
         */
        public int nextSeqId() { return 7; }
        public boolean isConnected() { return true; }
        public void registerPushListener(int uri, PushListener listener) { listeners.put(uri, listener); }
        public void unregisterPushListener(int uri, PushListener listener) { }
        public void cancelRequest(int resUri, int seqId) { }
        public int appId() { return 0; }
        public int uid() { return 0; }
        public int getNetType() { return 0; }
        public int getLinkState() { return 2; }
        public boolean isStatEnabled() { return true; }
        public void register(ConnStatListener listener) { }
    }

    @Test
    public void switchRequestReachesTheLinkAndTheAnswerReachesTheListener() throws Exception {
        RecordingLink link = new RecordingLink();
        YYService service = Robolectric.buildService(YYService.class).create().get();
        IBinder binder = service.onBind(new Intent(RuntimeEnvironment.getApplication(), YYService.class));
        service.attachLink(link);
        ILotteryManager lottery = IYYClient.Stub.asInterface(binder).getLotteryModule();
        final List<Integer> heard = new ArrayList<>();

        lottery.register(new IGetLotterySwitchListener.Stub() {
            @Override public void onSwitchStatus(int status) { heard.add(status); }
            @Override public void onSwitchUpdate(int code) { heard.add(-code); }
        });
        // 10 header bytes plus a 10-byte body (4 + 4 + 2); the length written first is the total,
        // 20.
        ByteBuffer answer = ByteBuffer.allocate(10 + 10).order(ByteOrder.LITTLE_ENDIAN);
        // After the header: sequence 7, code 200, then the status 1 as a short.
        answer.putInt(20).putInt(141341).putShort((short) 200).putInt(7).putInt(200).putShort((short) 1);
        answer.flip();
        // Throws if the module had not registered a listener for 141341 by this point.
        link.listeners.get(141341).onData(141341, answer, true);

        assertEquals(Arrays.asList(141085), link.sentUris);
        // 1 is the status, not a negated code, so onSwitchStatus ran.
        assertEquals(Arrays.asList(1), heard);
    }
}
