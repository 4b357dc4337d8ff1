package sg.bigo.xhalolib.sdk.stat;

/**
 * Counts the message module's requests for the statistics (a history pull and a missed-message
 * pull of a chat, and how long a history pull waited for its answer) and the messages a chat received.
 */
public interface MsgStatListener {
    void onHistoryRequest(long chatId);

    void onMissedRequest(long chatId);

    /** A history pull of the chat was answered after elapsed ms. */
    void onHistoryResponse(long chatId, long elapsed);

    void onMessageReceived(long chatId, int count);
}
