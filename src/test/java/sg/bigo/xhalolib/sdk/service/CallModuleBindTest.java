package sg.bigo.xhalolib.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.sdk.call.CallConfig;
import sg.bigo.sdk.call.ICallProcessor;
import sg.bigo.sdk.call.ICallService;
import sg.bigo.sdk.call.proto.CallExtraKeys;
import sg.bigo.sdk.call.proto.StartCallConfirm;
import sg.bigo.sdk.call.proto.PRequestChannel2;
import sg.bigo.sdk.call.proto.PRequestChannel2Res;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.sdk.call.proto.StartCall;
import sg.bigo.sdk.call.proto.StartCallRes;
import sg.bigo.sdk.call.session.CallListener;
import sg.bigo.sdk.call.session.CallSession;
import sg.bigo.svcapi.ResultCallback;
import sg.bigo.svcapi.linkd.ConnStatListener;
import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.login.ServiceContext;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.svcapi.proto.forward.ForwardPacket;
import sg.bigo.xhalolib.sdk.client.IYYClient;
import sg.bigo.xhalolib.sdk.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CallModuleBindTest {

    /** The test link, which also keeps the push listeners the call service registers. */
    static final class PushLink implements LinkdCallback, ServiceContext {
        final List<ByteBuffer> sent = new ArrayList<>();
        final List<Integer> resUris = new ArrayList<>();
        final Map<Integer, List<PushListener>> listeners = new HashMap<>();

        public boolean send(ByteBuffer packet, int resUri) {
            sent.add(packet);
            resUris.add(resUri);
            return true;
        }

        void push(int uri, Marshallable body) {
            for (PushListener l : listeners.get(uri)) {
                l.onData(uri, ProtoEncoder.encode(uri, body), true);
            }
        }

        public int nextSeqId() { return 1; }
        public boolean isConnected() { return true; }
        public void registerPushListener(int uri, PushListener listener) {
            listeners.computeIfAbsent(uri, k -> new ArrayList<>()).add(listener);
        }
        public void unregisterPushListener(int uri, PushListener listener) { }
        public void cancelRequest(int resUri, int seqId) { }
        public int appId() { return 0; }
        public int uid() { return 0; }
        public int getNetType() { return 0; }
        public int getLinkState() { return 2; }
        public boolean isStatEnabled() { return true; }
        public void register(ConnStatListener listener) { }
        public void fetchSalt(String account, int uid, long phoneNo, boolean newSalt, ResultCallback callback) { }
    }

    private PushLink link;
    private ICallService calls;
    private int callId;
    private CallSession session;

    @Before
    public void placeCall() throws Exception {
        new AppConfig(RuntimeEnvironment.getApplication()).setLogin(42, new byte[] {1, 2, 3}, 1000);
        YYService service = Robolectric.buildService(YYService.class).create().get();
        IYYClient client = IYYClient.Stub.asInterface(
                service.onBind(new Intent(RuntimeEnvironment.getApplication(), YYService.class)));
        link = new PushLink();
        service.attachLink(link);

        // as P2pCallManager.initCallSession and its outgoing call do
        calls = ICallService.Stub.asInterface(client.getCallServiceBinder());
        session = new CallSession(RuntimeEnvironment.getApplication(), calls, new CallConfig() {
                    public int getUid() { return 42; }
                    public int getAppId() { return 0; }
                    public long getPhoneNo() { return 0L; }
                }, true);
        callId = session.makeCall(1, false, 0, "+8613800000000", 77, "+8613900000000", null);
    }

    @Test
    public void placedCallAsksTheLinkForAChannelToTheCallee() throws Exception {

        assertNotEquals(0, callId);
        assertEquals(1, link.sent.size());
        assertEquals(4808, (int) link.resUris.get(0));
        ByteBuffer packet = link.sent.get(0).duplicate().order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(4552, ProtoEncoder.peekUri(packet));
        ProtoEncoder.skipHeader(packet);
        PRequestChannel2 req = new PRequestChannel2();
        req.unmarshall(packet);
        assertEquals(42, req.uid);
        assertEquals(2, req.uidInfos.size());
        assertEquals(77, req.uidInfos.get(1).uid);
    }

    @Test
    public void secondCallWhileOneIsPlacedIsRefused() throws Exception {
        assertEquals(0, calls.makeCall(1, false, 0, "+8613800000000", 78, "+8613700000000"));
        assertEquals(1, link.sent.size());
    }

    @Test
    public void channelAnswerPagesTheCalleeThroughTheLink() throws Exception {
        answerChannel();

        assertEquals(2, link.sent.size());
        ByteBuffer packet = link.sent.get(1).duplicate().order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(2340, ProtoEncoder.peekUri(packet));
        ProtoEncoder.skipHeader(packet);
        ForwardPacket forward = new ForwardPacket();
        forward.unmarshall(packet);
        assertEquals(6088, forward.uri);
        assertEquals(77, forward.header.toUid);
        StartCall page = new StartCall();
        page.unmarshall(ByteBuffer.wrap(forward.payload).order(ByteOrder.LITTLE_ENDIAN));
        assertEquals(555, page.sid);
        assertEquals(42, page.fromUid);
        assertEquals(callId, page.params.ssrcId);
    }

    @Test
    public void pagedCallOutlivesTheUiTimeoutWhileTheSessionPings() throws Exception {
        answerChannel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        assertTrue(session.isInCall());
        assertEquals(callId, ICallProcessor.Stub.asInterface(calls.asBinder()).getCallManager().getCallState());
    }

    @Test
    public void lateCopyOfAnEndedCallsStartCallIsRefused() throws Exception {
        session.hangup(callId, null);
        StartCall call = peerStartCall();
        fromPeer(6088, 9, call);
        StartCallConfirm confirm = new StartCallConfirm();
        confirm.sid = 888;
        confirm.fromUid = 99;
        fromPeer(8648, 10, confirm);
        // the callee hangs up, so no call is left
        session.hangup(session.getCurrentCallId(), null);
        int sentBefore = link.sent.size();
        // the peer's earlier copy, delivered out of order after the later one
        fromPeer(6088, 5, call);

        assertEquals(sentBefore + 1, link.sent.size());
        ByteBuffer packet = link.sent.get(sentBefore).duplicate().order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(2340, ProtoEncoder.peekUri(packet));
        ProtoEncoder.skipHeader(packet);
        ForwardPacket forward = new ForwardPacket();
        forward.unmarshall(packet);
        assertEquals(6600, forward.uri);
        assertEquals(99, forward.header.toUid);
    }

    private void answerChannel() {
        PRequestChannel2Res res = new PRequestChannel2Res();
        res.seqId = 1;
        res.sid = 555;
        for (int uid : new int[] {42, 77}) {
            PYYMediaServerInfo ms = new PYYMediaServerInfo();
            ms.uid = uid;
            res.mediaServers.add(ms);
        }
        link.push(4808, res);
    }

    /** The peer's (uid 99) start of call 888. */
    private static StartCall peerStartCall() {
        StartCall call = new StartCall();
        call.sid = 888;
        call.fromUid = 99;
        call.params.ssrcId = 1234;
        call.params.extras.put(CallExtraKeys.KEY_USER_INFO, "{}".getBytes());
        return call;
    }

    /** Hands body to the call service as the peer's message uri, forwarded by the link (2340). */
    private void fromPeer(int uri, int seq, Marshallable body) {
        ByteBuffer bb = ByteBuffer.allocate(body.size()).order(ByteOrder.LITTLE_ENDIAN);
        body.marshall(bb);
        ForwardPacket forward = new ForwardPacket();
        forward.uri = uri;
        forward.header.uid = 99;
        forward.header.seq = seq;
        forward.payload = bb.array();
        link.push(2340, forward);
    }

    @Test
    public void incomingCallReachesTheAppListener() throws Exception {
        session.hangup(callId, null);
        List<Integer> incoming = new ArrayList<>();
        session.setCallListener((CallListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CallListener.class}, (proxy, m, args) -> {
                    if (m.getName().equals("onIncomingCall")) {
                        incoming.add((Integer) args[0]);
                    }
                    return null;
                }));
        StartCall call = peerStartCall();
        fromPeer(6088, 5, call);
        StartCallConfirm confirm = new StartCallConfirm();
        confirm.sid = 888;
        confirm.fromUid = 99;
        fromPeer(8648, 6, confirm);

        assertEquals(1, incoming.size());
        assertEquals(session.getCurrentCallId(), (int) incoming.get(0));
        assertTrue(session.isCallRinging(incoming.get(0)));
    }

    @Test
    public void incomingCallTakenUpByMakeCallIsAnswered() throws Exception {
        session.hangup(callId, null);
        fromPeer(6088, 5, peerStartCall());
        StartCallConfirm confirm = new StartCallConfirm();
        confirm.sid = 888;
        confirm.fromUid = 99;
        fromPeer(8648, 6, confirm);
        int sentBefore = link.sent.size();

        assertEquals(session.getCurrentCallId(), calls.makeCall(1, true, 0, "+8613800000000", 99, ""));
        assertEquals(sentBefore + 1, link.sent.size());
        ByteBuffer packet = link.sent.get(sentBefore).duplicate().order(ByteOrder.LITTLE_ENDIAN);
        ProtoEncoder.skipHeader(packet);
        ForwardPacket forward = new ForwardPacket();
        forward.unmarshall(packet);
        assertEquals(6600, forward.uri);
        StartCallRes answer = new StartCallRes();
        answer.unmarshall(ByteBuffer.wrap(forward.payload).order(ByteOrder.LITTLE_ENDIAN));
        assertTrue(answer.accept);
    }
}
