package sg.bigo.xhalo.iheima.chat.message;

import sg.bigo.talriria.iheima.chat.ChatHistoryLoader;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.outlets.ChatMessageOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;

/**
 * The one way the screens send a message they built (chat id, own uid, outgoing direction,
 * sending status, time and content set by the caller). On the background thread it hands the
 * message to the service, which stores and delivers it, keeps the id the service gave, and adds
 * the message to the chat cache so open timelines and the chat list show it.
 */
public final class MessageSendManager {
    private static final String TAG = "MessageSendManager";
    private static final MessageSendManager INSTANCE = new MessageSendManager();

    private MessageSendManager() {
    }

    public static MessageSendManager getInstance() {
        return INSTANCE;
    }

    public void send(final YYMessage msg) {
        HandlerHolder.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    long id = ChatMessageOutlet.sendMessage(msg);
                    if (id > 0) {
                        msg.id = id;
                    }
                } catch (YYServiceUnboundException e) {
                    LogUtil.error(TAG, "send while the service is unbound, chatId=" + msg.chatId);
                }
                ChatHistoryLoader.getInstance().onMessageSent(msg);
            }
        });
    }
}
