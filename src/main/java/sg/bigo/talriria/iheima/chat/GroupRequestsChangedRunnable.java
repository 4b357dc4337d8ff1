package sg.bigo.talriria.iheima.chat;

/**
 * New group join requests: the group request notice chat (fixed chat id 20003) is reloaded from
 * storage so that it shows the latest notice.
 */
class GroupRequestsChangedRunnable implements Runnable {
    static final long GROUP_REQUEST_CHAT_ID = 20003L;
    final ChatHistoryLoader loader;

    GroupRequestsChangedRunnable(ChatHistoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        this.loader.refreshChat(GROUP_REQUEST_CHAT_ID);
    }
}
