/*
 * Tests StatManager against RecordingLink, a link that keeps each packet and response uri it is
 * handed and reports itself connected with stats enabled. One test builds two managers in turn, as
 * if the app restarted, and checks that the stored history holds both stats. The other checks that
 * one queued stat leaves as a length-prefixed StatsRequest whose channel, seqId and embedded
 * StatEvent decode back.
 */
package sg.bigo.sdk.stat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.sdk.stat.protocol.StatsRequest;
import sg.bigo.svcapi.linkd.ConnStatListener;
import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.svcapi.stat.StatEvent;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatManagerEncodeTest {

    /** The link as the stat manager sees it: keeps what is sent. */
    static final class RecordingLink implements LinkdCallback {
        /**
         * sent and resUris grow in step, one entry per send call, so index i in each refers to the
         * same call.
         */
        final List<ByteBuffer> sent = new ArrayList<>();
        final List<Integer> resUris = new ArrayList<>();

        public boolean send(ByteBuffer packet, int resUri) {
            sent.add(packet);
            resUris.add(resUri);
            // Returning true reports every send as accepted.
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
    }

    @Test
    public void statReportedBeforeTheStoredHistoryIsReadKeepsThatHistory() throws Exception {
        RecordingLink link = new RecordingLink();
        // onSend(event, 3, 77): the second test shows these come back as the request's channel and
        // seqId.
        new StatManager(RuntimeEnvironment.getApplication(), link).onSend(new StatEvent(7, 1, 512001, 200), 3, 77);
        // Idling runs anything this manager posted to the main looper before the second manager is
        // created.
        shadowOf(Looper.getMainLooper()).idle();

        // the app starts again and reports a stat before its stored history has been read
        new StatManager(RuntimeEnvironment.getApplication(), link).onSend(new StatEvent(7, 1, 512002, 200), 3, 78);
        shadowOf(Looper.getMainLooper()).idle();

        // A count of 2 covers one stat from each manager, 512001 and 512002.
        assertEquals(2, HistoryQueue.load(RuntimeEnvironment.getApplication()).size());
    }

    @Test
    public void queuedStatGoesOutAsAStatsRequestThatDecodes() throws Exception {
        RecordingLink link = new RecordingLink();
        StatManager manager = new StatManager(RuntimeEnvironment.getApplication(), link);
        StatEvent ev = new StatEvent(7, 1, 512001, 200);
        // The map entry travels inside the event, so the decoded copy is compared with it
        // included.
        ev.put("ip", "127.0.0.1");

        manager.onSend(ev, 3, 77);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, link.sent.size());
        // send is handed StatsResponse.URI as the uri to wait for, while the packet itself carries
        // StatsRequest.URI.
        assertEquals(sg.bigo.sdk.stat.protocol.StatsResponse.URI, (int) link.resUris.get(0));
        ByteBuffer packet = link.sent.get(0).order(ByteOrder.LITTLE_ENDIAN);
        // The first int, read little-endian, is the whole packet length, header included.
        assertEquals(packet.limit(), packet.getInt(0));
        assertEquals(StatsRequest.URI, ProtoEncoder.peekUri(packet));
        ProtoEncoder.skipHeader(packet);
        StatsRequest req = new StatsRequest();
        req.unmarshall(packet);
        assertEquals(3, req.channel);
        assertEquals(77, req.seqId);
        StatEvent back = new StatEvent();
        // req.data holds the marshalled StatEvent, which is decoded little-endian and compared by
        // toString.
        back.unmarshall(ByteBuffer.wrap(req.data).order(ByteOrder.LITTLE_ENDIAN));
        assertEquals(ev.toString(), back.toString());
    }
}
