package sg.bigo.talriria.iheima.chat;

/** Tells one load listener, on the main thread, that the chats have been loaded. */
class NotifyLoadListenerRunnable implements Runnable {
    final ChatHistoryLoader loader;
    final ChatHistoryLoader.ChatLoadListener listener;

    NotifyLoadListenerRunnable(ChatHistoryLoader loader, ChatHistoryLoader.ChatLoadListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.onLoaded();
    }
}
