package sg.bigo.xhalolib.iheima.content;

/**
 * Which chat records the chat list leaves out: the service's own notice and assistant chats
 * (MessageUtils.isSpecialChatId), which have their own entries instead of a row.
 */
public final class ChatRecordHelper {

    private ChatRecordHelper() {
    }

    public static boolean isHiddenChat(long chatId) {
        return MessageUtils.isSpecialChatId(chatId);
    }
}
