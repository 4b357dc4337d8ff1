/*
 * Binds the service with a stored login, attaches a recording link, and holds the group module
 * both directly and behind a transaction proxy over its binder. Requests are checked on the link
 * side, by the URI each one expects back and by fields read at fixed little-endian offsets of the
 * packet. Answers are injected by calling the push listener the module registered on the link. One
 * test skips the binder and fires a database event on the module directly.
 */
package sg.bigo.xhalolib.sdk.module.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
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

import sg.bigo.svcapi.linkd.ConnStatListener;
import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.sdk.client.IYYClient;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.service.YYService;

/**
 * The app's group calls, made through IGroupManager's proxy on the binder the bound service hands
 * out, reach the service's group module: the call join goes to the link as its packet, the fans'
 * invite goes out through ChatRoomHandler and its answer reaches the app's listener, and a
 * request with no packet tells its listener it was not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GroupServiceModuleTest {

    /** A connected link that keeps what is sent. */
    static final class RecordingLink implements LinkdCallback {
        /**
         * sent and resUris grow together, so index i in each belongs to the same send.
         */
        final List<ByteBuffer> sent = new ArrayList<>();
        final List<Integer> resUris = new ArrayList<>();
        /**
         * Push listeners by URI; a later registration for the same URI replaces the earlier one,
         * and unregistering is ignored.
         */
        final Map<Integer, PushListener> listeners = new HashMap<>();

        public boolean send(ByteBuffer packet, int resUri) {
            sent.add(packet);
            resUris.add(resUri);
            return true;
        }

        /**
         * Every request is numbered 1; the tests read the number back from the packet instead of
         * assuming it.
         */
        public int nextSeqId() { return 1; }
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

    private final RecordingLink link = new RecordingLink();
    private IGroupManager groups;
    private GroupServiceModule module;

    @Before
    public void bind() throws Exception {
        // Stored before the service is built; the 42 shows up inside the call-join packet, while
        // the link itself reports uid 0.
        new AppConfig(RuntimeEnvironment.getApplication()).setLogin(42, new byte[] {1, 2, 3}, 1000);
        YYService service = Robolectric.buildService(YYService.class).create().get();
        IBinder binder = service.onBind(new Intent(RuntimeEnvironment.getApplication(), YYService.class));
        service.attachLink(link);
        module = (GroupServiceModule) IYYClient.Stub.asInterface(binder).getServiceModule();
        // as from the app's process: every call crosses as a transaction
        groups = new IGroupManager.Stub.Proxy2(module.asBinder());
    }

    @Test
    public void callJoinReachesTheLinkAsTheGroupStatePacket() throws Exception {
        int ret = groups.joinMediaGroup(0x1234567890L);

        assertEquals(0, ret);
        // 15747 is the URI the module waits on for the answer, passed to send alongside the
        // packet.
        assertEquals(Arrays.asList(15747), link.resUris);
        ByteBuffer packet = link.sent.get(0).order(ByteOrder.LITTLE_ENDIAN);
        // The header is an int length, an int URI and a two-byte field, so the body starts at byte
        // 10: here the uid 42, then the long at byte 14.
        assertEquals(15491, packet.getInt(4));
        assertEquals(42, packet.getInt(10));
        assertEquals(0x1234567890L, packet.getLong(14));
    }

    @Test
    public void requestWithNoPacketTellsItsListenerNotSent() throws Exception {
        final List<Integer> errors = new ArrayList<>();
        groups.bindGroupCallback(5L, new IntResultListener.Stub() {
            @Override
            public void onError(int errorCode) throws RemoteException {
                errors.add(errorCode);
            }

            @Override
            public void onResult(int value) throws RemoteException {
                // A success is recorded as -1 so it cannot pass for an error code.
                errors.add(-1);
            }
        });

        assertEquals(Arrays.asList(9), errors);
        assertTrue(link.sent.isEmpty());
    }

    @Test
    public void fansInviteGoesOutThroughChatRoomHandlerAndItsAnswerReachesTheListener() throws Exception {
        final List<Integer> results = new ArrayList<>();
        groups.createGroupFromParams("fan", 0x77L, "room", "come", 3, new ResultListener.Stub() {
            @Override
            public void onSuccess() throws RemoteException {
                results.add(0);
            }

            @Override
            public void onFailure(int errCode) throws RemoteException {
                results.add(errCode);
            }
        });

        assertEquals(Arrays.asList(821533), link.resUris);
        ByteBuffer packet = link.sent.get(0).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(821277, packet.getInt(4));
        // The sequence number sits at byte 10; it is read back so the answer can carry the same
        // one.
        int seqId = packet.getInt(10);
        // Skips a 2-byte length and the three bytes of fan to reach the 0x77 value.
        assertEquals(0x77L, packet.getLong(14 + 2 + 3));
        // The 3 passed last is the packet's final int.
        assertEquals(3, packet.getInt(packet.limit() - 4));

        // An answer with code 200 and the matching sequence number is reported as onSuccess.
        answerInvite(200, seqId);

        assertEquals(Arrays.asList(0), results);
    }

    @Test
    public void fansInviteRefusedTellsTheListenerTheServersCode() throws Exception {
        final List<Integer> results = new ArrayList<>();
        groups.createGroupFromParams("fan", 0x77L, "room", "come", 3, new ResultListener.Stub() {
            @Override
            public void onSuccess() throws RemoteException {
                results.add(0);
            }

            @Override
            public void onFailure(int errCode) throws RemoteException {
                results.add(errCode);
            }
        });

        answerInvite(403, link.sent.get(0).order(ByteOrder.LITTLE_ENDIAN).getInt(10));
        // order() changed the shared buffer above, so this read is little-endian too.
        answerInvite(200, link.sent.get(0).getInt(10));

        // Only the first answer for that sequence number is heard: the later 200 adds nothing.
        assertEquals(Arrays.asList(403), results);
    }

    @Test
    public void memberPromotionReachesTheAppListenerAsAPromotion() throws Exception {
        final List<String> heard = new ArrayList<>();
        module.registerGroupEventListener((IGroupEventListener) java.lang.reflect.Proxy.newProxyInstance(
                IGroupEventListener.class.getClassLoader(), new Class<?>[] {IGroupEventListener.class},
                (proxy, m, args) -> {
                    heard.add(m.getName());
                    return null;
                }));

        // Calls the module's database hook directly with no packet or binder involved; the
        // recorder lists every proxy call, so the one-element list also shows no other event
        // fired.
        module.db.onMemberPromoted(13, 5L, -1);

        assertEquals(Arrays.asList("onMemberPromoted"), heard);
    }

    @Test
    public void activeUserQueryTellsItsListenerNotSent() throws Exception {
        final List<Integer> errors = new ArrayList<>();
        groups.getActiveUserInfo(new IntResultListener.Stub() {
            @Override
            public void onError(int errorCode) throws RemoteException {
                errors.add(errorCode);
            }

            @Override
            public void onResult(int value) throws RemoteException {
                errors.add(-1);
            }
        });

        assertEquals(Arrays.asList(9), errors);
    }

    /** Feeds the link's answer to the fans' invite: header, then code, seqId, roomId, extraInt. */
    private void answerInvite(int resCode, int seqId) {
        // 10 bytes of header plus 20 of body (4 + 4 + 8 + 4); the leading length 30 is the whole
        // buffer.
        ByteBuffer answer = ByteBuffer.allocate(10 + 20).order(ByteOrder.LITTLE_ENDIAN);
        answer.putInt(30).putInt(821533).putShort((short) 200);
        answer.putInt(resCode).putInt(seqId).putLong(0x77L).putInt(3);
        // flip() sets the limit at the 30 bytes written and the position back to 0, so the
        // listener reads from the start.
        answer.flip();
        // Hands the buffer to the listener the module registered for 821533, as the link would on
        // an incoming packet; this throws if nothing registered for that URI.
        link.listeners.get(821533).onData(821533, answer, true);
    }
}
