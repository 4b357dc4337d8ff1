/*
 * Binds the service under Robolectric, attaches a stub link that only records the URI of each
 * outgoing packet, makes one request and moves the main looper's clock past the default timeout.
 * Each test then checks which URI left on the link and what the app-side callback was given. The
 * link never answers, so the callback can only be reached through the request's timeout. Each test
 * builds its own link and service, so nothing is shared between them.
 */
package sg.bigo.xhalolib.sdk.module.gift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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
import sg.bigo.xhalolib.sdk.module.chatroom.ModuleReply;
import sg.bigo.xhalolib.sdk.service.YYService;
import sg.bigo.xhalolib.sdk.util.Timeouts;

/**
 * The app asks the bound service's gift modules for the gift groups and the gift ranking: each request goes to
 * the link, and when no answer comes in time the app's callback hears code 13.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GiftRequestTest {

    /**
     * Stands in for the connection: every send succeeds and is recorded, the link reports itself
     * connected, and push listeners are dropped, so no answer can ever arrive.
     */
    static final class RecordingLink implements LinkdCallback {
        final List<Integer> sentUris = new ArrayList<>();

        public boolean send(ByteBuffer packet, int resUri) {
            // Reads the little-endian int at byte 4 of the packet, the spot the tests treat as the
            // request's URI; order() switches the buffer itself and returns it.
            sentUris.add(packet.order(ByteOrder.LITTLE_ENDIAN).getInt(4));
            return true;
        }

        /**
         * Every request gets sequence number 7; nothing here checks it.
         */
        public int nextSeqId() { return 7; }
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
    public void giftGroupsRequestReachesTheLinkAndTimesOutWithCode13() throws Exception {
        RecordingLink link = new RecordingLink();
        YYService service = Robolectric.buildService(YYService.class).create().get();
        IBinder binder = service.onBind(new Intent(RuntimeEnvironment.getApplication(), YYService.class));
        service.attachLink(link);
        GiftManager2 gifts = IYYClient.Stub.asInterface(binder).getGiftModule();
        final List<String> heard = new ArrayList<>();
        // A dynamic proxy records each call as its method name plus its arguments, so the
        // assertion below pins both which GiftCallback method ran and what it was given.
        GiftCallback callback = (GiftCallback) Proxy.newProxyInstance(GiftCallback.class.getClassLoader(),
                new Class<?>[] {GiftCallback.class}, (proxy, m, args) -> {
                    heard.add(m.getName() + Arrays.toString(args));
                    return null;
                });

        gifts.requestGiftInfo(42, 3, callback);
        // Moves the main looper's clock forward by the default timeout so that a timeout posted
        // there runs; without this the callback list stays empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Timeouts.DEFAULT));

        assertEquals(Arrays.asList(741257), link.sentUris);
        // 13 comes first, then 3, the same value passed as requestGiftInfo's second argument, then
        // null.
        assertEquals(Arrays.asList("onGetGiftGroups[13, 3, null]"), heard);
    }

    /** The gift ranking asked with no answer in time: the game-and-gift module's reply hears 13. */
    @Test
    public void aRankingRequestWithNoAnswerFailsWith13() throws Exception {
        RecordingLink link = new RecordingLink();
        YYService service = Robolectric.buildService(YYService.class).create().get();
        IBinder binder = service.onBind(new Intent(RuntimeEnvironment.getApplication(), YYService.class));
        service.attachLink(link);
        final List<Integer> heard = new ArrayList<>();
        // onReply keeps only the code; the values array is ignored.
        IYYClient.Stub.asInterface(binder).getGameAndGiftModule().getHelloList(1, new ModuleReply() {
            public void onReply(int code, Object[] values) { heard.add(code); }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Timeouts.DEFAULT));

        assertEquals(Arrays.asList(0xb0689), link.sentUris);
        assertEquals(Arrays.asList(13), heard);
    }
}
