/*
 * Loads one chat by id from storage for the loader and files it under topChats when pinned, or
 * normalChats otherwise; a null result leaves both maps untouched.
 */
package sg.bigo.talriria.iheima.chat;

import sg.bigo.xhalolib.iheima.content.ChatSession;

class LoadEntryRunnable implements Runnable {
    final ChatHistoryLoader loader;
    final long chatId;

    LoadEntryRunnable(ChatHistoryLoader loader, long chatId) {
        this.loader = loader;
        this.chatId = chatId;
    }

    @Override
    public void run() {
        ChatSession chat = this.loader.loadChatFromDb(this.chatId);
        if (chat != null) {
            if (chat.pinned) {
                this.loader.topChats.put(this.chatId, chat);
            } else {
                this.loader.normalChats.put(this.chatId, chat);
            }
        }
    }
}
