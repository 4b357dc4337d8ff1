package sg.bigo.xhalo.iheima.chat.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.sdk.call.proto.PRequestChannel2Res;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.forward.ForwardPacket;
import sg.bigo.sdk.call.proto.CallExtraKeys;
import sg.bigo.sdk.call.proto.StartCall;
import sg.bigo.sdk.call.proto.StartCallConfirm;
import sg.bigo.svcapi.ResultCallback;
import sg.bigo.svcapi.linkd.ConnStatListener;
import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.login.ServiceContext;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.service.YYService;

@RunWith(ProgramHost.Runner.class)
public class P2pCallJobTest {
    static final class Link implements LinkdCallback, ServiceContext {
        final List<ByteBuffer> sent = new ArrayList<>();
        final Map<Integer, List<PushListener>> listeners = new HashMap<>();
        public boolean send(ByteBuffer packet, int resUri) { sent.add(packet); return true; }
        public int nextSeqId() { return 1; }
        public boolean isConnected() { return true; }
        public void registerPushListener(int uri, PushListener l) { listeners.computeIfAbsent(uri, k -> new ArrayList<>()).add(l); }
        public void unregisterPushListener(int uri, PushListener listener) { }
        public void cancelRequest(int resUri, int seqId) { }
        public int appId() { return 0; }
        public int uid() { return 42; }
        public int getNetType() { return 0; }
        public int getLinkState() { return 2; }
        void push(int uri, Marshallable body) {
            for (PushListener l : listeners.get(uri)) {
                l.onData(uri, ProtoEncoder.encode(uri, body), true);
            }
        }
        public boolean isStatEnabled() { return true; }
        public void register(ConnStatListener listener) { }
        public void fetchSalt(String account, int uid, long phoneNo, boolean newSalt, ResultCallback callback) { }
    }

    /** The service the app bound (YYGlobals) takes the test's link; its modules are created anew on it. */
    static Link attachLink() throws Exception {
        Object binder = YYGlobals.getService();
        Field f = binder.getClass().getDeclaredField("service");
        f.setAccessible(true);
        Link link = new Link();
        ((YYService) f.get(binder)).attachLink(link);
        return link;
    }

