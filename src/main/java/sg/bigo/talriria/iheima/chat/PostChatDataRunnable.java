package sg.bigo.talriria.iheima.chat;

import sg.bigo.xhalolib.sdk.module.filemsg.MessageBundle;

/** Hands a bundle of new or changed messages to one chat listener on the main thread. */
class PostChatDataRunnable implements Runnable {
    final ChatHistoryLoader loader;
    final ChatHistoryLoader.ChatListener listener;
    final MessageBundle bundle;

    PostChatDataRunnable(ChatHistoryLoader loader, ChatHistoryLoader.ChatListener listener, MessageBundle bundle) {
        this.loader = loader;
        this.listener = listener;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        this.listener.onDataPosted(this.bundle);
    }
}
