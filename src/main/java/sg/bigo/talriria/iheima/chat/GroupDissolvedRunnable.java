package sg.bigo.talriria.iheima.chat;

/** Drops the chat of a dissolved group from the cache. */
class GroupDissolvedRunnable implements Runnable {
    final ChatHistoryLoader loader;
    final long chatId;

    GroupDissolvedRunnable(ChatHistoryLoader loader, long chatId) {
        this.loader = loader;
        this.chatId = chatId;
    }

    @Override
    public void run() {
        this.loader.removeChat(this.chatId);
    }
}