    /** The call button of a chat asks the link for a channel to the peer; the call screen stays up while the
     * callee is paged, and its hang-up tells the callee (StopCall in a forward), leaves the channel and closes. */
    @Test
    public void voiceCallFromTimelineStaysOpenUntilHangUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setRunningStatus(app, 4);
        new AppConfig(app).setLogin(42, new byte[] {1}, 0);
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class,
                new Intent(app, TimelineActivity.class).putExtra(TimelineActivity.EXTRA_CHAT_ID, 77L)).setup().get();
        idle(0);
        Link link = attachLink();
        timeline.findViewById(R.id.layout_voice_call).performClick();
        Intent open = shadowOf(timeline).getNextStartedActivity();
        assertEquals(P2pCallActivity.class.getName(), open.getComponent().getClassName());
        P2pCallActivity call = Robolectric.buildActivity(P2pCallActivity.class, open).setup().get();
        idle(1);
        assertEquals(4552, uri(link.sent.get(0)));

        PRequestChannel2Res res = new PRequestChannel2Res();
        res.seqId = 1;
        res.sid = 555;
        for (int uid : new int[] {42, 77}) {
            PYYMediaServerInfo ms = new PYYMediaServerInfo();
            ms.uid = uid;
            res.mediaServers.add(ms);
        }
        link.push(4808, res);
        idle(20);
        assertFalse(call.isFinishing());
        assertTrue(call.findViewById(R.id.layout_p2p_call_out).isShown());

        int before = link.sent.size();
        call.findViewById(R.id.layout_call_hang_on).performClick();
        idle(1);
        assertTrue(call.isFinishing());
        List<Integer> uris = new ArrayList<>();
        for (ByteBuffer b : link.sent.subList(before, link.sent.size())) {
            uris.add(uri(b));
        }
        assertTrue(uris.toString(), uris.contains(2340) && uris.contains(1480));
        ByteBuffer stop = link.sent.get(before + uris.indexOf(2340)).duplicate().order(ByteOrder.LITTLE_ENDIAN);
        ProtoEncoder.skipHeader(stop);
        ForwardPacket forward = new ForwardPacket();
        forward.unmarshall(stop);
        assertEquals(6344, forward.uri);
        assertEquals(77, forward.header.toUid);
    }

    static int uri(ByteBuffer packet) {
        return ProtoEncoder.peekUri(packet.duplicate().order(ByteOrder.LITTLE_ENDIAN));
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
    /** Hands body to the call service as the peer's (uid 99) message uri, forwarded by the link (2340). */
    private static void fromPeer(Link link, int uri, int seq, Marshallable body) {
        ByteBuffer bb = ByteBuffer.allocate(body.size()).order(ByteOrder.LITTLE_ENDIAN);
        body.marshall(bb);
        ForwardPacket forward = new ForwardPacket();
        forward.uri = uri;
        forward.header.uid = 99;
        forward.header.seq = seq;
        forward.payload = bb.array();
        link.push(2340, forward);
    }

    /** The forwards sent to the peer from index from on, as their inner uris. */
    private static List<Integer> toPeer(Link link, int from) throws Exception {
        List<Integer> uris = new ArrayList<>();
        for (ByteBuffer b : link.sent.subList(from, link.sent.size())) {
            ByteBuffer packet = b.duplicate().order(ByteOrder.LITTLE_ENDIAN);
            if (ProtoEncoder.peekUri(packet) == 2340) {
                ProtoEncoder.skipHeader(packet);
                ForwardPacket forward = new ForwardPacket();
                forward.unmarshall(packet);
                assertEquals(99, forward.header.toUid);
                uris.add(forward.uri);
            }
        }
        return uris;
    }

    /** The peer's message seqs: the call service drops a StartCall whose seq it has seen from that peer. */
    private static int seq = 5;

    /** The peer's StartCall reaches the service while the app's call session has joined it. */
    private P2pCallActivity ring(Link[] linkOut) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new AppConfig(app).setLogin(42, new byte[] {1}, 0);
        YYGlobals.bindYYService(app);
        idle(0);
        Link link = linkOut[0] = attachLink();
        // as BaseActivity does once the service is bound
        P2pCallManager.getInstance(app).initCallSession();
        StartCall call = new StartCall();
        call.sid = 888;
        call.fromUid = 99;
        call.params.ssrcId = 1234;
        call.params.extras.put(CallExtraKeys.KEY_USER_INFO, "{}".getBytes());
        fromPeer(link, 6088, seq++, call);
        StartCallConfirm confirm = new StartCallConfirm();
        confirm.sid = 888;
        confirm.fromUid = 99;
        fromPeer(link, 8648, seq++, confirm);
        Intent open = shadowOf(app).getNextStartedActivity();
        while (!open.getComponent().getClassName().equals(P2pCallActivity.class.getName())) {
            open = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(P2pCallManager.getInstance(app).callSession.getCurrentCallId(), open.getIntExtra("extra_callid", 0));
        P2pCallActivity screen = Robolectric.buildActivity(P2pCallActivity.class, open).setup().get();
        idle(1);
        assertTrue(screen.findViewById(R.id.layout_p2p_call_in).isShown());
        return screen;
    }

    /** The manager is the process's singleton and keeps the application it was made with; each test has its own. */
    @Before
    public void freshCallManager() throws Exception {
        Field f = P2pCallManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void endCall() {
        P2pCallManager.getInstance(RuntimeEnvironment.getApplication()).hangup();
    }

    /** An incoming call opens the ringing screen; its accept button answers the peer (StartCallRes, 6600). */
    @Test
    public void incomingCallRingsAndAcceptAnswersThePeer() throws Exception {
        Link[] link = new Link[1];
        P2pCallActivity screen = ring(link);
        int before = link[0].sent.size();
        screen.findViewById(R.id.lv_accept).performClick();
        idle(1);
        assertEquals(Arrays.asList(6600), toPeer(link[0], before));
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.layout_p2p_call_voice).isShown());
    }

    /** Its reject button ends the call: the peer hears StopCall (6344) and the screen closes. */
    @Test
    public void rejectingAnIncomingCallTellsThePeerAndCloses() throws Exception {
        Link[] link = new Link[1];
        P2pCallActivity screen = ring(link);
        int before = link[0].sent.size();
        screen.findViewById(R.id.lv_reject).performClick();
        idle(1);
        assertEquals(Arrays.asList(6344), toPeer(link[0], before));
        assertTrue(screen.isFinishing());
    }

    /** Leaving the ringing screen posts the call's notification; its tap (an action, no component) opens the call
     * screen again, which rings as the voice call it is. */
    @Test
    public void callNotificationReopensTheRingingScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        P2pCallActivity screen = ring(new Link[1]);
        screen.onStop();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(nm).getNotification(999).contentIntent).getSavedIntent();
        ResolveInfo target = app.getPackageManager().resolveActivity(tap, 0);
        assertEquals(P2pCallActivity.class.getName(), target.activityInfo.name);
        P2pCallActivity again = Robolectric.buildActivity(P2pCallActivity.class,
                new Intent(tap).setClassName(app, target.activityInfo.name)).setup().get();
        idle(1);
        assertTrue(again.findViewById(R.id.layout_p2p_call_in).findViewById(R.id.rl_bottom_voice).isShown());
    }
}
