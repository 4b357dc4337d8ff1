package sg.bigo.talriria.iheima.chat;

import sg.bigo.xhalolib.sdk.module.filemsg.MessageBundle;

/**
 * Messages stored again (uri 2): a message already in its chat replaces the cached copy, a new one
 * is added; the listeners get the bundle.
 */
class InsertMessagesRunnable implements Runnable {
    final ChatHistoryLoader loader;
    final MessageBundle bundle;

    InsertMessagesRunnable(ChatHistoryLoader loader, MessageBundle bundle) {
        this.loader = loader;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        this.loader.upsertMessages(this.bundle.messages);
        this.loader.postChatData(this.bundle);
    }
}
