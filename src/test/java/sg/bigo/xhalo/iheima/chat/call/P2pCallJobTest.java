package sg.bigo.xhalo.iheima.chat.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.sdk.call.proto.Alerting;
import sg.bigo.sdk.call.proto.CallExtraKeys;
import sg.bigo.sdk.call.proto.ExChangeInfo;
import sg.bigo.sdk.call.proto.PRequestChannel2;
import sg.bigo.sdk.call.proto.PRequestChannel2Res;
import sg.bigo.sdk.call.proto.PUidInfo;
import sg.bigo.sdk.call.proto.StartCall;
import sg.bigo.sdk.call.proto.StartCallConfirm;
import sg.bigo.sdk.call.proto.StartCallRes;
import sg.bigo.sdk.call.proto.StopCall;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.forward.ForwardPacket;
import sg.bigo.talriria.iheima.calllog.CallLogInImActivity;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.calllog.CallLogManager;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.model.CallRecordSummary;
import standin.link.Calls;
import standin.link.LinkServer;

/**
 * One-to-one calls from the start command against the stand-in server: the app's user (A) and a second user (B) on a
 * link of its own, which plays the other phone's call signals through the server's forward (2340).
 */
@RunWith(ProgramHost.Runner.class)
public class P2pCallJobTest {
    static final int FORWARD = 2340;

    /** B's side of the calls: the signals it gets and sends, each carried in a forward. */
    static final class Peer {
        final OtherUser user;
        final int ssrcId = 4321;

        Peer(OtherUser user) {
            this.user = user;
        }

        /** The next signal with this uri that reaches B (others are passed over). */
        <T extends Marshallable> T next(int uri, T into) throws Exception {
            for (int i = 0; i < 20; i++) {
                ForwardPacket forward = user.next(FORWARD, new Sdk<>(new ForwardPacket())).packet;
                if (forward.uri == uri) {
                    into.unmarshall(ByteBuffer.wrap(forward.payload).order(ByteOrder.LITTLE_ENDIAN));
                    return into;
                }
            }
            throw new AssertionError("no signal " + uri);
        }

        void send(int toUid, int uri, Marshallable body) throws Exception {
            ForwardPacket forward = new ForwardPacket();
            forward.uri = uri;
            forward.header.fromUid = user.uid;
            forward.header.toUid = toUid;
            ByteBuffer payload = ByteBuffer.allocate(body.size()).order(ByteOrder.LITTLE_ENDIAN);
            body.marshall(payload);
            forward.payload = payload.array();
            user.send(FORWARD, new Sdk<>(forward));
        }

        /** B rings A: a channel from the server, then the StartCall, A's Alerting and B's confirm. */
        Alerting call(int a) throws Exception {
            PRequestChannel2 req = new PRequestChannel2();
            req.seqId = 7;
            for (int uid : new int[] {user.uid, a}) {
                PUidInfo member = new PUidInfo();
                member.uid = uid;
                req.uidInfos.add(member);
            }
            user.send(4552, new Sdk<>(req));
            PRequestChannel2Res channel = user.next(4808, new Sdk<>(new PRequestChannel2Res())).packet;
            StartCall start = new StartCall();
            start.sid = channel.sid;
            start.fromUid = user.uid;
            start.toUid = a;
            start.flags = 17;
            start.params.ssrcId = ssrcId;
            start.params.extras.put(CallExtraKeys.KEY_USER_INFO, "{}".getBytes());
            send(a, 6088, start);
            Alerting alerting = next(7112, new Alerting());
            StartCallConfirm confirm = new StartCallConfirm();
            confirm.sid = channel.sid;
            confirm.fromUid = user.uid;
            confirm.dSrcId = alerting.ssrcId;
            send(a, 8648, confirm);
            return alerting;
        }
    }

    /** A call packet (sg.bigo.svcapi.proto) as OtherUser sends and reads the service modules' packets. */
    static final class Sdk<T extends Marshallable> implements sg.bigo.xhalolib.sdk.proto.Marshallable {
        final T packet;

        Sdk(T packet) {
            this.packet = packet;
        }

        public int size() {
            return packet.size();
        }

        public ByteBuffer marshall(ByteBuffer out) {
            return packet.marshall(out);
        }

        public void unmarshall(ByteBuffer in) {
            try {
                packet.unmarshall(in);
            } catch (InvalidProtocolData e) {
                throw new AssertionError(e);
            }
        }
    }

