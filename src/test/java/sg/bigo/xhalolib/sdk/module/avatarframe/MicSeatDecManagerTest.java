/*
 * Drives MicSeatDecManagerImpl through a fake link that records sent packets and push
 * registrations, then feeds marshalled replies back through onData. One test decodes a frame-list
 * request, answers it twice by its seq id and waits past the timeout, expecting a single list
 * callback. The other lets a request time out and then routes two operation pushes to a switch
 * listener.
 */
package sg.bigo.xhalolib.sdk.module.avatarframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.linkd.ConnStatListener;
import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.micseatdec.AFInfo;
import sg.bigo.xhalolib.sdk.protocol.micseatdec.AvatarFrameOpReq;
import sg.bigo.xhalolib.sdk.protocol.micseatdec.GetAvatarFrameListReq;
import sg.bigo.xhalolib.sdk.protocol.micseatdec.GetAvatarFrameListRes;
import sg.bigo.xhalolib.sdk.util.RequestTimeouts;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MicSeatDecManagerTest {
    /** The link as the manager sees it: keeps what is sent, hands out rising seq ids. */
    static final class Link implements LinkdCallback {
        final List<ByteBuffer> sent = new ArrayList<>();
        final List<Integer> pushUris = new ArrayList<>();
        /**
         * Starts at 100 and is pre-incremented, so the first request gets 101. The second test
         * builds its push seq ids from this counter.
         */
        int seq = 100;

        @Override public boolean send(ByteBuffer packet, int resUri) { sent.add(packet); return true; }
        @Override public int nextSeqId() { return ++seq; }
        @Override public boolean isConnected() { return true; }
        /**
         * Keeps each registered uri so the first test can check that the manager registered for
         * list answers while it was constructed.
         */
        @Override public void registerPushListener(int uri, PushListener listener) { pushUris.add(uri); }
        @Override public void unregisterPushListener(int uri, PushListener listener) { }
        @Override public void cancelRequest(int resUri, int seqId) { }
        @Override public int appId() { return 0; }
        @Override public int uid() { return 0; }
        @Override public int getNetType() { return 0; }
        @Override public int getLinkState() { return 0; }
        @Override public boolean isStatEnabled() { return false; }
        @Override public void register(ConnStatListener listener) { }
    }

    static final class Answers extends AvatarFrameListListener.Stub {
        final List<String> seen = new ArrayList<>();

        /**
         * Records only the first frame's aid, so each list answer sent here carries at least one
         * frame.
         */
        @Override public void onAvatarFrameList(List<AFInfo> list) { seen.add("list " + list.get(0).aid); }
        @Override public void onError(int errorCode) { seen.add("error " + errorCode); }
    }

    private Link link;
    private MicSeatDecManagerImpl manager;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        link = new Link();
        manager = new MicSeatDecManagerImpl(context, new AppConfig(context), link);
    }

    private static ByteBuffer answer(int uri, sg.bigo.xhalolib.sdk.proto.Marshallable res) {
        return ProtoCodec.marshall(uri, res);
    }

    @Test
    public void framePageAnswerReachesTheCallerOnceBySeqId() throws Exception {
        assertTrue(link.pushUris.contains(GetAvatarFrameListRes.uri));
        Answers answers = new Answers();
        manager.getAvatarFrameList(3, answers);

        // Sent packets are read little-endian. skipHeader moves past the header so that unmarshall
        // starts at the request body.
        ByteBuffer out = link.sent.get(0).order(ByteOrder.LITTLE_ENDIAN);
        ProtoCodec.skipHeader(out);
        GetAvatarFrameListReq req = new GetAvatarFrameListReq();
        req.unmarshall(out);
        assertEquals(3, req.page);
        // The page is the one asked for; the size of 20 comes from the manager, since the caller
        // passed none.
        assertEquals(20, req.psize);

        GetAvatarFrameListRes res = new GetAvatarFrameListRes();
        // Copying the request's seq id is what lets the manager match this answer to the pending
        // request.
        res.seqid = req.seqid;
        AFInfo frame = new AFInfo();
        frame.aid = 7;
        res.afList.add(frame);
        manager.onData(GetAvatarFrameListRes.uri, answer(GetAvatarFrameListRes.uri, res), true);
        // the request was taken by the first answer: a repeat and the timeout find nothing
        manager.onData(GetAvatarFrameListRes.uri, answer(GetAvatarFrameListRes.uri, res), true);
        // Idles the main looper just past the default timeout so a pending timeout would fire. The
        // single entry expected below shows that neither the repeat nor the timeout reached the
        // caller.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RequestTimeouts.DEFAULT_TIMEOUT + 1));

        assertEquals(List.of("list 7"), answers.seen);
    }

    @Test
    public void unansweredPageTimesOutWithCode13AndSwitchAnswerPicksTheBranch() throws Exception {
        Answers answers = new Answers();
        manager.getAvatarFrameList(1, answers);
        // With no answer, passing the timeout delivers onError with 13.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RequestTimeouts.DEFAULT_TIMEOUT + 1));
        assertEquals(List.of("error 13"), answers.seen);

        final List<String> switches = new ArrayList<>();
        AvatarFrameSwitchListener.Stub switchListener = new AvatarFrameSwitchListener.Stub() {
            @Override public void onEnabled(int category) { switches.add("on " + category); }
            @Override public void onDisabled(int category) { switches.add("off " + category); }
            // Returning the stub itself means both set calls below hand over the same binder. The
            // two switch entries expected at the end show no doubled callbacks.
            @Override public android.os.IBinder asBinder() { return this; }
        };
        manager.setAvatarFrameSwitchListener(switchListener);
        manager.setAvatarFrameSwitchListener(switchListener);
        AvatarFrameOpReq enabled = new AvatarFrameOpReq();
        // The two pushes get different seq ids from the counter: one below its last value, and the
        // last value itself.
        enabled.seqid = link.seq - 1;
        // This push sets code 2 and is expected as onEnabled(2). The next sets extra 4 instead and
        // is expected as onDisabled(4).
        enabled.code = 2;
        AvatarFrameOpReq disabled = new AvatarFrameOpReq();
        disabled.seqid = link.seq;
        disabled.extra = 4;
        manager.onData(AvatarFrameOpReq.uri, answer(AvatarFrameOpReq.uri, enabled), true);
        manager.onData(AvatarFrameOpReq.uri, answer(AvatarFrameOpReq.uri, disabled), true);
        assertEquals(List.of("on 2", "off 4"), switches);
    }
}
