package sg.bigo.xhalolib.sdk.module.message;

import android.content.Context;
import android.os.Handler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.stat.NetworkClient;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserMgr;
import sg.bigo.xhalolib.sdk.network.NetworkLayer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.protocol.imchat.ImChatContent;
import sg.bigo.xhalolib.sdk.protocol.offline.OfflineMessage;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * The one-to-one messages kept by the server while the user was offline: each is decoded (an IM
 * text, little-endian) into a received message of the sender's chat and saved in one batch.
 */
public final class OfflineSync {
    private static final String TAG = "talriria-message";

    final MessageManager manager;
    public final Handler handler = HandlerHolder.getHandler();

    public OfflineSync(Context context, LinkdCallback link, NetworkLayer net, AppConfig config,
            AppUserMgr userInfo, MessageManager manager, NetworkClient sender) {
        this.manager = manager;
    }

    /** A message that cannot be decoded is logged and skipped; the rest of the batch is kept. */
    public void handleOfflineMessages(List<OfflineMessage> messages) {
        List<YYMessage> received = new ArrayList<YYMessage>();
        for (OfflineMessage m : messages) {
            if (m == null || m.payload == null) {
                continue;
            }
            ImChatContent im = new ImChatContent();
            try {
                im.unmarshall(ByteBuffer.wrap(m.payload).order(ByteOrder.LITTLE_ENDIAN));
            } catch (InvalidProtocolData e) {
                Logger.e(TAG, "offline message parse failed, seq " + m.seq);
                continue;
            }
            YYMessage msg = YYMessage.createFromText(im.text);
            msg.uid = m.uid;
            msg.chatId = m.uid & 0xFFFFFFFFL;
            msg.seq = m.seq;
            msg.direction = 1;
            msg.status = 17;
            msg.content = im.text;
            msg.time = NetworkUtil.toLocalTime(m.time);
            received.add(msg);
        }
        manager.sessionManager.addMessages(received);
    }
}
