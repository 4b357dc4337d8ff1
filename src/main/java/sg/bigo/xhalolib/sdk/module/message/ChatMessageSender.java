package sg.bigo.xhalolib.sdk.module.message;

import android.content.Context;
import android.util.Pair;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.filemsg.ImChatManager;
import sg.bigo.xhalolib.sdk.protocol.imchat.ImChatContent;

/**
 * The message module's part that inserts and updates messages and hands out their send seqs: each
 * chat's send seq (ChatUtils) grows by one per message, and a message keeps the previous one as
 * its prevSeq. Added messages go on to the message buffer (observer), which dispatches them. A
 * message I send goes to the link, with its content, through ImChatManager, which also takes the peers' messages and
 * the server's acks; its requests that time out are logged (GroupChatModule.reporter).
 */
public final class ChatMessageSender {
    final Context context;
    final LinkdCallback link;
    final AppConfig config;
    final MessageManager manager;
    public final MessageBuffer observer;
    public final ImChatManager imChat;

    public ChatMessageSender(Context context, LinkdCallback link, AppConfig config, MessageManager manager) {
        this.context = context;
        this.link = link;
        this.config = config;
        this.manager = manager;
        this.observer = MessageBuffer.init(context, manager);
        this.imChat = new ImChatManager(context, link, link, config, null, manager.historyReader.groupMsgStore,
                manager.historyReader.reporter);
    }

    /** Stores the message in its chat with a fresh seq; its row id, or -1 when the row failed. */
    public long insertMessage(YYMessage msg) {
        long id = MessageUtils.createMessageInChat(context, msg, msg.chatId);
        if (id <= 0) {
            return -1L;
        }
        msg.id = id;
        Pair<Integer, Integer> seqs = allocateSeq(msg.chatId, id);
        msg.seq = seqs.first;
        msg.prevSeq = seqs.second;
        MessageUtils.updateMessage(context, msg);
        send(msg);
        return id;
    }

    /** A message I send goes to the link with its seq and content. */
    public void send(YYMessage msg) {
        if (msg.direction == 0) {
            ImChatContent content = new ImChatContent();
            content.text = msg.content;
            imChat.sendChatMsg(msg.seq, ChatUtils.getLowInt(msg.chatId), link.appId(),
                    (byte) (ChatUtils.isGroupId(msg.chatId) ? 1 : 0),
                    content.marshall2(ByteBuffer.allocate(content.size2()).order(ByteOrder.LITTLE_ENDIAN)).array());
        }
    }

    public void updateMessage(YYMessage msg) {
        MessageUtils.updateMessage(context, msg);
    }

    /** The next send seq of the chat and the one before it (first, second). */
    public synchronized Pair<Integer, Integer> allocateSeq(long chatId, long messageId) {
        int prev = ChatUtils.getSendSeq(context, chatId);
        int seq = prev + 1;
        ChatUtils.setSendSeq(context, chatId, seq);
        return Pair.create(seq, prev);
    }
}
