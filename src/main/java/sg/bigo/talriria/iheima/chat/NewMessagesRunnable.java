package sg.bigo.talriria.iheima.chat;

import sg.bigo.xhalolib.sdk.module.filemsg.MessageBundle;

/**
 * New messages from the message socket (uri 1): each joins its chat, which becomes the newest, and
 * the listeners get the bundle.
 */
class NewMessagesRunnable implements Runnable {
    final ChatHistoryLoader loader;
    final MessageBundle bundle;

    NewMessagesRunnable(ChatHistoryLoader loader, MessageBundle bundle) {
        this.loader = loader;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        this.loader.addMessages(this.bundle.messages, true);
        this.loader.postChatData(this.bundle);
    }
}
