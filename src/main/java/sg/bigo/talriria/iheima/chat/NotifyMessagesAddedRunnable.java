package sg.bigo.talriria.iheima.chat;

import java.util.List;

import sg.bigo.xhalolib.iheima.datatypes.YYMessage;

/** Adds messages reported by notifyMessagesAdded to their chats, off the caller's thread. */
class NotifyMessagesAddedRunnable implements Runnable {
    final ChatHistoryLoader loader;
    final List<YYMessage> messages;

    NotifyMessagesAddedRunnable(ChatHistoryLoader loader, List<YYMessage> messages) {
        this.loader = loader;
        this.messages = messages;
    }

    @Override
    public void run() {
        this.loader.addMessages(this.messages, true);
    }
}
