package sg.bigo.talriria.iheima.chat;

/**
 * The Class LoadFinishedNotifier.
 */

final class LoadFinishedNotifier implements Runnable {
    /**
     * Posted to the main looper after a reload or a uri 1 batch; it holds the listener strongly
     * until it runs.
     */
    final ChatHistoryManager manager;
    final ChatHistoryManager.HistoryListener listener;

    /**
     * Instantiates a new load finished notifier.
     * 
     * @param historyListener the listener
     */
    LoadFinishedNotifier(ChatHistoryManager chatHistoryManager, ChatHistoryManager.HistoryListener historyListener) {
        this.manager = chatHistoryManager;
        this.listener = historyListener;
    }

    @Override
    public void run() {
        listener.onChatHistoryLoadFinished();
    }
}
