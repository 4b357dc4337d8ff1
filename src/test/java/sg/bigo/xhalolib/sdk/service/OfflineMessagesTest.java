/*
 * Feeds messages kept while offline into a bound YYService and checks what follows from them. The
 * first test lets attachLink collect the service's offline listeners, hands a text message to
 * each, drains the main looper, flushes the message cache and drains the message handler's looper,
 * then reads chat 77 back from the history provider. The second test calls the buddy module
 * directly with a malformed message followed by a valid one and checks that the valid one still
 * gets its one reply on the link. The provider and the stored login must both be in place before
 * the service is created.
 */
package sg.bigo.xhalolib.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
import sg.bigo.xhalolib.content.HistoryProvider;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.client.IYYClient;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.message.IMessageManager;
import sg.bigo.xhalolib.sdk.network.NetworkLayer;
import sg.bigo.xhalolib.sdk.network.OfflineDataListener;
import sg.bigo.xhalolib.sdk.protocol.friend.FriendDetail;
import sg.bigo.xhalolib.sdk.protocol.imchat.ImChatContent;
import sg.bigo.xhalolib.sdk.protocol.offline.OfflineMessage;
import sg.bigo.xhalolib.sdk.util.MainHandler;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OfflineMessagesTest {

    /** A link whose network layer hands the messages kept while offline to its listeners. */
    static final class OfflineLink implements LinkdCallback, NetworkLayer {
        /**
         * Collects every OfflineDataListener added during attachLink, so the test can call each
         * one itself in the network layer's place.
         */
        final List<OfflineDataListener> offlineListeners = new ArrayList<>();

        public void addOfflineDataListener(OfflineDataListener listener) { offlineListeners.add(listener); }
        /**
         * Every packet is accepted and dropped; only the offline listeners matter to this link.
         */
        public boolean send(ByteBuffer packet, int resUri) { return true; }
        public int nextSeqId() { return 1; }
        public boolean isConnected() { return true; }
        public void registerPushListener(int uri, PushListener listener) { }
        public void unregisterPushListener(int uri, PushListener listener) { }
        public void cancelRequest(int resUri, int seqId) { }
        public int appId() { return 0; }
        public int uid() { return 0; }
        public int getNetType() { return 0; }
        /**
         * Reports link state 2, the value the dialog module's getState returns after a successful
         * connect in YYServiceLinkTest.
         */
        public int getLinkState() { return 2; }
        public boolean isStatEnabled() { return true; }
        public void register(ConnStatListener listener) { }
    }

    @Test
    public void aTextKeptWhileOfflineReachesTheChat() throws Exception {
        // The history provider is registered under its authority first, so MessageUtils can read
        // the stored message back at the end.
        Robolectric.setupContentProvider(HistoryProvider.class, "sg.bigo.talriria.provider.history");
        new AppConfig(RuntimeEnvironment.getApplication()).setLogin(42, new byte[] {1, 2, 3}, 1000);
        YYService service = Robolectric.buildService(YYService.class).create().get();
        IYYClient client = IYYClient.Stub.asInterface(
                service.onBind(new Intent(RuntimeEnvironment.getApplication(), YYService.class)));
        OfflineLink link = new OfflineLink();
        service.attachLink(link);
        // attachLink must leave exactly two offline listeners; each receives the message below.
        assertEquals(2, link.offlineListeners.size());

        ImChatContent text = new ImChatContent();
        text.text = "hello";
        OfflineMessage kept = new OfflineMessage();
        kept.uid = 77;
        kept.seq = 5;
        kept.time = 1700000000;
        // The text is marshalled little-endian into a buffer of exactly size2() bytes, so array()
        // yields the whole payload with no spare bytes.
        kept.payload = text.marshall2(ByteBuffer.allocate(text.size2()).order(ByteOrder.LITTLE_ENDIAN)).array();
        for (OfflineDataListener l : link.offlineListeners) {
            // Both listeners receive the same call: 3360 and a one-element list holding the kept
            // message.
            l.onOfflineData(3360, Collections.singletonList(kept));
        }
        // Work the listeners posted to the main looper runs here; then flushCache goes through the
        // binder and the message handler's own looper is drained, so its queued work has finished
        // before the read.
        shadowOf(Looper.getMainLooper()).idle();
        IMessageManager.Stub.asInterface(client.getMessageBinder()).flushCache();
        shadowOf(MainHandler.getMessageHandler().getLooper()).idle();

        // Chat 77 is the sender uid set on the kept message.
        YYMessage got = MessageUtils.getLastMessageInChat(RuntimeEnvironment.getApplication(), 77);
        assertNotNull(got);
        assertEquals("hello", got.content);
    }

    @Test
    public void aMalformedIntroduceKeptWhileOfflineDropsOnlyItself() throws Exception {
        new AppConfig(RuntimeEnvironment.getApplication()).setLogin(42, new byte[] {1, 2, 3}, 1000);
        YYService service = Robolectric.buildService(YYService.class).create().get();
        YYServiceBindTest.RecordingLink link = new YYServiceBindTest.RecordingLink();
        service.attachLink(link);
        OfflineMessage bad = new OfflineMessage();
        bad.uri = 535325;
        // An empty payload gives the message with uri 535325 nothing to unmarshal; the test
        // expects the failure to stay with this message.
        bad.payload = new byte[0];
        FriendDetail recommend = new FriendDetail();
        OfflineMessage next = new OfflineMessage();
        next.uri = 520221;
        // A default FriendDetail, marshalled little-endian to exactly its size, is the payload of
        // the message that follows the bad one.
        next.payload = recommend.marshall2(ByteBuffer.allocate(recommend.size2()).order(ByteOrder.LITTLE_ENDIAN)).array();
        // Whatever attachLink sent is cleared, so link.sent holds only replies to these two
        // messages.
        link.sent.clear();
        // The bad message comes first in the list, so the valid one is handled only if the failure
        // does not end the loop.
        service.modules.buddy.onOfflineData(0, Arrays.asList(bad, next));
        // the recommendation after the bad message is still acknowledged
        assertEquals(1, link.sent.size());
        // duplicate() gives a separate view, so reading with little-endian order leaves the
        // recorded buffer's own position and order untouched; the int at byte offset 4 must be
        // 521501.
        assertEquals(521501, link.sent.get(0).duplicate().order(ByteOrder.LITTLE_ENDIAN).getInt(4));
    }
}
