package sg.bigo.talriria.iheima.chat;

import sg.bigo.xhalolib.sdk.module.filemsg.MessageBundle;

/**
 * Incoming messages (uri 3): added to their chats; mentions and names in them are resolved by the
 * pending-message flush; the listeners get the bundle.
 */
class IncomingMessagesRunnable implements Runnable {
    final ChatHistoryLoader loader;
    final MessageBundle bundle;

    IncomingMessagesRunnable(ChatHistoryLoader loader, MessageBundle bundle) {
        this.loader = loader;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        this.loader.addMessages(this.bundle.messages, true);
        this.loader.addPendingMessages(this.bundle.messages);
        this.loader.postChatData(this.bundle);
    }
}
