/*
 * Builds a PushMessageDispatcher on a linkd service that records every packet sent, then delivers
 * the same encoded third-party push twice. Both deliveries must be acked with the push's msgId and
 * seqId and uid 1234. Only one push-data broadcast may go out, carrying the message text.
 */
package sg.bigo.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.sdk.push.proto.PCS_ThirdPartyAppPushMsg;
import sg.bigo.sdk.push.proto.PCS_ThirdPartyAppPushMsgAck;
import sg.bigo.svcapi.BaseService;
import sg.bigo.svcapi.SdkConfig;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.svcapi.proto.PushListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushMessageDispatcherTest {

    @Test
    public void everyLinkdPushIsAckedButARepeatIsDispatchedOnce() throws Exception {
        final List<ByteBuffer> sent = new ArrayList<>();
        // send records the packet and returns the result of add, which is true. The other methods
        // give fixed answers: connected, app 18, uid 1234.
        BaseService linkd = new BaseService() {
            public boolean send(ByteBuffer packet, int resUri) { return sent.add(packet); }
            public int nextSeqId() { return 1; }
            public boolean isConnected() { return true; }
            public void registerPushListener(int uri, PushListener listener) { }
            public void unregisterPushListener(int uri, PushListener listener) { }
            public void cancelRequest(int resUri, int seqId) { }
            public int appId() { return 18; }
            public int uid() { return 1234; }
            public int getNetType() { return 1; }
            public int getLinkState() { return 2; }
            public boolean isStatEnabled() { return false; }
        };
        SdkConfig config = new SdkConfig() {
            public int appId() { return 18; }
            public int uid() { return 1234; }
        };
        Application app = RuntimeEnvironment.getApplication();
        // Built on the application, so its broadcasts are sent through app, where the shadow below
        // lists them.
        PushMessageDispatcher dispatcher = new PushMessageDispatcher(app, linkd, config);

        PCS_ThirdPartyAppPushMsg push = new PCS_ThirdPartyAppPushMsg();
        push.seqId = 5;
        push.msgId = 77;
        push.msgType = 1;
        push.title = "t";
        push.msg = "hello";
        push.sound = "";
        push.extra = "";
        push.reserved = "";
        push.pushType = 1;
        ByteBuffer packet = ProtoEncoder.encode(745757, push);
        // Each onData gets its own duplicate of the same encoded packet, so the second delivery
        // reads the same bytes from the start whatever the first did to its buffer.
        dispatcher.onData(745757, packet.duplicate(), true);
        dispatcher.onData(745757, packet.duplicate(), true);

        // Both deliveries were acked, the repeat included.
        assertEquals(2, sent.size());
        for (ByteBuffer ackPacket : sent) {
            assertEquals(746013, ProtoEncoder.peekUri(ackPacket));
            ProtoEncoder.skipHeader(ackPacket);
            PCS_ThirdPartyAppPushMsgAck ack = new PCS_ThirdPartyAppPushMsgAck();
            ack.unmarshall(ackPacket);
            assertEquals(77, ack.msgId);
            assertEquals(5, ack.seqId);
            // uid 1234 is given by both the service and the config, so this check does not tell
            // which one the ack used.
            assertEquals(1234, ack.uid);
        }
        int dispatched = 0;
        // getBroadcastIntents lists every broadcast the app sent. Only those with the push-data
        // action are counted, and each is checked for the message text.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (PushUtil.ACTION_PUSH_DATA.equals(i.getAction())) {
                dispatched++;
                assertEquals("hello", ((PushPayload) i.getParcelableExtra(PushUtil.EXTRA_PAYLOAD)).msg);
            }
        }
        // Two deliveries with the same msgId and seqId produce one broadcast, so the repeat was
        // not dispatched again.
        assertEquals(1, dispatched);
    }
}
