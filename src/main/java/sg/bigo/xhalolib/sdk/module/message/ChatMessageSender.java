package sg.bigo.xhalolib.sdk.module.message;

import android.content.Context;
import android.util.Pair;

import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.config.AppConfig;

/**
 * The message module's part that inserts and updates messages and hands out their send seqs: each
 * chat's send seq (ChatUtils) grows by one per message, and a message keeps the previous one as
 * its prevSeq. Added messages go on to the message buffer (observer), which dispatches them.
 */
public final class ChatMessageSender {
    final Context context;
    final LinkdCallback link;
    final AppConfig config;
    final MessageManager manager;
    public final MessageBuffer observer;

    public ChatMessageSender(Context context, LinkdCallback link, AppConfig config, MessageManager manager) {
        this.context = context;
        this.link = link;
        this.config = config;
        this.manager = manager;
        this.observer = MessageBuffer.init(context, manager);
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
        return id;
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