    LinkServer server;
    OtherUser b;
    Peer peer;

    /** The manager is the process's singleton and keeps the application it was made with; each test has its own. */
    @Before
    public void signIn() throws Exception {
        Field f = P2pCallManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        server = ProgramHost.startServers();
        b = new OtherUser(server, "callee b");
        peer = new Peer(b);
        SignedInHost.start("caller a");
        // the call records of the tests before
        CallDatabaseFactory.getDatabase().delete("calls", null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA");
    }

    @After
    public void signOut() throws Exception {
        P2pCallManager.getInstance(RuntimeEnvironment.getApplication()).hangup();
        b.close();
        SignedInHost.stop(server);
    }

    /** A taps the chat's call button (voice or video): the call screen that opens. */
    P2pCallActivity callFromChat(int button) {
        Application app = RuntimeEnvironment.getApplication();
        TimelineActivity chat = Robolectric.buildActivity(TimelineActivity.class,
                new Intent(app, TimelineActivity.class).putExtra(TimelineActivity.EXTRA_CHAT_ID, (long) b.uid)).setup().get();
        chat.findViewById(button).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(P2pCallActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(P2pCallActivity.class, open).setup().get();
    }

    /** B answers A's call: its Alerting, then (after A's confirm) its StartCallRes. */
    StartCall answer(boolean accept) throws Exception {
        StartCall start = peer.next(6088, new StartCall());
        Alerting alerting = new Alerting();
        alerting.sid = start.sid;
        alerting.fromUid = b.uid;
        alerting.ssrcId = peer.ssrcId;
        alerting.dSrcId = start.params.ssrcId;
        peer.send(start.fromUid, 7112, alerting);
        peer.next(8648, new StartCallConfirm());
        StartCallRes res = new StartCallRes();
        res.accept = accept;
        res.sid = start.sid;
        res.fromUid = b.uid;
        res.peerInfo.ssrcId = start.params.ssrcId;
        peer.send(start.fromUid, 6600, res);
        return start;
    }

    /** The ringing screen that A's incoming call opens. */
    static P2pCallActivity ringing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] open = new Intent[1];
        SignedInHost.waitFor(() -> {
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(P2pCallActivity.class.getName())) {
                    open[0] = next;
                    return true;
                }
            }
            return false;
        });
        P2pCallActivity screen = Robolectric.buildActivity(P2pCallActivity.class, open[0]).setup().get();
        SignedInHost.waitFor(() -> screen.findViewById(R.id.layout_p2p_call_in).isShown());
        return screen;
    }

    static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).isShown();
    }

    /** A calls B from their chat; B's link gets the call and accepts; A's screen shows the call up until A hangs
     * up, which B's link is told; the call shows in A's call log. */
    @Test
    public void voiceCallFromTheChatIsUpUntilHangUp() throws Exception {
        P2pCallActivity call = callFromChat(R.id.layout_voice_call);
        StartCall start = answer(true);
        assertEquals(0, start.flags & 2);
        SignedInHost.waitFor(() -> shown(call, R.id.layout_p2p_call_voice));

        call.findViewById(R.id.layout_voice_main_hang_on).performClick();
        assertEquals(start.sid, peer.next(6344, new StopCall()).sid);
        assertTrue(call.isFinishing());

        assertEquals(b.uid, callLogPeer());
    }

    /** The peer's chat of the one line that A's call log (the chats tab's call-log chat) lists. */
    static long callLogPeer() throws Exception {
        CallLogInImActivity log = Robolectric.buildActivity(CallLogInImActivity.class).setup().get();
        ListView rows = (ListView) log.findViewById(R.id.listView_calllog);
        SignedInHost.waitFor(() -> !CallLogManager.getInstance().isLoading() && rows.getAdapter().getCount() == 1);
        return ((CallRecordSummary) rows.getAdapter().getItem(0)).record.chatId;
    }

    /** The chat's video button pages B for a video call, which B accepts: A's screen shows the video call until B
     * hangs up (with the reason the app sends on hang-up), and the call shows in A's call log under B. */
    @Test
    public void videoCallFromTheChat() throws Exception {
        P2pCallActivity call = callFromChat(R.id.layout_video_call);
        StartCall start = answer(true);
        assertEquals(2, start.flags & 2);
        SignedInHost.waitFor(() -> shown(call, R.id.layout_p2p_call_video));

        StopCall stop = new StopCall();
        stop.sid = start.sid;
        stop.fromUid = b.uid;
        stop.dSrcId = start.params.ssrcId;
        stop.reason = 6912;
        peer.send(start.fromUid, 6344, stop);
        SignedInHost.waitFor(call::isFinishing);
        assertEquals(b.uid, callLogPeer());
    }

    /** A video call from the chat that B accepted, up on A's screen. */
    StartCall videoCallUp(P2pCallActivity call) throws Exception {
        StartCall start = answer(true);
        SignedInHost.waitFor(() -> shown(call, R.id.layout_p2p_call_video));
        return start;
    }

    /** B tells A's call what its side did, as the call's ExChangeInfo (8136) carries it: a key and its value. */
    void peerDid(StartCall start, String key, String value) throws Exception {
        ExChangeInfo info = new ExChangeInfo();
        info.fromUid = b.uid;
        info.toUid = start.fromUid;
        info.infos.put(0, key);
        info.infos.put(1, value);
        peer.send(start.fromUid, 8136, info);
    }

    /** What A's call next tells B of A's side (key=value). */
    String toldPeer() throws Exception {
        ExChangeInfo info = peer.next(8136, new ExChangeInfo());
        return info.infos.get(0) + "=" + info.infos.get(1);
    }

    static boolean showsText(Activity screen, int id, int text) {
        TextView view = screen.findViewById(id);
        return view.isShown() && view.getText().toString().equals(screen.getString(text));
    }

    /** In a video call B turns its camera off: A's video screen says the other side's camera is off. */
    @Test
    public void thePeersCameraOffShowsOnTheVideoCall() throws Exception {
        P2pCallActivity call = callFromChat(R.id.layout_video_call);
        StartCall start = videoCallUp(call);
        peerDid(start, "stopVideoCall", "");
        SignedInHost.waitFor(() -> showsText(call, R.id.txt_video_suggest,
                R.string.talriria_chat_p2p_video_call_suggest_remote_closecamera));
    }

    /** B holds the video call (its video stops, it asks A to pause): A's own video stops too, B is answered and A's
     * screen turns to the voice screen with the hold notice, which goes when B resumes. */
    @Test
    public void thePeersHoldShowsOnTheCallScreen() throws Exception {
        P2pCallActivity call = callFromChat(R.id.layout_video_call);
        StartCall start = videoCallUp(call);
        peerDid(start, "stopVideoCall", "");
        peerDid(start, "pauseCall", "1");
        SignedInHost.waitFor(() -> showsText(call, R.id.txt_voice_pause_status, R.string.talriria_remote_pause_notice));
        assertEquals("pauseCallAck=1", toldPeer());
        assertEquals("stopVideoCall=", toldPeer());

        peerDid(start, "pauseCall", "0");
        assertEquals("pauseCallAck=0", toldPeer());
        SignedInHost.waitFor(() -> !shown(call, R.id.txt_voice_pause_status));
    }

    /** A taps its camera off in a video call: B is told A's video stopped and A's screen says its camera is off. */
    @Test
    public void theOwnCameraOffReachesThePeer() throws Exception {
        P2pCallActivity call = callFromChat(R.id.layout_video_call);
        videoCallUp(call);
        call.findViewById(R.id.btn_video_main_open_video).performClick();
        assertEquals("stopVideoCall=", toldPeer());
        assertTrue(showsText(call, R.id.txt_video_suggest,
                R.string.talriria_chat_p2p_video_call_suggest_local_closecamera));
    }

    /** With A's camera off, B switches the video call to voice (its video stops): A's screen turns to the voice
     * screen. */
    @Test
    public void thePeersSwitchToVoiceShowsOnTheCallScreen() throws Exception {
        P2pCallActivity call = callFromChat(R.id.layout_video_call);
        StartCall start = videoCallUp(call);
        call.findViewById(R.id.btn_video_main_open_video).performClick();
        peerDid(start, "stopVideoCall", "");
        SignedInHost.waitFor(() -> shown(call, R.id.layout_p2p_call_voice));
    }

    /** In a video call the main surface is shown again within 800 ms of the small one: once its deferred show runs,
     * the call draws its large video on the main surface, as an immediate show does. */
    @Test
    public void aDeferredMainSurfaceShowKeepsTheLargeVideoOnTheMainSurface() throws Exception {
        P2pCallActivity call = callFromChat(R.id.layout_video_call);
        videoCallUp(call);
        call.videoView.showViceSurface(true);
        call.videoView.showMainSurface(true);
        ProgramHost.idle(java.time.Duration.ofSeconds(1));
        Object video = P2pCallManager.getInstance(RuntimeEnvironment.getApplication()).callSession.currentCall.getVideoController();
        Field large = video.getClass().getDeclaredField("largeView");
        large.setAccessible(true);
        assertSame(call.findViewById(R.id.sf_viedo_main_camera), large.get(video));
    }

    /** B calls A: A's ringing screen shows, its accept answers B and the call is up; B hangs up and A's screen closes. */
    @Test
    public void incomingCallAcceptedUntilThePeerHangsUp() throws Exception {
        int a = uidOfA();
        Alerting alerting = peer.call(a);
        P2pCallActivity screen = ringing();

        screen.findViewById(R.id.lv_accept).performClick();
        assertTrue(peer.next(6600, new StartCallRes()).accept);
        SignedInHost.waitFor(() -> shown(screen, R.id.layout_p2p_call_voice));

        StopCall stop = new StopCall();
        stop.sid = alerting.sid;
        stop.fromUid = b.uid;
        stop.dSrcId = alerting.ssrcId;
        peer.send(a, 6344, stop);
        SignedInHost.waitFor(screen::isFinishing);
        assertEquals(b.uid, callLogPeer());
    }

    /** A rejects B's call: B is told (StopCall) and the screen closes. */
    @Test
    public void rejectingAnIncomingCallTellsThePeer() throws Exception {
        Alerting alerting = peer.call(uidOfA());
        P2pCallActivity screen = ringing();
        screen.findViewById(R.id.lv_reject).performClick();
        assertEquals(alerting.sid, peer.next(6344, new StopCall()).sid);
        assertTrue(screen.isFinishing());
    }

    /** B is not connected: A's call gets no answer, and once the wait is over the screen offers a redial. */
    @Test
    public void callToAUserNotConnectedEndsAsOffline() throws Exception {
        b.close();
        P2pCallActivity call = callFromChat(R.id.layout_voice_call);
        SignedInHost.waitFor(() -> shown(call, R.id.layout_p2p_call_out));
        ProgramHost.idle(java.time.Duration.ofMinutes(2));
        SignedInHost.waitFor(() -> shown(call, R.id.layout_p2p_call_redial));
    }

    /** Leaving the ringing screen posts the call's notification; its tap (an action, no component) opens the call
     * screen again, which rings as the voice call it is. */
    @Test
    public void callNotificationReopensTheRingingScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        peer.call(uidOfA());
        P2pCallActivity screen = ringing();
        screen.onStop();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(nm).getNotification(999).contentIntent).getSavedIntent();
        ResolveInfo target = app.getPackageManager().resolveActivity(tap, 0);
        assertEquals(P2pCallActivity.class.getName(), target.activityInfo.name);
        P2pCallActivity again = Robolectric.buildActivity(P2pCallActivity.class,
                new Intent(tap).setClassName(app, target.activityInfo.name)).setup().get();
        SignedInHost.waitFor(() -> again.findViewById(R.id.layout_p2p_call_in).findViewById(R.id.rl_bottom_voice).isShown());
    }

    /** The server's forward sequences have wrapped to negative: C's signal to A and then B's call carry the same
     * sequence, and B's call still rings, as it comes from another sender. */
    @Test
    public void aCallWithTheSequenceOfAnotherSendersSignalRings() throws Exception {
        Field f = Calls.class.getDeclaredField("seqs");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        java.util.Map<Integer, Integer> seqs = (java.util.Map<Integer, Integer>) f.get(server.area(Calls.class));
        try (OtherUser c = new OtherUser(server, "third c")) {
            seqs.put(c.uid, -10);
            seqs.put(b.uid, -10);
            ExChangeInfo info = new ExChangeInfo();
            info.fromUid = c.uid;
            info.toUid = uidOfA();
            new Peer(c).send(uidOfA(), 8136, info);
            peer.call(uidOfA());
            ringing();
        }
    }

    static int uidOfA() {
        return standin.signin.SignInService.uidOf("caller a");
    }
}
