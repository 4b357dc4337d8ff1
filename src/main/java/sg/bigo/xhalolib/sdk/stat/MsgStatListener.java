package sg.bigo.xhalolib.sdk.stat;

/**
 * Counts the message module's requests for the statistics (a history pull and a missed-message
 * pull of a chat) and the messages a chat received.
 */
public interface MsgStatListener {
    void onHistoryRequest(long chatId);

    void onMissedRequest(long chatId);

    void onMessageReceived(long chatId, int count);
}
