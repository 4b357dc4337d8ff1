package sg.bigo.xhalo.iheima.chat.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
}
