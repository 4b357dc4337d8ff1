package sg.bigo.xhalolib.iheima.outlets;

import java.util.Map;

import sg.bigo.xhalolib.sdk.outlet.UnreadChatOutlet;

/**
 * The chat list's unread counts for the chat list screen.
 */
public final class ChatOutlets {
    private ChatOutlets() {
    }

    /** The unread count of each chat that has unread messages, by chat id. */
    public static Map<Long, Integer> fetchChatList() throws YYServiceUnboundException {
        return UnreadChatOutlet.getUnreadCounts();
    }
}
